/*
 * Turns a rubber-band drag into a symbol shape. make_shape returns a plain rectangle for the given
 * corners, and on mouse release the rubber-band shape is taken off the control layer. Its bounding
 * box, measured with the control view's transformation, becomes the position and size of a new
 * cgSymbol drawn by the stored painter, which is then added to the data layer. The symbol takes
 * the creator's attribute when one is set, otherwise a new yellow-fill, blue-line attribute bound
 * to the data model.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

/**
  * This is a shape creator class that draws a symbol painted by the given
  * symbol painter, placed in the rubber band bounding box.
  */

public class cgSymbolShapeCreator extends cgBoundingBoxShapeCreator
{
    /**
     * Painter handed unchanged to every symbol built on release, so all symbols from one creator
     * share it.
     */
    private cgSymbolPainter _painter;
    
    //------------------------------------------------------------------------------------------
    // constructors
    //------------------------------------------------------------------------------------------
    public cgSymbolShapeCreator(cgContainerModel data_model, cgContainerLayer data_layer, cgCarnacComponent data_view, cgSymbolPainter painter)
    {
        super(data_model,data_layer,data_view);
        _painter = painter;
    }

    public cgSymbolShapeCreator(cgContainerModel data_model,    cgContainerLayer data_layer,  cgCarnacComponent data_view,
                                cgContainerModel control_model, cgContainerLayer control_layer,cgCarnacComponent control_view, cgSymbolPainter painter)
    {
        super(data_model,data_layer,data_view,control_model,control_layer,control_view);
        _painter = painter;
    }
    
    //------------------------------------------------------------------------------------------
    // protected members
    //------------------------------------------------------------------------------------------    
    @Override
    protected cgShape make_shape(double x0, double y0, double x1, double y1)
    {
        return new cgRectangle(x0,y0,x1,y1);
    }

    @Override
    protected void handle_mouse_release(Point mp)
    {
        // The rubber band is disabled, hidden and removed before its box is read; the removed
        // shape object still holds the geometry used below.
        SetEnabled(false);
        get_rband().setVisible(false);
        get_control_layer().removeShape(get_rband());
        
        // The box uses the control view's transformation because the rubber band lived on the
        // control layer; on null nothing is added, although the rubber band is already gone.
        cgRect bbox = get_rband().getBoundingBox(calcTransformation(get_control_view()));
        if (bbox == null) return;
        cgSymbol symbol = new cgSymbol(bbox.x,bbox.y,bbox.width,bbox.height,1,_painter,false,false);
        
        if (getAttribute() == null)
        {
            cgGraphicAttribute attr = new cgGraphicAttribute(get_data_model());			
			attr.setFillColor(Color.yellow);
			attr.setLineColor(Color.blue);
			symbol.setAttribute(attr);
        }
        else
        { 
            symbol.setAttribute(getAttribute());
        }
        get_data_layer().addShape(symbol);
        // Records the new symbol as this creator's most recent shape.
        setLastShape(symbol);
        // The whole data view is repainted, so the new symbol appears at any zoom or translation.
        get_data_view().repaint();        
    }
}
