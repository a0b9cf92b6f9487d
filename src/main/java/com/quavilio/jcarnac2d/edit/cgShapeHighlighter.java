package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * This class builds a control layer for the purpouse of highlighting the selected shape(s) 
 *
 */
public class cgShapeHighlighter
{    
    /**
     * Each highlighter adds handles for every selected shape to the given control layer, all sized
     * from one transformation.
     */
    private cgShapeCollection _controlLayer;
    private cgContainerModel  _model;
    private List<cgShape>     _selectedShapes;
    private cgTransformation  _tr;    
    /**
     * Hidden so a highlighter always gets its selection, model, layer and transformation.
     */
    private cgShapeHighlighter()
    {
    }    
  
    /** Constructor
      * @param selectedShapes is the collection of the user shape selection.
      * @param model is the current database model that contains the shape.
      * @param layer is the current layer that will contain the controls
      * @param tr is the current transformation applied by the viewer
      */
    public cgShapeHighlighter(List<cgShape> selectedShapes, cgContainerModel model, cgShapeCollection layer, cgTransformation  tr)
    {
        _selectedShapes = selectedShapes;
        _model = model;
        _controlLayer = layer;
        _tr = tr;
        
        // Handles are added to the layer once, here, so later changes to the selection list are
        // not reflected by this instance.
        buildControlLayer();
    }
    
    private void buildControlLayer()
    {
        // Handle size in view units. It is converted below to logical units so handles keep the
        // same on-screen size at any zoom.
        double width = 6;
        double height = 6;
        
        // transform width & height to the current scale
        // since we don't know the scale that the control layer might 
        // use I will assume that it uses the same scale and rotation as data layer

        // WARNING: for the logical coordinates to be compatible both paintings (i.e. of the data layer
        // and of the control layer) have to use the same scale and rotation which I don't believe 
        // we can guarantee here. Traslation doesn't matter because the real scale that matters is the
        // overall in this long coordinate transformation chain.

        cgRect box = new cgRect(1,1,1+width, 1+height);
        // Only the width and height of the inverse-transformed box are used, so where the box sits
        // does not matter.
        box = _tr.inverseTransform(box);
        width = box.width;
        height = box.height;
        
        for (int j=0; j < _selectedShapes.size(); j++)
        {
            cgShape shape = _selectedShapes.get(j);
            
            List<cgShape> vertices = new ArrayList<cgShape>();
            List<cgShape> bboxPoints = new ArrayList<cgShape>();            

            vertices = EditHelper.createVertexHandle(shape, width, height, new SquareSymbolPainter());
            bboxPoints = EditHelper.createBBoxHandle(shape, width, height, new SquareSymbolPainter(), _tr);

            for (int i=0; i < vertices.size(); i++)
                _controlLayer.addShape(vertices.get(i));
            for (int i=0; i < bboxPoints.size(); i++)
                _controlLayer.addShape(bboxPoints.get(i));
            
            // build a 2D bounding box around shape - but don't do that for lines or arrows.
            if (shape != null && (!(shape instanceof cgLine) && !(shape instanceof cgArrow)))
            {            
                // The box is measured with the viewer's transformation. A null box means no
                // outline is added.
                cgRect bbox = shape.getBoundingBox(_tr);
            
                if (bbox != null)
                {
                    // Each outline gets its own attribute, created against the data model.
                    cgGraphicAttribute bbAttr = new cgGraphicAttribute(_model);
                    bbAttr.setLineWidth(1);
                    bbAttr.setFillStyle(2);
                    bbAttr.setLineStyle(4);
                
                    cgRectangle bBoxRect = new cgRectangle(bbox);
                    bBoxRect.setAttribute(bbAttr);
                    _controlLayer.addShape(bBoxRect);
                }
            }        
        }
    }
}
