/*
 * Swing view that holds legend shapes in its own container model, with one layer for the legends
 * and one for edit handles and the rubber band. Mouse handlers switch between three modes kept in
 * flags: a right click opens the popup menu, editing drags move or resize the selected legend
 * through the editor controller, and creation drags a rubber band that the legend factory turns
 * into a legend on release. Printing sizes the output from the stacked plot view's export bounds
 * and renders the model onto the page area it overlaps. The setters for transformation, view
 * position and scale are overridden as no-ops, so they leave this view's mapping unchanged.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.edit.BoundingBoxPoint;
import com.quavilio.jcarnac2d.edit.cgEditorController;
import com.quavilio.jcarnac2d.edit.cgLegendFactory;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgLayeredModel;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgCommonModel;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractLegend;
import com.quavilio.jcarnac2d.model.shapes.cgColorBarLegend;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterGraphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class cgLegendView extends cgPlotView {
    /**
     * Serialization runtime version number
     */
    private static final long serialVersionUID = -5771300998886056575L;

    private cgShapeListLayer _legendLayer;
    private cgShapeListLayer _controlLayer;
    private cgContainerModel _legendModel;
    /**
     * Filled with three items by init; replacing it through setPopUpMenu drops those items.
     */
    private JPopupMenu _popupMenu = new JPopupMenu();
    private boolean _popupMenuEnabled = true;
    /**
     * Target of the popup actions and of editing; set on a click or popup and cleared when editing
     * is switched off.
     */
    private cgAbstractLegend _selectedLegend;
    private boolean _legendSelectionEnabled = true;

    /**
     * Legend built on the latest finished creation drag; reset to null by removeAllLegends.
     */
    private cgAbstractLegend _lastCreatedLegend;

    /**
     * Mode flags: mousePressed sets at most one of _resizing and _translating, and the handlers
     * check editing before creation.
     */
    private boolean _legendCreationInProgress = false;
    private boolean _editingInProgress = false;
    private boolean _resizing = false;
    private boolean _translating = false;
    /**
     * Handle grabbed at the start of a resize; its ID tells scaleShapes which side or corner
     * moves.
     */
    private BoundingBoxPoint _controlPoint;
    private cgGraphicAttribute _controlPointsAttributes;
    private cgEditorController _editController;
    /**
     * Pointer position at the previous press or drag, in view-relative pixels, used to turn each
     * drag event into a delta.
     */
    private double _lastX;
    private double _lastY;
    private cgRectangle _RubberBand;
    /**
     * Rubber band with the view position removed; this is the rectangle handed to the legend
     * factory.
     */
    private cgRect _deviceSpaceRubberBand;
    /**
     * Anchor and current corner of the rubber band; -1 until the first press in creation mode.
     */
    private int _xrub = -1;
    private int _yrub = -1;
    private int _xcur = -1;
    private int _ycur = -1;

    private cgLegendFactory _legendFactory;

    /**
     * Static scratch box shared by every instance; print overwrites it with the
     * inverse-transformed clip before each render.
     */
    private static cgRect _mBox = new cgRect();
    /**
     * Source of the export bounds that print copies; print dereferences it, so it must be set
     * before printing.
     */
    private cgStackedPlotView _view;

    /**
     * init runs first so the layers, model, popup menu and editor controller exist before the
     * stacked view is stored.
     */
    public cgLegendView(cgStackedPlotView view) {
        super();
        init();
        _view = view;
    }

    /**
     * Not supported for this view.
     *
     * @param model The model to be used
     */
    public cgLegendView(cgCommonModel model) {
        // The model comes from init, so passing one in is rejected.
        throw new UnsupportedOperationException("Please use the default constructor!");
    }

    /**
     * Not supported for this view.
     *
     * @param model The model to be used
     * @param tr    The transformation to use for the viewer
     */
    public cgLegendView(cgCommonModel model, cgTransformation tr) {
        throw new UnsupportedOperationException("Please use the default constructor!");
    }

    public void setView(cgStackedPlotView view) {
        _view = view;
    }

    /**
     * Adds without repainting; callers such as mouseReleased repaint the new legend's area
     * themselves.
     */
    public void addLegend(cgAbstractLegend legend) {
        if (_legendLayer != null) {
            _legendLayer.addShape(legend);
        }
    }

    public void removeLegend(cgAbstractLegend legend) {
        if (_legendLayer != null) {
            Point p = getViewPosition();
            // The box is read before removal because afterwards the legend is no longer in the
            // layer to be redrawn away.
            cgRect bbox = legend.getBoundingBox(getTransformation());
            _legendLayer.removeShape(legend);

            if (bbox != null) {
                repaint((int) (bbox.x + p.x - 1), (int) (bbox.y + p.y - 1), (int) (bbox.x + p.x + bbox.width + 1),
                        (int) (bbox.y + p.y + bbox.height + 1));
            } else {
                repaint();
            }

            // Ends editing so the handles in the control layer do not stay drawn around a legend
            // that is gone.
            if (_editingInProgress) {
                enableLegendEditing(false);
            }
        }
    }

    /**
     * Empties both layers and resets selection, creation and editing state without requesting a
     * repaint.
     */
    public void removeAllLegends() {
        if (_legendLayer != null) {
            _legendLayer.removeAllShapes();
        }
        if (_controlLayer != null) {
            _controlLayer.removeAllShapes();
        }

        _selectedLegend = null;
        _lastCreatedLegend = null;
        _editingInProgress = false;
        _legendCreationInProgress = false;
    }

    /**
     * Scans the legend layer in insertion order and returns the first legend whose device-space
     * box contains the point, or null; a missing transformation is replaced by a new default one.
     */
    public cgAbstractLegend getLegendContainingPoint(int x, int y) {
        cgAbstractLegend legendClicked = null;

        if (_legendLayer != null) {
            // Get the transform
            cgTransformation tr = getTransformation();
            if (tr == null) {
                tr = new cgTransformation();
            }

            for (int i = 0; i < _legendLayer.getTotalShapes(); i++) {
                cgShape shape = _legendLayer.getShape(i);

                // get the bounding box into device coords
                cgRect bbox = shape.getBoundingBox(tr);
                // Shapes that report no bounding box cannot be hit and are skipped.
                if (bbox == null) {
                    continue;
                }

                // check the legend
                if (bbox.contains(x, y) && shape instanceof cgAbstractLegend) {
                    legendClicked = (cgAbstractLegend) shape;
                    break;
                }
            }
        }

        return legendClicked;
    }

    public void showPopupMenu(int x, int y, cgAbstractLegend legend) {
        if (legend == null) {
            return;
        }

        if (_popupMenuEnabled) {
            _selectedLegend = legend;
            _popupMenu.show(this, x, y);
        }
    }

    public JPopupMenu getPopUpMenu() {
        return _popupMenu;
    }

    public void setPopUpMenu(JPopupMenu popUpMenu) {
        _popupMenu = popUpMenu;
    }

    public void setPopupMenuEnabled(boolean status) {
        _popupMenuEnabled = status;
    }

    public void setLegendSelectionEnabled(boolean status) {
        _legendSelectionEnabled = status;
    }

    /**
     * Hit test for edit handles in the control layer; only BoundingBoxPoint shapes count, and the
     * first one whose widened box contains the point wins, otherwise null.
     */
    public BoundingBoxPoint getBoundingBoxPointContainingPoint(int x, int y) {
        BoundingBoxPoint boundingBoxPoint = null;

        if (_controlLayer != null) {
            cgTransformation tr = getTransformation();
            if (tr == null) {
                tr = new cgTransformation();
            }

            for (int i = 0; i < _controlLayer.getTotalShapes(); i++) {
                cgShape shape = _controlLayer.getShape(i);
                if (shape instanceof BoundingBoxPoint) {
                    cgRect bbox = shape.getBoundingBox(tr);
                    if (bbox == null) {
                        continue;
                    }
                    // check the control point with a tolerance around it
                    cgRect targetBox = new cgRect(bbox.getX() - 5, bbox.getY() - 5, bbox.getX() + 5, bbox.getY() + 5);
                    if (targetBox.contains(x, y)) {
                        boundingBoxPoint = (BoundingBoxPoint) shape;
                        break;
                    }
                }
            }
        }

        return boundingBoxPoint;
    }

    /**
     * A null legend is ignored and the current selection kept; otherwise the legend becomes the
     * selection before the mode switch.
     */
    public void enableLegendEditing(cgAbstractLegend legend, boolean enable) {
        if (legend == null) {
            return;
        }

        _selectedLegend = legend;
        enableLegendEditing(enable);
    }

    /**
     * With nothing selected this does nothing; when enabling while the view is hidden the disable
     * branch runs instead.
     */
    public void enableLegendEditing(boolean enable) {
        if (_selectedLegend == null) {
            return;
        }

        if (isVisible() && enable) {
            _editingInProgress = true;
            List<cgShape> shape = new ArrayList<cgShape>();
            shape.add(_selectedLegend);

            // Kept as the returned layer because the controller is given the current control layer
            // and may hand back a different one.
            _controlLayer = _editController.createCtlHandlesBBoxes(shape, _legendModel, _controlLayer);
        } else {
            _editingInProgress = false;
            // Disabling also ends any drag in progress so a later mouseDragged cannot move or
            // scale a legend that is no longer selected.
            _translating = false;
            _resizing = false;
            _controlPoint = null;
            if (_controlLayer != null) {
                _controlLayer.removeAllShapes();
            }

            Point p = getViewPosition();
            cgRect box = _selectedLegend.getBoundingBox(getTransformation());
            if (box != null) {
                // Padded by 5 pixels so the handles drawn around the box edge are cleared too.
                repaint((int) box.getX() - p.x - 5, (int) box.getY() - p.y - 5, (int) (box.getX() - p.x + box.getWidth() + 5),
                        (int) (box.getY() - p.y + box.getHeight() + 5));
            }

            // Cleared last because the repaint above needs the legend's box.
            _selectedLegend = null;
        }
    }

    /**
     * Enabling adds a hidden rubber band to the control layer, shown on the first press; disabling
     * empties the whole control layer, rubber band and any handles alike.
     */
    public void enableLegendCreation(boolean enable) {
        if (enable) {
            _legendCreationInProgress = true;

            cgGraphicAttribute attr = new cgGraphicAttribute();
            attr.setLineColor(Color.red);
            // Fill style 2 is passed as is to the rubber band's attribute.
            attr.setFillStyle(2);

            _RubberBand = new cgRectangle();
            _RubberBand.setVisible(false);
            _RubberBand.setAttribute(attr);

            if (_controlLayer != null) {
                _controlLayer.addShape(_RubberBand);
            }
        } else {
            _legendCreationInProgress = false;
            if (_controlLayer != null) {
                _controlLayer.removeAllShapes();
            }
        }

    }

    /**
     * Only arms creation; the legend is made by the factory on the next left-button release.
     */
    public void createLegend(cgLegendFactory legendFactory) {
        _legendFactory = legendFactory;
        enableLegendCreation(true);
    }

    /**
     * Right button is checked first in every mode; otherwise editing, then creation, then plain
     * selection decide what a press does.
     */
    @Override
    public void mousePressed(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
            Point p = getViewPosition();
            // Pointer coordinates are made relative to the view position so they match the
            // device-space boxes used by the hit tests.
            int x = me.getX() - p.x;
            int y = me.getY() - p.y;
            cgAbstractLegend legend = getLegendContainingPoint(x, y);

            if (legend != null && _legendSelectionEnabled) {
                showPopupMenu(x, y, legend);
            }
        } else if (_editingInProgress) {
            Point p = getViewPosition();
            int x = me.getX() - p.x;
            int y = me.getY() - p.y;
            BoundingBoxPoint controlPoint = getBoundingBoxPointContainingPoint(x, y);
            // A press away from every handle moves the legend when it lands inside the legend's
            // box and ends editing when it lands outside.
            if (controlPoint == null && _selectedLegend != null) {
                cgRect bbox = _selectedLegend.getBoundingBox(getTransformation());
                if (bbox != null && bbox.contains(x, y)) {
                    _translating = true;
                    _resizing = false;
                    _lastX = x;
                    _lastY = y;
                } else {
                    enableLegendEditing(false);
                }
            } else {
                _resizing = true;
                _translating = false;
                _controlPoint = controlPoint;
                _lastX = x;
                _lastY = y;
            }

        } else if (_legendCreationInProgress) {
            // start the rubber band area at the specified co-ordinates

            Point p = getViewPosition();
            // The anchor adds the view position, and the current corner starts one pixel past it
            // so the first box is never empty; a press at (10, 20) with view position (0, 0) gives
            // anchor (10, 20) and corner (11, 21).
            _xrub = me.getX() + p.x;
            _yrub = me.getY() + p.y;
            _xcur = _xrub + 1;
            _ycur = _yrub + 1;
            cgRect box = new cgRect(_xrub, _yrub, _xcur, _ycur);
            // Removing the view position again gives the device-space box later passed to the
            // factory.
            _deviceSpaceRubberBand = new cgRect(_xrub - p.x, _yrub - p.y, _xcur - p.x + 1, _ycur - p.y + 1);

            // Notify the rubber band that we are using it
            if (_RubberBand != null) {
                _RubberBand.setRectangle(box);
                _RubberBand.setVisible(true);
            }
        } else {
            Point p = getViewPosition();
            int x = me.getX() - p.x;
            int y = me.getY() - p.y;
            cgAbstractLegend legend = getLegendContainingPoint(x, y);

            // With no mode active, a left click on a legend selects it and shows its handles.
            if (legend != null && _legendSelectionEnabled) {
                _selectedLegend = legend;
                enableLegendEditing(true);
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        // Only left-button drags edit or stretch the rubber band.
        if (!SwingUtilities.isLeftMouseButton(me)) {
            return;
        }

        if (_editingInProgress && _selectedLegend != null) {
            Point p = getViewPosition();
            int x = me.getX() - p.x;
            int y = me.getY() - p.y;
            // Delta since the last event; a last position of (50, 50) and a pointer at (53, 48)
            // give a step of (3, -2).
            double deltaX = x - _lastX;
            double deltaY = y - _lastY;
            _lastX = x;
            _lastY = y;

            List<cgShape> selectedShapes = new ArrayList<cgShape>();
            selectedShapes.add(_selectedLegend);

            if (_resizing) {
                Dimension viewPortSize = getSize();
                cgRect viewPort = new cgRect(0, 0, viewPortSize.getWidth(), viewPortSize.getHeight());

                _editController.scaleShapes(selectedShapes, deltaX, deltaY, _controlPoint.getID());
                cgRect newBBox = _selectedLegend.getBoundingBox(getTransformation());
                // A step that would push the legend out of the component's bounds is undone by
                // scaling back by the negated delta, so the legend stays inside the visible area.
                if (newBBox != null && !viewPort.contains(newBBox)) {
                    _editController.scaleShapes(selectedShapes, -deltaX, -deltaY, _controlPoint.getID());
                }
            }
            if (_translating) {
                Dimension viewPortSize = getSize();
                cgRect viewPort = new cgRect(0, 0, viewPortSize.getWidth(), viewPortSize.getHeight());

                _editController.translateShapes(selectedShapes, deltaX, deltaY);
                // The bounding box for this containment test is taken with a null transformation.
                cgRect newBBox = _selectedLegend.getBoundingBox(null);
                if (newBBox != null && !viewPort.contains(newBBox)) {
                    _editController.translateShapes(selectedShapes, -deltaX, -deltaY);
                }
            }
            // Handles are rebuilt after each step so they follow the moved or resized legend.
            _controlLayer = _editController.createCtlHandlesBBoxes(selectedShapes, _legendModel, _controlLayer);

            // Orientation is recomputed on every editing drag, so moving a legend across the
            // middle of the view can change it.
            checkLegendOrientation();
        } else if (_legendCreationInProgress) {
            Point p = getViewPosition();
            _xcur = me.getX() + p.x;
            _ycur = me.getY() + p.y;

            // The rubber band only grows right and down from the anchor; with anchor x 100 and the
            // pointer at x 80, the corner is pinned at x 101.
            if (_xcur < _xrub) {
                _xcur = _xrub + 1;
            }
            if (_ycur < _yrub) {
                _ycur = _yrub + 1;
            }

            cgRect box = new cgRect(_xrub, _yrub, _xcur, _ycur);
            _deviceSpaceRubberBand = new cgRect(_xrub - p.x, _yrub - p.y, _xcur - p.x + 1, _ycur - p.y + 1);
            // The rubber band shape takes the device-space box, not the one that includes the view
            // position.
            _RubberBand.setRectangle(_deviceSpaceRubberBand);
            repaint((int) (box.x + p.x - 5), (int) (box.y + p.y - 5), (int) (box.x + p.x + box.width + 5),
                    (int) (box.y + p.y + box.height + 5));
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // Acts only at the end of a left-button creation drag; createLegend must have supplied the
        // factory and a press must have set the device-space box.
        if (!SwingUtilities.isLeftMouseButton(me)) {
            return;
        }
        if (!_legendCreationInProgress) {
            return;
        }

        _lastCreatedLegend = _legendFactory.createLegend(this, _deviceSpaceRubberBand);
        addLegend(_lastCreatedLegend);
        // Ends creation mode, which clears the rubber band from the control layer before the
        // repaint.
        enableLegendCreation(false);

        Point p = getViewPosition();
        cgRect box = _lastCreatedLegend.getBoundingBox(getTransformation());
        if (box != null) {
            repaint((int) box.getX() - p.x - 5, (int) box.getY() - p.y - 5, (int) (box.getX() - p.x + box.getWidth() + 5),
                    (int) (box.getY() - p.y + box.getHeight() + 5));
        }
    }

    @Override
    public void print(Graphics g, PageFormat pform, int pageno, cgPrinter prn) {
        // Double buffering is switched off for printer graphics and restored on both the early
        // return and the normal exit.
        boolean wasBuffered = isDoubleBuffered();
        if (g instanceof PrinterGraphics) {
            setDoubleBuffered(false);
        }
        Rectangle bounds = _view.getExportBounds();

        // Adjust view size
        setExportBounds(new Rectangle(bounds));
        // Without a clip nothing is drawn.
        Rectangle clip = g.getClipBounds();
        if (clip != null) {
            cgRect layerBBox = null;
            cgLayeredModel myModel = null;
            if (getModel() instanceof cgLayeredModel) {
                myModel = (cgLayeredModel) getModel();

                cgTransformation tr = getTransformation();
                if (tr == null) {
                    tr = new cgTransformation();
                }

                // Unions the boxes of every shape in every shape-collection layer; null boxes add
                // nothing, and a null first box is replaced by the next non-null one.
                Iterator<cgLayer> layers = myModel.getLayers();
                while (layers.hasNext()) {
                    cgLayer layer = layers.next();
                    if (layer instanceof cgShapeCollection) {
                        cgShapeCollection myLayer = (cgShapeCollection) layer;
                        Iterator<cgShape> iter = myLayer.getShapes();
                        while (iter.hasNext()) {
                            cgShape shape = iter.next();
                            cgRect box = shape.getBoundingBox(tr);
                            if (layerBBox == null) {
                                layerBBox = box;
                            } else {
                                if (box != null) {
                                    layerBBox = layerBBox.union(box);
                                }
                            }
                        }
                    }

                }
            }

            // An empty model prints nothing.
            if (layerBBox == null) {
                if (g instanceof PrinterGraphics) {
                    setDoubleBuffered(wasBuffered);
                }
                return;
            }

            // Set the default size to that in the device space co-ordinates
            int w;
            int h;

            // Without a transformation the raw box size is used; otherwise the box is transformed
            // first so width and height are in device pixels.
            if (getTransformation() == null) {
                w = (int) Math.abs(layerBBox.width);
                h = (int) Math.abs(layerBBox.height);
            } else {
                // Get the bounding box after transforming
                cgRect rect = getTransformation().transformRect(layerBBox);

                // Set the width and height according to the available space in the box
                w = (int) rect.width;
                h = (int) rect.height;
            }

            // Set limits
            setLimits(w, h);

            // Set transformation without forcing a redraw
            setTransformationWithoutRepaint(new cgTransformation());

            // Get the print position of the page
            Point pp = prn.getPrintPosition(pform, pageno);

            // Get the bounds of the paper and create an equivalent rectangle in device space
            // coordinates
            Rectangle pageBounds = new Rectangle(pp.x, pp.y, clip.width, clip.height);

            // See if the area to print intersects with the current page
            Rectangle printBounds = getExportBounds();
            // Pages that do not overlap the export area are skipped, leaving them blank for this
            // view.
            if (pageBounds.intersects(printBounds)) {
                // Offset of the page within the print area
                Point vp = new Point(0, 0);
                // Offset of the page's top-left corner inside the export area, zero when the page
                // starts before it; a page at x 600 over an area starting at x 100 gives vp.x 500.
                if (pp.x > printBounds.x) {
                    vp.x = pp.x - printBounds.x;
                }
                if (pp.y > printBounds.y) {
                    vp.y = pp.y - printBounds.y;
                }

                // Get the area in device space to update
                Rectangle clipRect = pageBounds.intersection(printBounds);
                // The overlap is shifted into page coordinates: a page (600, 0, 500, 700) over an
                // area (100, 0, 800, 300) overlaps at (600, 0, 300, 300), giving clipRect (0, 0,
                // 300, 300).
                clipRect.x -= pp.x;
                clipRect.y -= pp.y;

                // Fills background with corresponding color
                if (isOpaque()) {
                    g.setColor(getBackground());
                    g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                }

                // Set a new translated "clipped" graphics context for use in rendering with the
                // translation vector
                Graphics pg = g.create(clipRect.x - vp.x, clipRect.y - vp.y, clipRect.width, clipRect.height);

                // The child graphics is created offset by -vp, so the model content that falls on
                // this page lands inside the clipped window.
                try {
                    if (pg instanceof Graphics2D) {
                        // Translate the clip bounds used in the drawing method to reflect the
                        // translation offset
                        clip.x += vp.x;
                        clip.y += vp.y;

                        // Since the width and height of the clip are larger than the actual area
                        // we should adjust
                        // this accordingly
                        clip.width = clipRect.width;
                        clip.height = clipRect.height;

                        // Set the clip bounds to the graphics object and perform the required
                        // rendering
                        pg.setClip(new Rectangle(clip.x, clip.y, clipRect.width, clipRect.height));

                        // Adjust the graphics interface's clipping to reflect the current
                        // MODEL clipping
                        if (getModelClip() != null) {
                            // The model clip is mapped into device space and intersected with the
                            // page clip.
                            Shape subbox = getTransformation().createTransformedShape(getModelClip());
                            ((Graphics2D) pg).clip(subbox);
                        }

                        // Set up the rendering context
                        cgJava2DRenderer renderer = new cgJava2DRenderer();

                        // Render the model within the clipped area
                        renderer.setGraphics((Graphics2D) pg);
                        renderer.setTransformation(getTransformation());
                        renderer.setViewFilter(getViewFilter());
                        // The device clip is mapped back to model space in _mBox so render can
                        // limit drawing to that region.
                        getTransformation().inverseTransform(clip, _mBox);
                        if (getModel() != null) {
                            getModel().render(renderer, _mBox);
                        }
                    }
                } finally {
                    // Clear the graphics and dispose of any resources
                    if (pg != null) {
                        // Disposed in finally so the child graphics is released even if rendering
                        // throws.
                        pg.dispose();
                    }
                }
            }
        }
        if (g instanceof PrinterGraphics) {
            setDoubleBuffered(wasBuffered);
        }
    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setTransformation(cgTransformation tr) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setTransformationWithoutRepaint(cgTransformation tr) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setTransformation(cgTransformation tr, boolean forceRedraw) {

    }

    /**
     * Returns the legend from the latest completed creation drag, or null before any or after
     * removeAllLegends.
     */
    public cgAbstractLegend getLastCreatedlegend() {
        return _lastCreatedLegend;
    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setViewPosition(int x, int y) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setViewPosition(Point p) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setViewPositionWithoutRepaint(int x, int y) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void setViewPositionWithoutRepaint(Point p) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void scaleTo(double xPixels, double yPixels, double xper, double yper) {

    }

    // Override functions which scale and pan etc we do not need this functionality
    @Override
    public void scaleTo(int x, int y, double xPercent, double yPercent, boolean referenceProjection) {

    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding the view ends editing and the legend layer follows the view's visibility in both
        // directions.
        super.setVisible(visible);
        if (!visible) {
            enableLegendEditing(false);
        }
        if (_legendLayer != null) {
            _legendLayer.setVisible(visible);
        }
    }

    // HELPER FUNCTIONS
    private void init() {
        // The control layer is added after the legend layer; handles and the rubber band go there
        // so clearing it never touches legends.
        _legendLayer = new cgShapeListLayer();
        _controlLayer = new cgShapeListLayer();
        _legendModel = new cgContainerModel();
        _legendModel.addLayer(_legendLayer);
        _legendModel.addLayer(_controlLayer);
        setModel(_legendModel);

        _controlPointsAttributes = new cgGraphicAttribute();
        _controlPointsAttributes.setLineColor(Color.red);
        _controlPointsAttributes.setFillColor(Color.red);

        // The toggle items act only on cgColorBarLegend selections; Delete works for any legend.
        JMenuItem toggleTitleMenuItem = new JMenuItem("Toggle Title");
        toggleTitleMenuItem.addActionListener(new ToggleTitleMenuItemListener());
        _popupMenu.add(toggleTitleMenuItem);

        JMenuItem toggleLabelsMenuItem = new JMenuItem("Toggle Labels");
        toggleLabelsMenuItem.addActionListener(new ToggleLabelsMenuItemListener());
        _popupMenu.add(toggleLabelsMenuItem);

        JMenuItem deleteMenuItem = new JMenuItem("Delete");
        deleteMenuItem.addActionListener(new DeleteMenuItemListener());
        _popupMenu.add(deleteMenuItem);

        // The controller is bound to this view and supplies handle creation, translation and
        // scaling for editing.
        _editController = new cgEditorController(this);
    }

    // Picks the legend orientation from its shape and its position in the view
    private void checkLegendOrientation() {
        if (_selectedLegend == null) {
            return;
        }

        // A box wider than tall picks 102 in the lower half and 101 in the upper half; otherwise
        // 104 on the right half and 103 on the left; no box gives 103. In an 800 by 600 view, a
        // 200 by 40 box at y 400 is wide and below 300, so it gets 102.
        int colorBarOrientation = 102;
        Dimension viewPortSize = getSize();
        cgRect location = _selectedLegend.getBoundingBox(getTransformation());

        if (location != null && location.getWidth() > location.getHeight()) {
            if (location.y > viewPortSize.getHeight() / 2) {
                colorBarOrientation = 102;
            } else {
                colorBarOrientation = 101;
            }
        } else if (location != null) {
            if (location.x > viewPortSize.getWidth() / 2) {
                colorBarOrientation = 104;
            } else {
                colorBarOrientation = 103;
            }
        } else {
            colorBarOrientation = 103;
        }

        _selectedLegend.setLegendOrientation(colorBarOrientation);
    }

    private class DeleteMenuItemListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // removeLegend may already have cleared the selection by ending editing; clearing it
            // here also covers the case where no editing was active.
            removeLegend(_selectedLegend);
            _selectedLegend = null;
        }
    }

    private class ToggleLabelsMenuItemListener implements ActionListener {
        /**
         * The flag belongs to the menu item, not to a legend, so each toggle flips it whichever
         * legend is selected; the first click hides labels.
         */
        boolean showLabels = true;

        public void actionPerformed(ActionEvent e) {
            showLabels = !showLabels;

            // For other legend types the flag still flips but nothing changes on the legend.
            if (_selectedLegend instanceof cgColorBarLegend) {
                ((cgColorBarLegend) _selectedLegend).displayColorBarLabels(showLabels);
            }
        }
    }

    private class ToggleTitleMenuItemListener implements ActionListener {
        /**
         * Like the labels toggle, this flag is shared across legends and starts from shown, so the
         * first click hides the title.
         */
        boolean showTitle = true;

        public void actionPerformed(ActionEvent e) {
            showTitle = !showTitle;

            if (_selectedLegend instanceof cgColorBarLegend) {
                ((cgColorBarLegend) _selectedLegend).displayColorBarTitle(showTitle);
            }
        }
    }
}
