/*
 * Applies editing operations to a list of selected shapes and builds the control layer that shows
 * their bars and handles. createCtlHandlesBBoxes asks the factory for control bars, control
 * handles and vertex handles, gives each group a palette attribute, and swaps the resulting layer
 * into the model. Each edit method builds one operation-data object that carries _tr. For every
 * shape whose queryInterface yields a cgGeometryEditor, it invokes the operation named by a
 * ResourceLoader string; null entries are logged and skipped. _tr is only recomputed in the
 * constructor and in createCtlHandlesBBoxes, so edits use the transformation taken at the last
 * rebuild.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.edit.geometry.cgFitToBoxEditOpData;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgInsertVertexEditOpData;
import com.quavilio.jcarnac2d.edit.geometry.cgRemoveVertexEditOpData;
import com.quavilio.jcarnac2d.edit.geometry.cgScaleEditOpData;
import com.quavilio.jcarnac2d.edit.geometry.cgTranslateEditOpData;
import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgDynamicInterface;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class cgEditorController
{
    /**
     * The view supplies the transformation when it is a cgPlotView or cgStackedPlotView, and is
     * repainted after the control layer is rebuilt.
     */
    private JComponent _view;
    /**
     * Transformation handed to the factory and to every operation-data object.
     */
    private cgTransformation _tr;
    /**
     * These three flags select which groups createCtlHandlesBBoxes adds; the constructor sets all
     * of them true.
     */
    private boolean _areControlBarsVisible;
    private boolean _areControlHandlesVisible;
    private boolean _areVertexHandlesVisible;
    private cgControlElementsFactory _factory;
    private com.quavilio.jcarnac2d.model.attributes.cgAttributePalette _palette;
	/**
	 * Holds the editor of the shape handled last; each loop iteration overwrites it.
	 */
	private cgGeometryEditor _geometry_editor = null;

    public cgEditorController(JComponent view)
    {
        _view = view;
        _tr = calcTransformation();
        _palette = new cgEditorControllerAttributePalette();
        _factory = new cgDefaultControlElementsFactory();
        _areControlBarsVisible=true;
        _areControlHandlesVisible=true;
        _areVertexHandlesVisible=true;
    }

    /**
     * Uses the plot view's own transformation for the two plot view types and a default
     * cgTransformation for any other view.
     */
    private cgTransformation calcTransformation()
    {
        cgTransformation tr;
        if (_view instanceof cgPlotView)
        {
            tr = ((cgPlotView) _view).getTransformation();
        }
        else
        {
            if ( _view instanceof cgStackedPlotView)
            {
                tr = ((cgStackedPlotView) _view).getTransformation();
            }
            else
            {
                tr = new cgTransformation();
            }
        }
        return tr;
    }

    public cgControlElementsFactory getControlElementsFactory()
    {
        return _factory;
    }

    public void setControlElementsFactory(cgControlElementsFactory factory)
    {
        _factory = factory;
    }

    public com.quavilio.jcarnac2d.model.attributes.cgAttributePalette getAttributePalette()
    {
        return _palette;
    }

    public void setAttributePalette(com.quavilio.jcarnac2d.model.attributes.cgAttributePalette palette)
    {
        _palette = palette;
    }

    public boolean areControlBarVisible()
    {
        return _areControlBarsVisible;
    }

    public boolean areControlHandlesVisible()
    {
        return _areControlHandlesVisible;
    }

    public boolean areVertexHandlesVisible()
    {
        return _areVertexHandlesVisible;
    }

    public void setControlBarVisible(boolean visible)
    {
        _areControlBarsVisible=visible;
    }

    public void setControlHandlesVisible(boolean visible)
    {
        _areControlHandlesVisible=visible;

    }

    public void setVertexHandlesVisible(boolean visible)
    {
        _areVertexHandlesVisible = visible;
    }
    
    /**
     * A null selection returns the given layer untouched. Otherwise the old layer is removed from
     * the model and a new one is always built and added. Callers must keep the returned layer and
     * pass it back on the next call; a layer that is not passed back stays in the model.
     */
    public cgShapeListLayer createCtlHandlesBBoxes(List<cgShape> selectedShapes,
                                            cgContainerModel model,
											cgShapeListLayer controlLayer)
    {
        if ( selectedShapes == null )
        {
            return controlLayer;
        }    

        // Refreshes _tr so the new handles and all later edit operations match the view's current
        // transformation.
        _tr = calcTransformation();
        if(controlLayer != null)
        {
            model.removeLayer(controlLayer);
            controlLayer = null;
        }
            
    
        controlLayer =new cgShapeListLayer();
		
		cgShape shape;
		int i;

		// Each group is styled by its palette key: bars use RUBBER_BAND, control handles HANDLE,
		// and vertex handles VERTEX.
		if ( _areControlBarsVisible )
		{
			List<cgShape> controlBars = _factory.createControlBars(selectedShapes,
																   _tr);

			for(i =0; i < controlBars.size();i++)
			{
				shape = controlBars.get(i);
				shape.setAttribute(_palette.getAttribute(cgEditorControllerAttributePalette.RUBBER_BAND));
				controlLayer.addShape(shape);
			}
		}
        if ( _areControlHandlesVisible )
		{
			List<cgShape> controlHandles = _factory.createControlHandles(selectedShapes,
																		 _tr);

			for(i =0; i < controlHandles.size();i++)
			{
				shape = controlHandles.get(i);
				shape.setAttribute(_palette.getAttribute(cgEditorControllerAttributePalette.HANDLE));
				controlLayer.addShape(shape);
			}
		}
        
        if ( _areVertexHandlesVisible )
        {
            List<cgShape> vertexHandles = _factory.createVertexHandles(selectedShapes, _tr);
            for (i = 0;i < vertexHandles.size();i++)
            {
                shape = vertexHandles.get(i);
                shape.setAttribute(_palette.getAttribute(cgEditorControllerAttributePalette.VERTEX));
                controlLayer.addShape(shape);
            }
        }
        
        // The layer is added even when every flag is off and it holds no shapes.
        model.addLayer(controlLayer);

        if(_view != null)
        {
            _view.repaint();
        }

        return controlLayer;
    }
	
	/**
	 * Inserts a vertex at (x, y) on each editable shape. An IllegalArgumentException from a shape
	 * is swallowed, so the other shapes are still processed.
	 */
	public void insertVertex(List<cgShape> selectedShapes, double x, double y)
	{
		if(selectedShapes == null)
			return;
		
		// One operation-data object is built and shared by every shape in the loop.
		cgInsertVertexEditOpData opData = new cgInsertVertexEditOpData(x, y, _tr);

        // Invoke the operation on all shapes
        for ( int j=0; j < selectedShapes.size(); j++ )
        {
			cgShape shape = selectedShapes.get( j );
			if ( shape == null )
				Logger.getLogger(com.quavilio.jcarnac2d.edit.cgEditorController.class.getName())
					  .log(Level.WARNING,
					  "cgEditorController: NULL SHAPE");
			else
			{
				// Shapes that do not implement cgDynamicInterface, or that return no editor, are
				// skipped without a log entry.
				if (shape instanceof cgDynamicInterface)
				{
					_geometry_editor = 
						(cgGeometryEditor)((cgDynamicInterface)shape).queryInterface(cgGeometryEditor.class);
				
					if ( _geometry_editor != null )
						try {
							_geometry_editor.invokeOp(
								ResourceLoader.getString(
										"@325.INSERT_VERTEX"),
										shape, opData );
						} catch (IllegalArgumentException ex) {
							// Shapes without vertices, such as rectangles, lack the operation and are skipped.
						}
				}
			}
        }
	}
	
	/**
	 * Same loop as insertVertex, but removes the vertex near (x, y) and also swallows
	 * IllegalArgumentException per shape.
	 */
	public void removeVertex(List<cgShape> selectedShapes, double x, double y)
	{
		if(selectedShapes == null)
			return;
		
		cgRemoveVertexEditOpData opData = new cgRemoveVertexEditOpData(x, y, _tr);

        // Invoke the operation on all shapes
        for ( int j=0; j < selectedShapes.size(); j++ )
        {
			cgShape shape = selectedShapes.get( j );
			if ( shape == null )
				Logger.getLogger(com.quavilio.jcarnac2d.edit.cgEditorController.class.getName())
					  .log(Level.WARNING,
					  "cgEditorController: NULL SHAPE");
			else
			{
				if (shape instanceof cgDynamicInterface)
				{
					_geometry_editor = 
						(cgGeometryEditor)((cgDynamicInterface)shape).queryInterface(cgGeometryEditor.class);
					
					if ( _geometry_editor != null )
						try {
							_geometry_editor.invokeOp(
								ResourceLoader.getString(
										"@326.REMOVE_VERTEX"),
										shape, opData );
						} catch (IllegalArgumentException ex) {
							// Shapes without vertices, such as rectangles, lack the operation and are skipped.
						}
				}
			}
        }
	}

    /**
     * Translates each editable shape by the deltas. There is no catch here, so an unchecked
     * exception from invokeOp leaves the loop and the shapes after it untouched.
     */
    public void translateShapes(List<cgShape> selectedShapes, double deltaX, double deltaY)
    {
        if(selectedShapes == null)
            return;
			
		cgTranslateEditOpData translateData = new cgTranslateEditOpData(deltaX, deltaY, _tr);

        // Invoke the operation on all shapes
        for ( int j=0; j < selectedShapes.size(); j++ )
        {
			cgShape shape = selectedShapes.get( j );
			if ( shape == null )
				Logger.getLogger(com.quavilio.jcarnac2d.edit.cgEditorController.class.getName())
					  .log(Level.WARNING,
					  "cgEditorController: NULL SHAPE");
			else
			{
				if (shape instanceof cgDynamicInterface)
				{
					_geometry_editor = 
					(cgGeometryEditor)((cgDynamicInterface)shape).queryInterface(cgGeometryEditor.class);
					
					if ( _geometry_editor != null )
						_geometry_editor.invokeOp(
								ResourceLoader.getString(
										"@327.TRANSLATE"),
										shape, translateData );
				}
			}
        }
    }
	
	/**
	 * Scales each editable shape by the deltas. Point-group shapes always get mode 4, and other
	 * shapes get the mode getOperation maps from orientation; for example, orientation 2 gives
	 * mode 2 and orientation 7 gives mode 1. The orientation itself is passed along in both cases.
	 */
	public void scaleShapes(List<cgShape> selectedShapes, double deltaX, double deltaY,
		                    int orientation)
    {
		cgScaleEditOpData scaleData = null;

        if(selectedShapes == null)
            return;

        // Invoke the operation on all shapes
        for ( int j=0; j < selectedShapes.size(); j++ )
        {
			cgShape shape = selectedShapes.get( j );
			if ( shape == null )
				Logger.getLogger(com.quavilio.jcarnac2d.edit.cgEditorController.class.getName())
					  .log(Level.WARNING,
					  "cgEditorController: NULL SHAPE");
			else
			{
				if (shape instanceof cgDynamicInterface)
				{
					_geometry_editor = 
						(cgGeometryEditor)((cgDynamicInterface)shape).queryInterface(cgGeometryEditor.class);
					
					if ( _geometry_editor != null )
					{
						if (shape instanceof cgPointGroupShape)
						{
							scaleData = new cgScaleEditOpData(deltaX, deltaY, 
										   4, orientation, _tr); 
						}
						else
						{
							scaleData = new cgScaleEditOpData(deltaX, deltaY, 
										   getOperation(orientation), orientation, _tr); 
						}
						_geometry_editor.invokeOp(
								ResourceLoader.getString(
										"@328.SCALE"),
										shape, scaleData );
					}
				}
			}
        }
    }
	
	/**
	 * Fits each shape into the spot its original box held inside the old group box, mapped
	 * proportionally onto the new group box. The box list is indexed in parallel with the shape
	 * list.
	 */
	public void groupScalingByBoundingBox(List<cgShape> selectedShapes, 
										  List<cgRect> selectedShapesOrigBBoxes, 
										  cgRect oldBoundingBox, 
										  cgRect newBoundingBox)
    {
		cgFitToBoxEditOpData fitToBoxData = null;

        if((selectedShapes == null) || (selectedShapesOrigBBoxes == null))
            return;
			
        // Example: an old box at x=0, width 100 and a new box at x=10, width 200 give scaleX=2. A
        // shape box at x=50, width 20 gets scalePosX=0.5, newX=10+0.5*200=110 and x2=110+20*2=150.
        double scaleX = newBoundingBox.width / oldBoundingBox.width;
        double scaleY = newBoundingBox.height / oldBoundingBox.height;

        // Invoke the operation on all shapes
        for ( int j=0; j < selectedShapes.size(); j++ )
        {
			cgShape shape = selectedShapes.get( j );
			if ( shape == null )
				Logger.getLogger(com.quavilio.jcarnac2d.edit.cgEditorController.class.getName())
					  .log(Level.WARNING,
					  "cgEditorController: NULL SHAPE");
			else
			{
                if (shape instanceof cgDynamicInterface)
				{
					_geometry_editor = (cgGeometryEditor)((cgDynamicInterface)shape).queryInterface(cgGeometryEditor.class);
					
					if ( _geometry_editor != null )
					{
						cgRect shapeBBox = selectedShapesOrigBBoxes.get(j);
                        double scalePosX = (shapeBBox.x - oldBoundingBox.x)/oldBoundingBox.width;
                        double newX = newBoundingBox.x + scalePosX * newBoundingBox.width;
                        double scalePosY = (shapeBBox.y - oldBoundingBox.y)/oldBoundingBox.height;
                        double newY = newBoundingBox.y + scalePosY * newBoundingBox.height;
                        double x2 = newX + shapeBBox.width*scaleX;
                        double y2 = newY + shapeBBox.height*scaleY;
                        // cgRect is built from corner coordinates (x0, y0, x1, y1), not from a
                        // width and height.
                        cgRect shapesNewBBox = new cgRect(newX, newY, x2, y2);
                        fitToBoxData = new cgFitToBoxEditOpData(shapesNewBBox, 
                                                                _tr); 
						
						
						_geometry_editor.invokeOp(
								ResourceLoader.getString(
										"@329.FIT_TO_BOX"),
										shape, fitToBoxData );
					}
				}
			}
        }
    }
	
	/**
	 * Moves the vertex at pointIndex on each editable shape by the deltas. It reuses the SCALE
	 * operation with a point-indexed cgScaleEditOpData in mode 3, and returns early for a negative
	 * index.
	 */
	public void translateVertex(List<cgShape> selectedShapes, double deltaX, double deltaY,
		                    int pointIndex)
    {
		cgScaleEditOpData scaleData = null;

        if ((selectedShapes == null) || (pointIndex < 0))
            return;

        // Invoke the operation on all shapes
        for ( int j=0; j < selectedShapes.size(); j++ )
        {
			cgShape shape = selectedShapes.get( j );
			if ( shape == null )
				Logger.getLogger(com.quavilio.jcarnac2d.edit.cgEditorController.class.getName())
					  .log(Level.WARNING,
					  "cgEditorController: NULL SHAPE");
			else
			{
				if (shape instanceof cgDynamicInterface)
				{
					_geometry_editor = 
						(cgGeometryEditor)((cgDynamicInterface)shape).queryInterface(cgGeometryEditor.class);
					
					if ( _geometry_editor != null )
					{
						scaleData = new cgScaleEditOpData(pointIndex, deltaX, deltaY, 
										   3, _tr);
						_geometry_editor.invokeOp(
								ResourceLoader.getString(
										"@328.SCALE"),
										shape, scaleData );
					}
				}
			}
        }
    }
	
	// Maps a control handle id to the scale operation mode
	private int getOperation(int idCode)
	{
		// Ids 1, 3, 4 and 6 map to mode 3; ids 2 and 5 map to mode 2; ids 7 and 8 map to mode 1;
		// id 0 and any unknown id map to mode 0.
		switch (idCode)
		{
			case	0:
						return 0;
			case	1:
						return 3;
			case	2:
						return 2;
			case	3:
						return 3;
			case	4:
						return 3;
			case	5:
						return 2;
			case	6:
						return 3;
			case	7:
			case	8:
						return 1;
			default:
						return 0;
		}
	}
}
