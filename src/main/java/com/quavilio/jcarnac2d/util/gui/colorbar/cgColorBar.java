/*
 * Draws a colour bar legend as a plot: a central cgColorBarView paints one cell per model colour,
 * and two annotation strips surround it, a name strip on the outer side and a tick-label strip on
 * the side facing the bar. The orientation constant passed to the constructor decides which side
 * each strip occupies. A ChangeListener on cgColorBarModel pushes new colours and labels into the
 * existing views or builds any that are missing. The label view writes the half-width or
 * half-height of its longest label into the shared _xoffset/_yoffset fields, and the bar view
 * reads those same fields to inset its cells so that labels line up with cell edges. A private
 * view filter culls tick labels whose bounding boxes would overlap ones already drawn.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgLabelView;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.RepaintManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lays out a central colour view plus two annotations chosen by _orient; the public visibility and
 * attribute setters keep the two boolean state flags in step with what the strips actually show.
 */
public class cgColorBar extends cgPlot {

    private static final long serialVersionUID = -3315999987879748845L;
    // Where the ColorBar is placed: NORTH, SOUTH, EAST, WEST
    public static final int TOP = 101;
    public static final int BOTTOM = 102;
    public static final int LEFT = 103;
    public static final int RIGHT = 104;
    /**
     * Holds one of TOP, BOTTOM, LEFT or RIGHT; every layout switch treats TOP/BOTTOM as horizontal
     * and any other value as vertical.
     */
    private int _orient;
    private String _color_bar_name;
    private cgColorBarModel _color_bar_model;
    private cgGraphicAttribute _name_attr;
    private cgGraphicAttribute _label_attr;
    private Color _color_bar_bk;
    /**
     * Record whether the name and label strips should be shown, so rebuilt strips and the change
     * listener can reapply the choice.
     */
    private boolean _color_bar_name_state = true;
    private boolean _color_bar_label_state = true;
    private cgColorBarView _color_bar_view = null;
    private cgLabelView _name_view = null;
    private cgColorBarLabelView _label_view = null;
    /**
     * Half the longest label's width and height, written by cgColorBarLabelView.setBounds and read
     * by cgColorBarView when it places its cells, so the bar view uses whatever values the label
     * view computed last.
     */
    private double _xoffset = 0.0;
    private double _yoffset = 0.0;
    /**
     * Kept as a field so the same listener instance stays registered with the model for the life
     * of the bar.
     */
    private ChangeListener _changeListener;

    /**
     * Constructs a colorbar based on cgColorBarModel. There are four position
     * constants that can be used in this constructor to indicate where the
     * colorbar is placed: TOP, BOTTOM, LEFT, RIGHT
     *
     */

    public cgColorBar(cgColorBarModel cbmodel, int orientation, String cbname) {
        // The listener is registered before any view exists; if it fires in that window it builds
        // each missing view itself, because it checks each view for null first.
        _orient = orientation;
        // Set up ColorBar model
        _color_bar_name = cbname;
        _color_bar_bk = Color.white;
        _color_bar_model = cbmodel;
        _changeListener = new cgColorBarListener();
        _color_bar_model.addChangeListener(_changeListener);
        setUpColorBar();
    }

    /**
     * The colour view must exist before the annotations are added, because the label strip and the
     * name strip are placed around it by side name.
     */
    private void setUpColorBar() {
        // Set up ColorBar view
        _color_bar_view = new cgColorBarView(_color_bar_model, _orient);
        _color_bar_view.setBackground(_color_bar_bk);
        setView(_color_bar_view);
        setUpNameView(null);
        setUpLabelView(null);
    }

    /**
     * Builds a new name strip on the outer side of the bar, 12 pixels thick across the bar's
     * length. Passing null keeps the strip's default label attribute; otherwise the given
     * attribute is applied. Callers that rebuild the strip remove the old one first.
     */
    public void setUpNameView(cgGraphicAttribute attr) {
        // set up colorbar name view
        switch (_orient) {
            case TOP:
                _name_view = new cgLabelView(_color_bar_name,
                        "North");
                _name_view.setPreferredSize(new Dimension(0, 12));
                addAnnotation("North", _name_view);
                break;
            case BOTTOM:
                _name_view = new cgLabelView(_color_bar_name,
                        "South");
                _name_view.setPreferredSize(new Dimension(0, 12));
                addAnnotation("South", _name_view);
                break;
            case LEFT:
                _name_view = new cgLabelView(_color_bar_name,
                        "West");
                _name_view.setPreferredSize(new Dimension(12, 0));
                addAnnotation("West", _name_view);
                break;
            case RIGHT:
                _name_view = new cgLabelView(_color_bar_name,
                        "East");
                _name_view.setPreferredSize(new Dimension(12, 0));
                addAnnotation("East", _name_view);
                break;
            // An unknown orientation logs and returns before any strip is built, so _name_view and
            // _name_attr keep their previous values.
            default:
                Logger.getLogger(cgColorBar.class.getName()).log(Level.SEVERE,
                        "Specifies the wrong orientation for this color bar: "
                        + _orient);
                return;
        }
        _name_view.setBackground(_color_bar_bk);
        // A null name forces the name strip hidden; this method only clears the flag and never
        // sets it back to true.
        if (_color_bar_name == null) {
            _color_bar_name_state = false;
        }
        // _name_attr always ends up pointing at the attribute the strip is really using, so a
        // later rebuild can pass it back in.
        if (attr == null) {
            _name_attr = _name_view.getLabelAttribute();
        } else {
            _name_view.setLabelAttribute(attr);
            _name_attr = attr;
        }
        // Hiding alone is not enough for layout, so the preferred size is also zeroed to make the
        // strip take no space.
        if (_color_bar_name_state == false) {
            _name_view.setVisible(_color_bar_name_state);
            _name_view.setPreferredSize(new Dimension(0, 0));
        }
    }

    public void setUpLabelView(cgGraphicAttribute attr) {
        // set up colorbar label view
        _label_view = new cgColorBarLabelView(_orient, attr, _color_bar_model);
        // The label view has already been built and assigned to _label_view before the orientation
        // is checked, so on an unknown orientation it exists but is never added as an annotation.
        // Labels go on the side opposite the name strip, for example under a TOP bar.
        switch (_orient) {
            case TOP:
                addAnnotation("South", _label_view);
                break;
            case BOTTOM:
                addAnnotation("North", _label_view);
                break;
            case LEFT:
                addAnnotation("East", _label_view);
                break;
            case RIGHT:
                addAnnotation("West", _label_view);
                break;
            default:
                Logger.getLogger(cgColorBar.class.getName()).log(Level.SEVERE,
                        "Specifies the wrong orientation for this color bar: "
                        + _orient);
                return;
        }
        _label_view.setBackground(_color_bar_bk);
        // With a null argument the label view builds its own default attribute lazily in
        // setBounds, so this may store null until the first layout.
        if (attr == null) {
            _label_attr = _label_view.getColorBarLabelAttribute();
        } else {
            _label_attr = attr;
        }
        // Like the name strip, a hidden label strip is also shrunk to zero so it reserves no room.
        if (_color_bar_label_state == false) {
            _label_view.setVisible(_color_bar_label_state);
            _label_view.setPreferredSize(new Dimension(0, 0));
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
    }

    public cgColorBarModel getColorBarModel() {
        return _color_bar_model;
    }

    public int getColorBarOrientation() {
        return _orient;
    }

    public String getColorBarName() {
        return _color_bar_name;
    }

    /**
     * Reuses the current strip's attribute so that a rename keeps the font and colours; without an
     * existing strip only the stored name changes.
     */
    public void setColorBarName(String newname) {
        _color_bar_name = newname;
        if (_name_view != null) {
            cgGraphicAttribute ga = _name_view.getLabelAttribute();
            remove(_name_view);
            setUpNameView(ga);
        }
    }

    public void setColorBarNameVisible(boolean state) {
        // No change in state means no relayout, unless a shown name strip still has zero size.
        if (_color_bar_name_state == state && (!state
                || _name_view.getPreferredSize().getWidth() + _name_view.getPreferredSize().getHeight() > 0)) {
            return;
        }
        _color_bar_name_state = state;
        double height = 0.0;
        double width = 0.0;
        // Recomputes the bar's own preferred thickness from its parts: colour view plus a fixed 25
        // for labels and 12 for the name. For example, a horizontal colour view 20 high with
        // labels shown and the name turned on gives 20 + 25 + 12 = 57.
        switch (_orient) {
            case TOP:
            case BOTTOM:
                if (state) {
                    _name_view.setPreferredSize(new Dimension(0, 12));
                    _name_view.setVisible(true);
                    if (_label_view.isVisible()) {
                        height = _color_bar_view.getSize().getHeight() + 25.0
                                + 12.0;
                    } else {
                        height = _color_bar_view.getSize().getHeight() + 12.0;
                    }
                    setPreferredSize(new Dimension(0, (int) height));
                } else {
                    _name_view.setVisible(false);
                    _name_view.setPreferredSize(new Dimension(0, 0));
                    if (_label_view.isVisible()) {
                        height = _color_bar_view.getSize().getHeight() + 25.0;
                    } else {
                        height = _color_bar_view.getSize().getHeight();
                    }
                    setPreferredSize(new Dimension(0, (int) height));
                }
                break;
            // Vertical bars add the label strip's current actual width rather than a constant,
            // because that width is set by the label view from its measured labels.
            default:
                if (state) {
                    _name_view.setPreferredSize(new Dimension(12, 0));
                    _name_view.setVisible(true);
                    if (_label_view.isVisible()) {
                        width = _color_bar_view.getSize().getWidth()
                                + _label_view.getSize().getWidth() + 12.0;
                    } else {
                        width = _color_bar_view.getSize().getWidth() + 12.0;
                    }
                    setPreferredSize(new Dimension((int) width, 0));
                } else {
                    _name_view.setVisible(false);
                    _name_view.setPreferredSize(new Dimension(0, 0));
                    if (_label_view.isVisible()) {
                        width = _color_bar_view.getSize().getWidth()
                                + _label_view.getSize().getWidth();
                    } else {
                        width = _color_bar_view.getSize().getWidth();
                    }
                    setPreferredSize(new Dimension((int) width, 0));
                }
        }
        doLayout();
    }

    public Color[] getColorArray() {
        return _color_bar_model.getColorArray();
    }

    public String[] getColorBarLabels() {
        return _color_bar_model.getLabels();
    }

    /**
     * Unlike the name setter, this has no early return, so every call resets the label strip's
     * sizes and relays out the bar.
     */
    public void setColorBarLabelVisible(boolean state) {
        _color_bar_label_state = state;
        double height = 0.0;
        double width = 0.0;
        if (state) {
            switch (_orient) {
                case TOP:
                case BOTTOM:
                    _label_view.setPreferredSize(new Dimension(0, 25));
                    _label_view.setVisible(true);
                    // The actual size is set as well as the preferred one, because the width sum
                    // below reads getSize() before any layout has run. For example, a LEFT bar
                    // with a 20-wide colour view and the name shown gets 20 + 12 + 70 = 102.
                    _label_view.setSize(new Dimension(1, 25));
                    if (_name_view.isVisible()) {
                        height = _color_bar_view.getSize().getHeight() + 12.0
                                + 25.0;
                    } else {
                        height = _color_bar_view.getSize().getHeight() + 25.0;
                    }
                    setPreferredSize(new Dimension(0, (int) height));
                    break;
                default:
                    _label_view.setPreferredSize(new Dimension(70, 0));
                    _label_view.setVisible(true);
                    _label_view.setSize(new Dimension(70, 1));
                    if (_name_view.isVisible()) {
                        width = _color_bar_view.getSize().getWidth() + 12.0
                                + _label_view.getSize().getWidth();
                    } else {
                        width = _color_bar_view.getSize().getWidth()
                                + _label_view.getSize().getWidth();
                    }
                    setPreferredSize(new Dimension((int) width, 0));
            }
        } else {
            // When hidden, the strip takes no space, so the total is just the colour view plus a
            // 12-pixel name strip if that is visible.
            _label_view.setVisible(false);
            _label_view.setPreferredSize(new Dimension(0, 0));
            switch (_orient) {
                case TOP:
                case BOTTOM:
                    if (_name_view.isVisible()) {
                        height = _color_bar_view.getSize().getHeight() + 12.0;
                    } else {
                        height = _color_bar_view.getSize().getHeight();
                    }
                    setPreferredSize(new Dimension(0, (int) height));
                    break;
                default:
                    if (_name_view.isVisible()) {
                        width = _color_bar_view.getSize().getWidth() + 12.0;
                    } else {
                        width = _color_bar_view.getSize().getWidth();
                    }
                    setPreferredSize(new Dimension((int) width, 0));
            }
        }
        doLayout();
    }

    /**
     * A null attribute is ignored. The new attribute is only read when the label view's setBounds
     * rebuilds its text shapes. Both views are hidden during the swap; afterwards the colour view
     * is always shown again, and the labels only if the label flag is set.
     */
    public void setColorBarLabelAttribute(cgGraphicAttribute attr) {
        if (attr != null) {
            _label_attr = attr;
            _label_view.setVisible(false);
            _color_bar_view.setVisible(false);
            _label_view.setColorBarLabelAttribute(attr);
            if (_color_bar_label_state == true) {
                _label_view.setVisible(true);
            }
            _color_bar_view.setVisible(true);
        }
    }

    /**
     * Null is ignored. The name strip is shown again only when the name flag allows it, so setting
     * an attribute never reveals a hidden name.
     */
    public void setColorBarNameAttribute(cgGraphicAttribute attr) {
        if (attr != null) {
            _name_attr = attr;
            _name_view.setVisible(false);
            _name_view.setLabelAttribute(attr);
            if (_color_bar_name_state == true) {
                _name_view.setVisible(true);
            }
        }
    }

    /**
     * Expects all three views to exist; the colour is also stored so that strips rebuilt later
     * pick it up.
     */
    public void setColorBarBackground(Color c) {
        _color_bar_bk = c;
        _color_bar_view.setBackground(c);
        _name_view.setBackground(c);
        _label_view.setBackground(c);
    }

    /**
     * Brings every view up to date after the model changes, rebuilding any that is still null,
     * then forces a full repaint and revalidation of the whole bar.
     */
    private class cgColorBarListener implements ChangeListener {

        cgColorBarListener() {
        }

        /**
         * Existing views are updated in place so their positions in the plot are kept; only
         * missing ones go through the setup path.
         */
        public void stateChanged(ChangeEvent e) {
            if (_color_bar_view != null) {
                _color_bar_view.setColorModel(_color_bar_model);
            } else {
                _color_bar_view = new cgColorBarView(_color_bar_model, _orient);
                _color_bar_view.setBackground(_color_bar_bk);
                setView(_color_bar_view);
            }
            if (_name_view != null) {
                _name_view.setLabel(_color_bar_name);
                _name_view.setBackground(_color_bar_bk);
                // The name flag is derived again from whether a name is set, which overrides an
                // earlier setColorBarNameVisible call.
                _color_bar_name_state = (_color_bar_name != null ? true : false);
                _name_attr = _name_view.getLabelAttribute();
                _name_view.setVisible(_color_bar_name_state);
            } else {
                setUpNameView(_name_attr);
            }
            if (_label_view != null) {
                _label_view.setColorModel(_color_bar_model);
                _label_view.setBackground(_color_bar_bk);
                _label_attr = _label_view.getColorBarLabelAttribute();
                _label_view.setVisible(_color_bar_label_state);
            } else {
                setUpLabelView(_label_attr);
            }
            // Marking the whole component dirty and queuing it as invalid makes Swing both repaint
            // every pixel and redo layout, which picks up new label sizes.
            RepaintManager.currentManager(cgColorBar.this).markCompletelyDirty(cgColorBar.this);
            RepaintManager.currentManager(cgColorBar.this).addInvalidComponent(cgColorBar.this);
            cgColorBar.this.repaint();
        }
    }

    /**
     * Suppresses shapes whose transformed bounding box intersects one already accepted during the
     * current render pass, so the first overlapping label drawn wins and later ones are skipped.
     */
    private static class cgIntersectionBoundingBoxViewFilter implements cgViewFilter {

        /**
         * Boxes accepted so far in this pass; it must be cleared before each render or labels from
         * the previous pass would block every label.
         */
        private HashSet<cgRect> _bboxes = new HashSet<cgRect>();

        public cgIntersectionBoundingBoxViewFilter() {
        }

        /**
         * Called by the label layer's render overrides at the start of each pass.
         */
        public void reset() {
            _bboxes.clear();
        }

        /**
         * Layers always pass, because culling is decided shape by shape.
         */
        public boolean filter(cgModelRenderer fp, cgLayer layer, cgRect bbox) {
            // Bounding box of layer also represent total bbox for contained objects
            // show all layers so we can check each object
            return true;
        }

        /**
         * Tests intersection both ways round against every accepted box, and records the shape's
         * box only when it is drawn.
         */
        public boolean filter(cgModelRenderer fp, cgShape shape, cgRect bbox) {
            boolean draw = true;
            cgRect shapeBox = shape.getBoundingBox(fp.getTransformation());
            // Shapes without a bounding box are always drawn and never recorded, so they cannot
            // block others.
            if (shapeBox == null) {
                return true; // cannot filter non-rect out bboxes
            }

            Iterator<cgRect> iter = _bboxes.iterator();
            while (iter.hasNext()) {
                cgRect box = iter.next();
                if (box.intersects(shapeBox) || shapeBox.intersects(box)) {
                    draw = false;
                    break;
                }
            }
            if (draw == true) {
                _bboxes.add(shapeBox);
            }
            return draw;
        }
    }

    /**
     * Builds one text shape per tick label and spaces them evenly across its length, starting and
     * ending half a label in from the edges. Shapes are rebuilt in setBounds, so any change to the
     * attribute, labels or size takes effect on the next bounds change.
     */
    private class cgColorBarLabelView extends cgPlotView {

        private static final long serialVersionUID = -1973789643125752219L;
        private int orient;
        /**
         * True when the model says labels are static, meaning each non-empty label is placed at
         * its own slot; otherwise labels are thinned by a computed gap.
         */
        private boolean positioned;
        private cgShapeListLayer labelLayer;
        /**
         * Indexed like labels; it is reallocated whenever the label count changes, and slots that
         * are skipped stay null.
         */
        private cgText[] tx;
        private String[] labels;
        private int noOfLabels;
        private cgGraphicAttribute attr = null;
        private Font label_font = null;
        /**
         * Built once on first measurement and reused, so later changes to the global rendering
         * hints do not change the measurements.
         */
        private transient FontRenderContext frc;
        /**
         * The extent used for spacing; for vertical bars setBounds replaces the width with one
         * derived from the longest label.
         */
        private int totalWidth;
        private int totalHeight;

        // cgColorBarLabelView
        public cgColorBarLabelView(int orient, cgGraphicAttribute a, cgColorBarModel cbm) {
            // Allocate room for labels. Initially set default size,
            // 25 pixels for NORTH and SOUTH
            // 70 pixels for EAST and WEST

            // allow optional label culling to prevent label overlapping
            setViewFilter(new cgIntersectionBoundingBoxViewFilter());
            // Installs the overlap filter so that crowded labels are dropped instead of drawn on
            // top of each other.
            positioned = cbm.areLabelsStatic();
            labels = cbm.getLabels();
            noOfLabels = labels.length;
            this.orient = orient;
            attr = a;
            // The default thickness here matches the 25 and 70 that the outer
            // setColorBarLabelVisible adds when it sums strip sizes.
            switch (this.orient) {
                case TOP:
                case BOTTOM:
                    totalWidth = 0;
                    totalHeight = 25;
                    setPreferredSize(new Dimension(totalWidth, totalHeight));
                    break;
                default:
                    totalWidth = 70;
                    totalHeight = 0;
                    setPreferredSize(new Dimension(totalWidth, totalHeight));
            }
            setCacheMode(1);
            // Both render variants clear the filter's remembered boxes first; without this, boxes
            // from the previous paint would hide every label on the next paint.
            labelLayer = new cgShapeListLayer() {

                @Override
                public void render(cgModelRenderer fp, cgRect bbox) {
                    // ensure old shapes BBox are removed from filter
                    cgViewFilter viewFilter = fp.getViewFilter();
                    if ((viewFilter != null)
                            && (viewFilter instanceof cgIntersectionBoundingBoxViewFilter)) {

                        ((cgIntersectionBoundingBoxViewFilter) viewFilter).reset();
                    }
                    super.render(fp, bbox);
                }

                @Override
                public void render(cgModelRenderer fp, cgRect bbox, boolean rev) {
                    // ensure old shapes BBox are removed from filter
                    cgViewFilter viewFilter = fp.getViewFilter();
                    if ((viewFilter != null)
                            && (viewFilter instanceof cgIntersectionBoundingBoxViewFilter)) {

                        ((cgIntersectionBoundingBoxViewFilter) viewFilter).reset();
                    }
                    super.render(fp, bbox, rev);
                }
            };
            // The model starts at the default size; setBounds resizes its bounding box to the real
            // bounds each time.
            cgContainerModel model = new cgContainerModel();
            model.setBoundingBox(new cgRect(0.0, 0.0, totalWidth, totalHeight));
            model.addLayer(labelLayer);
            setModel(model);
            tx = new cgText[noOfLabels];
        }

        // setBounds
        @Override
        public void setBounds(int x, int y, int w, int h) {

            // Rebuilds all label shapes for the new size. First it measures the widest label, then
            // for vertical bars it fixes the width from that measurement, and then it places
            // labels evenly from one offset to the far offset. Zero or negative sizes only update
            // the model box and component bounds.
            double longestLabelWidth = 0.0;
            double longestLabelHeight = 0.0;
            getModel().setBoundingBox(new cgRect(0.0, 0.0, w, h));
            // Shapes are only rebuilt for a positive area; otherwise the old shapes stay in place.
            if ((w > 0) && (h > 0)) {
                labelLayer.removeAllShapes();
                // Default attribute used when no attribute was given: black line colour, white
                // fill colour.
                if (attr == null) {
                    attr = new cgGraphicAttribute(getModel());
                    attr.setLineColor(Color.black);
                    attr.setFillColor(Color.white);
                }
                label_font = attr.getFont();
                if (label_font != null) {
                    Rectangle2D r = null;
                    // The render context takes its anti-aliasing and fractional-metrics flags from
                    // the library-wide rendering hints, so measurements match how the text will be
                    // drawn.
                    if (frc == null) {
                        boolean antiAlias = JCarnac.getRenderingHints().containsValue(
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        boolean fracMetrics = JCarnac.getRenderingHints().containsValue(
                                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                        frc = new FontRenderContext(null, antiAlias, fracMetrics);
                    }

                    // Static labels measure whichever non-empty label has the most characters; if
                    // every label is empty, index 0 is measured.
                    if (positioned) {  // static labels: measure the longest one
                        int ml = 0;
                        int temp = 0;
                        for (int i = 0; i < noOfLabels; i++) {
                            if (!"".equals("" + labels[i])) {
                                if (labels[i].length() > ml) {
                                    ml = labels[i].length();
                                    temp = i;
                                }
                            }
                        }
                        // Character count picks the candidate, so a shorter string in a wider font
                        // can be the one that really renders wider.
                        r = label_font.getStringBounds(labels[temp], frc);
                    } else {   // measure the longer of the first and last labels
                        // Sliding labels only need the two ends measured; on equal lengths the
                        // first label is used.
                        int firstLabel = labels[0].length();
                        int lastLabel = labels[noOfLabels - 1].length();
                        if (firstLabel >= lastLabel) {
                            r = label_font.getStringBounds(labels[0], frc);
                        } else {
                            r = label_font.getStringBounds(labels[noOfLabels - 1], frc);
                        }
                    }
                    // The font's point size is added as padding, so a label measuring 28 pixels in
                    // a 10-point font counts as 38 wide.
                    longestLabelWidth = r.getWidth() + label_font.getSize();
                    longestLabelHeight = r.getHeight();
                }
                // Setup colorbar label size
                switch (orient) {
                    case TOP:
                    case BOTTOM:
                        // For horizontal bars the given bounds are kept, except that a height
                        // exactly equal to the truncated label height leaves the previous totals
                        // unchanged.
                        if (h != (int) longestLabelHeight) {
                            totalWidth = w;
                            totalHeight = h;
                        }
                        break;
                    default:
                        // Vertical strips size themselves to their labels plus 12 pixels; for
                        // example, 38 becomes 50 whatever width the layout offered, and that width
                        // is passed to super.setBounds.
                        w = (int) longestLabelWidth + 12;
                        totalWidth = w;
                        totalHeight = h;
                        break;
                }
                // Find labels for each color and place it

                _xoffset = longestLabelWidth / 2;
                _yoffset = longestLabelHeight / 2;
                if (orient == TOP || orient == BOTTOM) {
                    double sx = _xoffset;
                    // With n labels there are n-1 intervals. For example, width 400 and offsets of
                    // 20 with 5 labels give dx = 90, so labels sit at 20, 110, 200, 290 and 380.
                    double dx = (totalWidth - 2.0 * _xoffset) / (double) (noOfLabels - 1);
                    if (positioned == true) {
                        if (dx > 0) {
                            for (int i = 0; i < noOfLabels; i++) {
                                // Empty labels produce no shape, but sx still advances, so the
                                // remaining labels stay on their own slots.
                                if (!"".equals("" + labels[i])) {
                                    cgGraphicAttribute attr = new cgGraphicAttribute(this.getModel());
                                    attr.setLineColor(this.attr.getLineColor());
                                    attr.setFillColor(this.attr.getFillColor());
                                    attr.setFont(this.attr.getFont());
                                    // Each label gets a fresh copy of the line colour, fill colour
                                    // and font, and this.attr is replaced by that copy, so the
                                    // getter returns the latest copy rather than the caller's
                                    // object.
                                    this.attr = attr;
                                    // TOP labels hang 5 pixels from the top edge; BOTTOM labels
                                    // are pushed down by one label height plus 5.
                                    if (orient == TOP) {
                                        tx[i] = new cgText(sx, 5.0, 0.0, 0.0, 0.0F, 10, labels[i],
                                                false, true);
                                    } else {
                                        tx[i] = new cgText(sx, longestLabelHeight + 5.0, 0.0, 0.0, 0.0F, 8, labels[i],
                                                false, true);
                                    }
                                    tx[i].setAttribute(this.attr);
                                    labelLayer.addShape(tx[i]);
                                }
                                sx += dx;
                            }
                        }
                    } else {  // not positioned
                        int i = 0;
                        // The gap is how many slots one label width covers, rounded so that
                        // neighbours do not collide. For example, width 40 and dx 15 give
                        // round(2.67 + 0.5) = 3, so labels 0, 3, 6 and so on are placed. A zero
                        // label width still gives a gap of 1.
                        int gap = Math.round((float) (longestLabelWidth / dx + 0.5));
                        if (dx > 0) {
                            while (i <= (noOfLabels - 1)) {
                                // When the next step would pass the end, the loop jumps straight
                                // to the last label at the far offset, so the end label is always
                                // shown. For example, with 8 labels and a gap of 3, it places 0
                                // and 3, then at 6 it jumps to 7 and label 6 is skipped.
                                if (((i + gap) > (noOfLabels - 1)) && (i != 0)) {
                                    sx = totalWidth - _xoffset;
                                    i = (noOfLabels - 1);
                                }
                                cgGraphicAttribute attr = new cgGraphicAttribute(this.getModel());
                                attr.setLineColor(this.attr.getLineColor());
                                attr.setFillColor(this.attr.getFillColor());
                                attr.setFont(this.attr.getFont());
                                this.attr = attr;
                                if (orient == TOP) {
                                    tx[i] = new cgText(sx, 5.0, 0.0, 0.0, 0.0F, 10, labels[i],
                                            false, true);
                                } else {
                                    tx[i] = new cgText(sx, longestLabelHeight + 5.0, 0.0, 0.0, 0.0F, 8, labels[i],
                                            false, true);
                                }
                                tx[i].setAttribute(this.attr);
                                labelLayer.addShape(tx[i]);
                                // sx is computed from the index rather than accumulated, so the
                                // jump to the last label does not distort later positions.
                                i += gap;
                                sx = _xoffset + i * dx;
                            }
                        }
                    }
                } else {
                    // Find labels for each color and place it
                    double sy = _yoffset;
                    // This is the vertical counterpart: label heights set the end offsets, and dy
                    // spreads n labels over n-1 intervals down the strip.
                    double dy = (totalHeight - 2.0 * _yoffset) / (double) (noOfLabels - 1);
                    if (positioned == true) {
                        if (dy > 0) {
                            for (int i = 0; i < noOfLabels; i++) {
                                if (!"".equals("" + labels[i])) {
                                    cgGraphicAttribute attr = new cgGraphicAttribute(this.getModel());
                                    attr.setLineColor(this.attr.getLineColor());
                                    attr.setFillColor(this.attr.getFillColor());
                                    attr.setFont(this.attr.getFont());
                                    this.attr = attr;
                                    if (orient == LEFT) {
                                        tx[i] = new cgText(5.0, sy, 0.0, 0.0, 0.0F, 7, labels[i],
                                                false, true);
                                    } else {
                                        tx[i] = new cgText(longestLabelWidth + 5.0, sy, 0.0, 0.0, 0.0F, 9,
                                                labels[i], false, true);
                                    }
                                    tx[i].setAttribute(this.attr);
                                    labelLayer.addShape(tx[i]);
                                }
                                sy += dy;
                            }
                        }
                    } else {
                        int i = 0;
                        // The gap is based on label height against slot spacing, since vertical
                        // labels collide on height.
                        int gap = Math.round((float) ((longestLabelHeight / dy) + 0.5));
                        if (dy > 0) {
                            while (i <= (noOfLabels - 1)) {
                                // As in the horizontal case, overshooting the end snaps to the
                                // last label, so the bottom label is always drawn.
                                if (((i + gap) > (noOfLabels - 1)) && (i != 0)) {
                                    sy = totalHeight - _yoffset;
                                    i = (noOfLabels - 1);
                                }
                                cgGraphicAttribute attr = new cgGraphicAttribute(this.getModel());
                                attr.setLineColor(this.attr.getLineColor());
                                attr.setFillColor(this.attr.getFillColor());
                                attr.setFont(this.attr.getFont());
                                this.attr = attr;
                                if (orient == LEFT) {
                                    tx[i] = new cgText(5.0, sy, 0.0, 0.0, 0.0F, 7, labels[i],
                                            false, true);
                                } else {
                                    tx[i] = new cgText(longestLabelWidth + 5.0, sy, 0.0, 0.0, 0.0F, 9,
                                            labels[i], false, true);
                                }
                                tx[i].setAttribute(this.attr);
                                labelLayer.addShape(tx[i]);
                                i += gap;
                                sy = _yoffset + i * dy;
                            }
                        }
                    }
                }
            }

            // The view transformation is reset before the bounds are applied, so shape coordinates
            // are read as pixels in the new size.
            setTransformation(new cgTransformation());
            setPreferredSize(new Dimension(w, h));
            super.setBounds(x, y, w, h);
            setLimits(w, h);
        }

        /**
         * The label count may change, so tx is reallocated before setBounds rebuilds the shapes at
         * the current bounds.
         */
        public void setColorModel(cgColorBarModel cbm) {
            positioned = cbm.areLabelsStatic();
            labels = cbm.getLabels();
            noOfLabels = labels.length;
            tx = new cgText[noOfLabels];
            setBounds(getBounds());
        }

        // setColorBarLabelAttribute
        public void setColorBarLabelAttribute(cgGraphicAttribute attr) {
            // Only stored here; it is used, and replaced by per-label copies, on the next
            // setBounds.
            this.attr = attr;
        }

        // getColorBarLabelAttribute
        public cgGraphicAttribute getColorBarLabelAttribute() {
            return attr;
        }

        @Override
        public void setViewPosition(int x, int y) {
            super.setViewPosition(x, y);
        }

        @Override
        public void setViewPositionWithoutRepaint(int x, int y) {
            super.setViewPositionWithoutRepaint(x, y);
        }
    }

    /**
     * Paints the colours as equal cells along the bar plus one enclosing rectangle with a black
     * line colour. Cells are placed across the same offset span the label view uses for its
     * labels.
     */
    private class cgColorBarView extends cgPlotView {

        private static final long serialVersionUID = -9095432359229388691L;
        private int orient;
        private cgGraphicAttribute attr = null;
        private cgShapeListLayer colorBarLayer;
        /**
         * Holds noOfColors cells followed by the enclosing rectangle at index noOfColors, so the
         * array is always one longer than the colour count.
         */
        private cgRectangle[] rc;
        private Color[] colors;
        private int noOfColors;
        private int totalWidth;
        private int totalHeight;

        // cgColorBarView
        public cgColorBarView(cgColorBarModel cbm, int orient) {
            // The colour count is fixed here and only changed by setColorModel.
            colors = cbm.getColorArray();
            noOfColors = colors.length;
            this.orient = orient;
            // allocate room for drawing colorbar
            // setup size
            switch (this.orient) {
                case TOP:
                case BOTTOM:
                    totalWidth = 0;
                    totalHeight = 20;
                    break;
                default:
                    totalWidth = 20;
                    totalHeight = 0;
                    break;
            }
            // The length along the bar starts at 0, so the rectangles built below are zero-length
            // until setBounds places them.
            setPreferredSize(new Dimension(totalWidth, totalHeight));
            rc = new cgRectangle[noOfColors + 1];
            cgContainerModel model = new cgContainerModel();
            setModel(model);
            model.setBoundingBox(new cgRect(0.0, 0.0, totalWidth, totalHeight));
            colorBarLayer = new cgShapeListLayer();
            if (this.orient == TOP || this.orient == BOTTOM) {
                // Find out an even space to divide each color array
                double sx = 0;
                // totalWidth is 0 at this point, so dx is 0 and every cell starts at x = 0 until
                // the first setBounds.
                double dx = (double) totalWidth / (double) noOfColors;

                // Prepare and draw each rectangle with an attribute subset
                for (int i = 0; i < noOfColors; i++) {
                    // set color and position
                    attr = new cgGraphicAttribute(getModel());
                    attr.setFillStyle(1);
                    attr.setLineStyle(1);
                    attr.setFillColor(colors[i]);
                    attr.setLineColor(colors[i]);
                    rc[i] = new cgRectangle(sx, 0.0, sx + dx, totalHeight);
                    rc[i].setAttribute(attr);
                    colorBarLayer.addShape(rc[i]);
                    sx += dx;

                }
                // The extra rectangle spans the whole bar; cells use style 1 with a line colour
                // equal to their fill, while this one uses style 2 with a black line.
                attr = new cgGraphicAttribute(getModel());
                attr.setFillStyle(2);
                attr.setLineStyle(1);
                attr.setLineColor(Color.black);
                rc[noOfColors] = new cgRectangle(0.0, 0.0, totalWidth, totalHeight);
                rc[noOfColors].setAttribute(attr);
                colorBarLayer.addShape(rc[noOfColors]);
            } else {
                // Find out an even space to divide each color array
                double sy = 0;
                double dy = (double) totalHeight / (double) noOfColors;

                // Prepare and draw each rectangle with an attribute subset
                for (int i = 0; i < noOfColors; i++) {
                    // set color and position
                    attr = new cgGraphicAttribute(model);
                    attr.setFillStyle(1);
                    attr.setLineStyle(1);
                    attr.setFillColor(colors[i]);
                    attr.setLineColor(colors[i]);
                    rc[i] = new cgRectangle(0.0, sy, totalWidth, sy + dy);
                    rc[i].setAttribute(attr);
                    colorBarLayer.addShape(rc[i]);
                    sy += dy;
                }
                attr = new cgGraphicAttribute(model);
                attr.setFillStyle(2);
                attr.setLineStyle(1);
                attr.setLineColor(Color.black);
                // sy has advanced by noOfColors times dy, which is 0 here because the initial
                // height is 0, so the rectangle covers the full bar.
                rc[noOfColors] = new cgRectangle(0.0, sy, totalWidth, totalHeight);
                rc[noOfColors].setAttribute(attr);
                colorBarLayer.addShape(rc[noOfColors]);
            }

            ((cgContainerModel) getModel()).addLayer(colorBarLayer);

            // The view starts with a fresh transformation, so shape coordinates are interpreted in
            // the view's own pixel space.
            setTransformation(new cgTransformation());


        }

        @Override
        public void setBounds(int x, int y, int w, int h) {

            double sx = 0;
            double sy = 0;
            // The model box is always resized; cells are only moved for a positive area.
            getModel().setBoundingBox(new cgRect(0.0, 0.0, w, h));
            if ((w > 0) && (h > 0)) {
                totalWidth = w;
                totalHeight = h;
                if (orient == TOP || orient == BOTTOM) {
                    sx = _xoffset;
                    // Cells share the label span. For example, width 400 with offsets of 20 and 6
                    // colours gives dx = 60 and cells from 20 to 380, so 7 labels spaced by the
                    // label view fall exactly on the cell edges.
                    double dx = (totalWidth - 2.0 * _xoffset) / noOfColors;
                    for (int i = 0; i < noOfColors; i++) {
                        if (orient == TOP) {
                            // TOP bars leave 5 pixels free at the top and BOTTOM bars leave 5 at
                            // the bottom; the last pixel row is kept clear in both cases.
                            rc[i].setRectangle(new cgRect(sx, 5.0, sx + dx, totalHeight - 1));
                        } else {
                            rc[i].setRectangle(new cgRect(sx, 0.0, sx + dx, totalHeight - 1 - 5.0));
                        }
                        sx += dx;
                    }
                    // The enclosing rectangle starts one pixel further out than the cells on that
                    // inset side (4 instead of 5).
                    if (orient == TOP) {
                        rc[noOfColors].setRectangle(new cgRect(_xoffset, 4.0, totalWidth - _xoffset, totalHeight - 1));
                    } else {
                        rc[noOfColors].setRectangle(new cgRect(_xoffset, 0.0, totalWidth - _xoffset, totalHeight - 1 - 4.0));
                    }
                } else {
                    sy = _yoffset;
                    // The vertical layout mirrors the horizontal one, using the shared vertical
                    // offset and a 5-pixel inset on the left for LEFT bars or on the right for
                    // RIGHT bars.
                    double dy = (totalHeight - 2.0 * _yoffset) / noOfColors;
                    for (int i = 0; i < noOfColors; i++) {
                        if (orient == LEFT) {
                            rc[i].setRectangle(new cgRect(5.0, sy, totalWidth - 1, sy + dy));
                        } else {
                            rc[i].setRectangle(new cgRect(0.0, sy, totalWidth - 1 - 5.0, sy + dy));
                        }
                        sy += dy;
                    }
                    if (orient == LEFT) {
                        rc[noOfColors].setRectangle(new cgRect(4.0, _yoffset, totalWidth - 1, totalHeight - _yoffset));
                    } else {
                        rc[noOfColors].setRectangle(new cgRect(0.0, _yoffset, totalWidth - 1 - 4.0, totalHeight - _yoffset));
                    }
                }
            }
            setLimits(w, h);
            super.setBounds(x, y, w, h);
        }

        // setColorModel
        public void setColorModel(cgColorBarModel cbm) {
            // Two paths: the same colour count recolours the existing cells in place, while a
            // different count rebuilds every rectangle from the current size and offsets.
            Color[] colors = cbm.getColorArray();
            // Only fill and line colours change, so cell geometry stays as the last setBounds left
            // it.
            if (colors.length == noOfColors) {
                this.colors = colors;
                for (int i = 0; i < noOfColors; i++) {
                    cgAttribute attr = rc[i].getAttribute();
                    attr.setLineColor(this.colors[i]);
                    attr.setFillColor(this.colors[i]);
                }
            } else {
                // The new rectangles use the current totalWidth, totalHeight and offsets, with the
                // same geometry setBounds would give, so the layout does not change size.
                this.colors = cbm.getColorArray();
                noOfColors = this.colors.length;
                colorBarLayer.removeAllShapes();
                rc = new cgRectangle[noOfColors + 1];
                if (orient == TOP || orient == BOTTOM) {
                    // Find out an even space to divide each color array
                    double sx = _xoffset;
                    double dx = (totalWidth - 2.0 * _xoffset) / noOfColors;

                    // Prepare and draw each rectangle with an attribute subset
                    for (int i = 0; i < noOfColors; i++) {
                        // set color and position
                        if (orient == TOP) {
                            rc[i] = new cgRectangle(sx, 5.0, sx + dx, totalHeight - 1);
                        } else {
                            rc[i] = new cgRectangle(sx, 0.0, sx + dx, totalHeight - 1 - 5.0);
                        }
                        attr = new cgGraphicAttribute(getModel());
                        attr.setFillStyle(1);
                        attr.setLineStyle(1);
                        attr.setFillColor(this.colors[i]);
                        attr.setLineColor(this.colors[i]);
                        rc[i].setAttribute(attr);
                        colorBarLayer.addShape(rc[i]);
                        sx += dx;
                    }
                    if (orient == TOP) {
                        rc[noOfColors] = new cgRectangle(_xoffset, 4.0, totalWidth - _xoffset, totalHeight - 1);
                    } else {
                        rc[noOfColors] = new cgRectangle(_xoffset, 0.0, totalWidth - _xoffset, totalHeight - 1 - 4.0);
                    }
                    attr = new cgGraphicAttribute(getModel());
                    attr.setFillStyle(2);
                    attr.setLineStyle(1);
                    attr.setLineColor(Color.black);
                    rc[noOfColors].setAttribute(attr);
                    colorBarLayer.addShape(rc[noOfColors]);
                } else {
                    // Find out an even space to divide each color array
                    double sy = _yoffset;
                    double dy = (totalHeight - 2.0 * _yoffset) / noOfColors;

                    // Prepare and draw each rectangle with an attribute subset
                    for (int i = 0; i < noOfColors; i++) {
                        // set color and position
                        if (orient == LEFT) {
                            rc[i] = new cgRectangle(5.0, sy, totalWidth - 1, sy + dy);
                        } else {
                            rc[i] = new cgRectangle(0.0, sy, totalWidth - 1 - 5.0, sy + dy);
                        }
                        attr = new cgGraphicAttribute(getModel());
                        attr.setFillStyle(1);
                        attr.setLineStyle(1);
                        attr.setFillColor(this.colors[i]);
                        attr.setLineColor(this.colors[i]);
                        rc[i].setAttribute(attr);
                        colorBarLayer.addShape(rc[i]);
                        sy += dy;
                    }
                    if (orient == LEFT) {
                        rc[noOfColors] = new cgRectangle(4.0, _yoffset, totalWidth - 1, totalHeight - _yoffset);
                    } else {
                        rc[noOfColors] = new cgRectangle(0.0, _yoffset, totalWidth - 1 - 4.0, totalHeight - _yoffset);
                    }

                    attr = new cgGraphicAttribute(getModel());
                    attr.setFillStyle(2);
                    attr.setLineStyle(1);
                    attr.setLineColor(Color.black);
                    rc[noOfColors].setAttribute(attr);
                    colorBarLayer.addShape(rc[noOfColors]);
                }

            }

        }

        /**
         * Position requests are ignored, so the cells cannot be scrolled away from their place
         * beside the labels.
         */
        @Override
        public void setViewPosition(int x, int y) {
        }

        @Override
        public void setViewPositionWithoutRepaint(int x, int y) {
        }
    }
}
