package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgTextLegendShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * cgTextLegend is a special text shape that can be used to create different 
 * custom legends and annotations within a chart.
 * This type of shape has a lot of properties in common with cgAbstractLegend.
 * In addition to common properties cgTextLegend supports - multiple lines of text
 * and adjusts font size to text bounding rectangle.
 */
public class cgTextLegend extends cgAbstractLegend {

    /** Default plain font. */
    private static Font _defaultPlainFont = new Font("SansSerif", Font.PLAIN, 12);

    /** Text to be rendered into bounding rectangle. */
    private cgText _textBody = null;

    /**
     * This attribute object belongs to the legend. setTextAttribute() copies values into it rather
     * than replacing it, so the node keeps a reference to the same object.
     */
    private cgGraphicAttribute _textBodyAttr = new cgGraphicAttribute();

    /**
     * Array containing strings to be rendered into text body. 
     */
    private String[] _textBodyStrings;

    /**
     * Enables/disables 3D shading for the text body.
     */
    private boolean _enable3DShading = true;

    /**
     * 3D shading shift factor.
     */
    private int _3DShadingFactor = 1;
    /**
     * Shape node specific to the current active renderer.
     */
    private cgTextLegendShapeNode _shapeNode;

    /**
     * Constructor.
     *
     * @param anchorX - X coordinate of the legend anchor location.
     * @param anchorY - Y coordinate of the legend anchor location.
     * @param width of the legend.
     * @param height of the legend.
     * @param anchorOrientation - legend anchor location relative to the parent shape.
     * @param textLines text lines of the legend text.
     */
    public cgTextLegend(int anchorX, int anchorY, int width, int height,
            int anchorOrientation, String[] textLines) {

        super(anchorX, anchorY, width, height, anchorOrientation);

        // Set text strings and fonts to be used in text body.
        _textBodyStrings = textLines;

        // By default the text is yellow in a 12 pt plain SansSerif font until setTextAttribute()
        // is called.
        _textBodyAttr.setLineColor(Color.YELLOW);
        _textBodyAttr.setFont(_defaultPlainFont);
    }

    /**
     * Sets legend text attribute.
     *
     * @param attr the text rendering attribute.
     */
    public void setTextAttribute(cgAttribute attr) {
        _textBodyAttr.setComposite(attr.getComposite());
        // The fill colour is taken from the source's line colour, not its fill colour, so text
        // fill and outline always get the same colour.
        _textBodyAttr.setFillColor(attr.getLineColor());
        _textBodyAttr.setFillStyle(attr.getFillStyle());
        _textBodyAttr.setFont(attr.getFont());
        _textBodyAttr.setLineCap(attr.getLineCap());
        _textBodyAttr.setLineColor(attr.getLineColor());
        _textBodyAttr.setLineJoin(attr.getLineJoin());
        _textBodyAttr.setLineStyle(attr.getLineStyle());
        _textBodyAttr.setLineWidth(attr.getLineWidth());

        if (_shapeNode != null) {
            _shapeNode.setTextsAttribute(_textBodyAttr);
        }
    }

    /**
     * Enables/disables 3D shading for the text body.
     *
     * @param enable3DShading if <code>true</code> then
     * 3D shading is enabled.
     */
    public void enable3DShading(boolean enable3DShading) {
        _enable3DShading = enable3DShading;
        if (_shapeNode != null) {
            _shapeNode.enable3DShading(enable3DShading);
        }
    }

    /**
     * Sets 3D shading shift factor.
     *
     * @param shadingFactor 3D shading shift factor.
     */
    public void set3DShadingFactor(int shadingFactor) {
        _3DShadingFactor = shadingFactor;
        if (_shapeNode != null) {
            _shapeNode.set3DShadingFactor(shadingFactor);
        }
    }


    /**
     * This method does nothing; the legend orientation of cgTextLegend
     * cannot be changed.
     *
     * @param legendOrientation specifies alignment of the legend relative
     * to the parent shape.
     */
    public void setLegendOrientation(int legendOrientation) {
    }

    /**
     * Sets the rectangle to the specified rectangle.
     *
     * @param rect the specified rectangle to be set
     */
    public void setRectangle(cgRect rect) {
        // The node is updated before the legend's own rectangle, so both hold the new rectangle
        // once this returns.
        if (_shapeNode != null) {
            _shapeNode.setRectangle(rect.x, rect.y, rect.width, rect.height);
        }
        super.setRectangle(rect);
    }

    public cgNode getNode() {
        if (_shapeNode == null) {
            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            cgRect rect = getRectangle();
            _shapeNode = factory.createTextLegendNode(rect.x, rect.y, rect.width, rect.height,
                    _textBodyStrings, _enable3DShading, _3DShadingFactor);
            // Rotation, visibility and attributes are applied after creation, because the node
            // factory takes only geometry, strings and shading settings.
            _shapeNode.rotate(getRotationAngle());
            _shapeNode.setVisible(isVisible());
            _shapeNode.setTextsAttribute(_textBodyAttr);
            _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }


    /**
     * Rotates the legend.
     *
     * @param angle specifies rotation angle
     */
    public void rotate(float angle) {
        if (_shapeNode != null) {
            _shapeNode.rotate(angle);
        }
        super.rotate(angle);
    }


    /**
     * Render particular additional shapes constructing legend.
     *
     * @param shapeRenderer the shape renderer.
     * @param bbox the bounding box.
     */
    public void renderAdditionalShapes(cgShapeRenderer shapeRenderer,
            cgRect bbox) {
        // Compute text body bounding box.
        cgRect boundingBox = getBoundingBox(shapeRenderer.getTransformation());
        if (boundingBox == null) {
            return;
        }
        
        // Default margin size.
        double marginSize = 4;

        // Number of text lines.
        int lineCount = 0;
        if (_textBodyStrings != null) {
            lineCount += _textBodyStrings.length;
        }
        double height = boundingBox.getHeight();
        // Each line gets an equal share of the box height after one margin per line is taken out.
        // For example, a height of 100 with 4 lines and a margin of 4 gives (100 - 16) / 4 = 21.
        double lineHeight = (height - marginSize * lineCount) / lineCount;
        // Compute maximum allowed text width.
        double width = boundingBox.getWidth();
        double maxWidth = width - 2.0 * marginSize;
        
        // If the box is too small for the margins, the legend logs at INFO level and draws
        // nothing.
        if (lineHeight < 0.0 || maxWidth < 0.0) {
            Logger.getLogger(cgTextLegend.class.getName()).log(Level.INFO, "Text legend cannot render all strings because of small area size.");
            return;
        }
        if (_textBodyStrings == null) {
            return;
        }
        // Find the longest String in the text strings array.
        int maxLength = 0;
        for (int i = 0; i < _textBodyStrings.length; i++) {
            int length = _textBodyStrings[i].length();
            if (length > maxLength) {
                maxLength = length;
            }
        }
        // Compute char width for longest text.
        double characterWidth = maxWidth / maxLength;
        // Compute anchor coordinates for the text body.
        int anchorX = (int) (boundingBox.getLeft() + marginSize + width / 2.0);
        int anchorY = (int) (boundingBox.getBottom() + marginSize);
        for (int i = 0; i < _textBodyStrings.length; i++) {
            // Construct cgText object.
            int alignment = 10;
            // Line i sits (lineHeight + marginSize) * i above the first line. With the numbers
            // above, that is 25 * i.
            _textBody = new cgText(anchorX, anchorY + (lineHeight + marginSize) * i,
                    characterWidth * _textBodyStrings[i].length(), lineHeight, 0.0f,
                    alignment, _textBodyStrings[i], false, false);


            // Enables or disables 3D shading for text body.
            if (_enable3DShading) {
                // Create "shadow" attributes for first render stage.
                cgGraphicAttribute greyAttr = _textBodyAttr.duplicate();
                // The shadow copy is drawn at the unshifted anchor.
                greyAttr.setLineColor(Color.DARK_GRAY);
                _textBody.setAttribute(greyAttr);

                // Render 3D shading for text body.
                shapeRenderer.render(_textBody, bbox);
            }
            // Make sure here that attributes are properly set.
            _textBody.setAttribute(_textBodyAttr);
            // The main text is drawn after the shadow and offset by _3DShadingFactor on both axes,
            // so the shadow shows behind it. The offset is applied even when shading is disabled.
            _textBody.setAnchor(anchorX - _3DShadingFactor, anchorY + (lineHeight + marginSize) * i - _3DShadingFactor);
            shapeRenderer.render(_textBody, bbox);
        }
    }
}
