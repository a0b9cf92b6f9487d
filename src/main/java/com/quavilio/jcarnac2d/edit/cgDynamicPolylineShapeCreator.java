/*
 * Builds a polyline or polygon from mouse clicks. Each button-1 click turns the view pixel into
 * model coordinates through the inverse of the data view's transformation and stores it as a
 * vertex. It also starts a zero-length rubber-band line on the control layer, and
 * handle_mouse_move drags that line's free end after the cursor. A button-3 click takes the
 * rubber-band lines off the control layer and adds a cgDynamicPolygon or cgDynamicPolyline, built
 * from the stored points, to the data layer. It then repaints the points' extent and resets the
 * point count, so the next button-1 click starts a new shape. The point arrays, line array and
 * count are state shared by the three handlers.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgDynamicPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgDynamicPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

public class cgDynamicPolylineShapeCreator extends cgShapeCreatorAdapter
{
	/**
	 * Fixed capacity of the point and line arrays, which init allocates once; the arrays never
	 * grow.
	 */
	private static final int MAX_POINTS = 100;
	/**
	 * Chosen at construction: true makes button 3 create a polygon, false a polyline.
	 */
	private boolean _bClosedShape = false;
	/**
	 * Vertex coordinates in model space; only the first _point_index entries belong to the shape
	 * in progress.
	 */
	private double[] _PointArrayX;
	private double[] _PointArrayY;
	/**
	 * _Lines[i] runs from point i to point i+1, or to the cursor for the newest entry, which is
	 * the live rubber band.
	 */
	private cgLine[] _Lines;
	/**
	 * Count of vertices placed so far; 0 means no shape is in progress, and it is also the next
	 * free array slot.
	 */
	private int _point_index;

	public cgDynamicPolylineShapeCreator(cgContainerModel data_model,
			cgContainerLayer data_layer, cgCarnacComponent data_view,
			boolean closedShape)
	{
		super(data_model, data_layer, data_view);
		_bClosedShape = closedShape;
		init();
	}

	public cgDynamicPolylineShapeCreator(cgContainerModel data_model,
			cgContainerLayer data_layer, cgCarnacComponent data_view,
			cgContainerModel control_model, cgContainerLayer control_layer,
			cgCarnacComponent control_view, boolean closedShape)
	{
		super(data_model, data_layer, data_view,
			  control_model, control_layer, control_view);
		_bClosedShape = closedShape;
		init();
	}
	
	/**
	 * Called by both constructors after the closed flag is set, so every creator starts with empty
	 * arrays and no points.
	 */
	private void init()
	{
		_point_index = 0;
		_PointArrayX = new double[MAX_POINTS];
		_PointArrayY = new double[MAX_POINTS];
		_Lines = new cgLine[MAX_POINTS];
	}

	@Override
	protected void handle_mouse1_down(Point mp)
	{
		// Clicks beyond MAX_POINTS points are ignored.
		if (_point_index >= MAX_POINTS) return;

		// A one-pixel box around the click is inverse-transformed, and only its x and y are used
		// as the model point.
		cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

		cgTransformation tr = calcTransformation(get_data_view());
		trBox = tr.inverseTransform(trBox);

		cgGraphicAttribute attr;
    	// With no preset attribute, a black solid-line default is built against the control model
    	// for the rubber-band lines; button 3 builds its own against the data model.
    	if ( getAttribute()==null )
    	{
    		attr = new cgGraphicAttribute(get_control_model());
         	attr.setLineColor(Color.black);
         	attr.setLineStyle(1);
         	attr.setFillStyle(2);
         	attr.setLineWidth( 1.0F );
    	}
    	else
    	{
    		attr = getAttribute();
    	}

		// The first click only stores the point and adds a zero-length line at it, ready to follow
		// the cursor.
		if(_point_index == 0)
		{
			_PointArrayX[_point_index] = trBox.x;
			_PointArrayY[_point_index] = trBox.y;
			_point_index++;
			
			_Lines[0] = new cgLine(_PointArrayX[0], _PointArrayY[0],
					_PointArrayX[0], _PointArrayY[0]);
			_Lines[0].setAttribute(attr);
			get_control_layer().addShape(_Lines[0]);
		 
			get_control_view().repaint((int)_PointArrayX[0], (int)_PointArrayY[0],
					(int)_PointArrayX[0], (int)_PointArrayY[0]);
		}
		else
		{
			// Pins the current rubber band to the clicked point, then starts a new one there. With
			// 2 points placed, a click at model (5,7) sets _Lines[1] from point 1 to (5,7), stores
			// point 2, raises the count to 3 and adds a zero-length _Lines[2] at (5,7).
			_Lines[_point_index - 1].setLine(_PointArrayX[_point_index - 1],
					_PointArrayY[_point_index - 1], trBox.x, trBox.y);
			_PointArrayX[_point_index] = trBox.x;
			_PointArrayY[_point_index] = trBox.y;
			_point_index++;
			_Lines[_point_index - 1] = new cgLine(_PointArrayX[_point_index - 1],
					_PointArrayY[_point_index - 1], _PointArrayX[_point_index - 1],
					_PointArrayY[_point_index - 1]);
			_Lines[_point_index - 1].setAttribute(attr);
			get_control_layer().addShape(_Lines[_point_index - 1]);
			get_control_view().repaint((int)_PointArrayX[_point_index - 1],
					(int)_PointArrayY[_point_index - 1], (int)_PointArrayX[_point_index - 1],
					(int)_PointArrayY[_point_index - 1]); 
		}
	}

	@Override
	protected void handle_mouse3_down(Point mp)
	{
		// A button-3 click with no points placed does nothing.
		if (_point_index > 0)
		{
			double minX,minY,maxX,maxY;
			int i;

			SetEnabled(false);
			// The trailing rubber band, still following the cursor, is taken off the control layer
			// before the final shape is added.
			get_control_layer().removeShape(_Lines[_point_index - 1]);

			cgGraphicAttribute attr;
			if ( getAttribute()==null )
			{
	    		attr = new cgGraphicAttribute(get_data_model());
	         	attr.setLineColor(Color.black);
	         	attr.setLineStyle(1);
	         	attr.setFillStyle(2);
	         	attr.setLineWidth( 1.0F );
			}
			else
			{
	    		attr = getAttribute();				
			}

			if (_bClosedShape == true)
			{
				cgDynamicPolygon Polygon = new cgDynamicPolygon(_point_index, _PointArrayX, _PointArrayY);
				Polygon.setAttribute(attr);
				get_data_layer().addShape(Polygon);
				setLastShape( Polygon );
			}
			else
			{
				cgDynamicPolyline Polyline = new cgDynamicPolyline(_point_index, _PointArrayX, _PointArrayY);
				Polyline.setAttribute(attr);
				get_data_layer().addShape(Polyline);
				setLastShape( Polyline );
			}
		   
			// Removes every segment from the control layer and nulls its slot, so no preview lines
			// remain once the shape is on the data layer.
			for (i = 0; i < _point_index; i++)
			{
				get_control_layer().removeShape(_Lines[i]);
				_Lines[i] = null;
			}
						 
			// The min and max over the placed points give the region repainted after the preview
			// lines are gone.
			minX = GetMinArrayElement(_PointArrayX, _point_index);
			minY = GetMinArrayElement(_PointArrayY, _point_index);
			maxX = GetMaxArrayElement(_PointArrayX, _point_index);
			maxY = GetMaxArrayElement(_PointArrayY, _point_index);
			get_control_view().repaint((int)minX, (int)minY, (int)maxX, (int)maxY); 

			// Resetting the count makes the next button-1 click start a fresh shape at slot 0.
			_point_index = 0;  			  
		}		   		
	}
		   
	@Override
	protected void handle_mouse_move(Point mp)
	{
		cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);
		cgTransformation tr = calcTransformation(get_data_view());
		trBox = tr.inverseTransform(trBox);
		// Moves only the newest segment's end to the cursor, and only while a shape is in
		// progress.
		if ( _point_index > 0 )
		{
			if (_Lines[_point_index - 1] != null)
			{
				_Lines[_point_index - 1].setLine(_PointArrayX[_point_index - 1],
						_PointArrayY[_point_index - 1],  trBox.x, trBox.y);
			}
		}
	}

	/**
	 * Scans the first ArraySize entries for the smallest value and returns 0 when ArraySize is 0
	 * or less; for {3,-1,4} with size 3 it returns -1.
	 */
	private double GetMinArrayElement(double[] CoordinateArray, int ArraySize)
	{
		if (ArraySize <= 0)
			return 0;
		int i;
		double currentValue;
		currentValue = CoordinateArray[0];
		for (i = 0; i < ArraySize; i++)
		{
			if (CoordinateArray[i] < currentValue)
				currentValue = CoordinateArray[i];
		}
		return currentValue;
	}

	/**
	 * Same scan as GetMinArrayElement but keeps the largest value; for {3,-1,4} with size 3 it
	 * returns 4, and it returns 0 for an empty range.
	 */
	private double GetMaxArrayElement(double[] CoordinateArray, int ArraySize)
	{
		if (ArraySize <= 0)
			return 0;
		int i;  
		double currentValue;
		currentValue = CoordinateArray[0];
		for (i = 0; i < ArraySize; i++)
		{
			if (CoordinateArray[i] > currentValue)
				currentValue = CoordinateArray[i];
		}
		return currentValue;
	}
}
