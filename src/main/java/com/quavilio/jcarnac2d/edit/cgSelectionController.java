package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgIndexedShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.selection.cgDeviceSelection;
import com.quavilio.jcarnac2d.selection.cgModelSelection;
import com.quavilio.jcarnac2d.selection.cgSelectorCallback;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;

import java.awt.Color;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgSelectionController {
  private final static int SELECTION_MODE = 1;
  private final static int EDIT_MOVE_MODE = 2;
  private final static int EDIT_SCALE_MODE = 3;
  private final static int EDIT_ROTATE_MODE = 4;
  private final static int EDIT_DRAG_VERTEX_MODE = 5;
  private final static int EDIT_DRAG_EDGE_MODE = 6;
  private final static int EDIT_INSERT_VERTEX_MODE = 7;
  private final static int EDIT_DELETE_VERTEX_MODE = 8;
	private final static int GROUP_EDIT_MOVE_MODE = 9;
	private final static int GROUP_EDIT_SCALE_MODE = 11;
	
	private final static int SELECT_BY_POINT = 1;
	private final static int SELECT_BY_ELLIPSE = 2;
	private final static int SELECT_BY_RECTANGLE = 3;
	private final static int SELECT_BY_POLYGON = 4;


  public final static int ALT = 1;
  public final static int CONTROL = 2;
  public final static int SHIFT = 3;

	// store reference to the model that we are controlling
  private cgLayer _layer;
  private cgContainerModel _model;
  private cgCarnacComponent _view;
  
	// special layer where the control objects are stored
	private cgShapeListLayer _controlLayer;

	// a special view/model combination that neither the model nor any real layers know about. Where we are stuffing the stacked view control handles
	private cgPlotView _controlPlotView;
	private cgContainerModel _controlModel;

	// Special layer that holds the selected shapes while they are being manipulated
	private cgShapeListLayer _manipulationLayer;

	// store a reference to the last transformation calculated for mapping the mouse co-ords to the plot view
  private cgTransformation _tr;

  // shape creation helpers used for selection by area
  private cgShapeCreator _currentShapeObj = null;
  private cgPolylineShapeCreator _PolylineShapeObj = null;
  private cgRectShapeCreator _RectShapeObj = null;
  private cgEllipseShapeCreator _EllipseShapeObj = null;

	private cgEditorController _editController;

  // store selected shapes and their bounding boxes
  private List<cgShape> _selectedShapes = new ArrayList<cgShape>();	
  private List<cgRect> _selectedShapesBBoxes = new ArrayList<cgRect>();

	// keep each shape's z-index as captured when plot object selection is done
	private List<SelectedShape> _shapeStackIndexList = new ArrayList<SelectedShape>();
	/**
	 * Pairs a selected shape with the index it had in the data layer when it was moved out, so it
	 * can be put back in the same place.
	 */
	private static class SelectedShape {
	    public SelectedShape(cgShape theShape, int sIndex) {
				shape = theShape;
				stackIndex = sIndex;
			}
	  public cgShape shape;
		public int stackIndex;
	}
  private cgShape _lastSelectedShape = null;
	private cgShape _newSelectedShape = null;
	private ShapeSelectionControlPoint _controlPoint = null;

  private double _x;
  private double _y;
  private int _mode = SELECTION_MODE;
  private int _selectionKey = CONTROL;
  private boolean _rotate = false;
	// when true, selections done in device space (default). When false they'll be done in model space
	private boolean _deviceSpace = true;
	// when true a point selection uses an intersection test
	private boolean _pointSelectByIntersectionOnly = false;
  
  // view filter
  private cgViewFilter _viewFilter = null;
  
  // coarseness
  private int _coarseness = 3;

  // selection mode
  private int _selectionMode = SELECT_BY_POINT;

	// text editing mode
	private boolean _textEditMode = false;
	private cgTextEditor _textEditor;

  private cgSelectionController()
  {
	// not used
  }
	
  public cgSelectionController(cgContainerModel model, cgCarnacComponent view, cgLayer layer)
  {
    
    _model = model;
    _view = view;
    _layer = layer;
	// Set up the device to model space transformation. This will be needed later
    _tr = calcTransformation();
    _controlLayer = null;

	// A stacked view gets its own control view/model on which the control handles and the manipulated shapes are drawn
	if (_view instanceof cgStackedPlotView) {
		// the control view needs the same transform from model to device space
		_manipulationLayer = new cgShapeListLayer();
		_controlModel = new cgContainerModel();
		_controlModel.addLayer(_manipulationLayer);

		_controlPlotView = new cgPlotView(_controlModel);
		_controlPlotView.setTransformation((cgTransformation) _tr.clone());

		_controlPlotView.setModelClip( ((cgStackedPlotView) _view).getModelClip());

		// need to attach it to device view.
		_view.add(_controlPlotView);
	} else {
		// with a regular view we'll just use the model itself
		_controlModel = _model;
		_manipulationLayer = null;
	}
	
	_editController = new cgEditorController(_view);
	
  }

	public cgEditorController getEditorController() { return this._editController; }

	public cgContainerModel getModel() { return _model; }
	public void setModel(cgContainerModel model) { _model = model; }

	public cgLayer getLayer() { return _layer; }
	public void setLayer(cgLayer layer) { _layer = layer; }

	public cgCarnacComponent getView() { return _view; }
	public void setView(cgCarnacComponent view) { _view = view; }

	public cgShape getLastSelectedShape() { return _lastSelectedShape; }

	// Use this method with care, it will remove all manipulation objects(s) copying them from/back to the data/manipulation layer as required
	public void removeManipulationObjects()
	{
		// First manipulation layer, then the control handles
		if (_manipulationLayer != null) {
			// This must run before the selection lists are cleared below, because the transfer
			// walks _selectedShapes and the saved stack indices.
			transferAllShapesBackToDataLayer();
    }
		removeControlLayer();
		
		// Also forget last selection
    _selectedShapes.clear();
    _selectedShapesBBoxes.clear();
    _shapeStackIndexList.clear();
    _lastSelectedShape = null;
    _mode = SELECTION_MODE;

		// Cleanup handles if required
		if (_view instanceof cgStackedPlotView) {
			// With the manipulation layer gone, later selections on a stacked view leave shapes on
			// the data layer.
			if (_manipulationLayer != null) {
				_controlModel.removeLayer(_manipulationLayer);
				_manipulationLayer = null;
			}
			((cgStackedPlotView) _view).remove(_controlPlotView);
		}

		_view.repaint();
	}


  public void processMouseEvent(MouseEvent e, int MouseEventType)
  {
	    // Uses exact equality, so a double click with any modifier key held is not taken as a text
	    // edit request. Double clicks never reach the normal handling below, even while editing is
	    // active.
	    if ((e.getClickCount() == 2) && (e.getModifiers() == InputEvent.BUTTON1_MASK)) {
			if (!_textEditMode) {
				// only make sure there is something selected that can be edited
				enterTextEditMode();
			}
		} else {
			// default event processing work
			switch(MouseEventType) {
			// Type 1 starts a point selection, or in an area mode starts drawing the selection
			// outline.
			case MouseEventConstants.MOUSE_BUTTON1_PRESS_EVENT:
				switch(_selectionMode) {
				case SELECT_BY_POINT: {
					shapeSelection(e);
					break;
				}
				default:{
					shapeEdition(e, MouseEventType);
					break;
				}
				}
				break;
			case MouseEventConstants.MOUSE_BUTTON3_PRESS_EVENT:
			case MouseEventConstants.MOUSE_MOVE_EVENT:
			  // Types 3 and 4 only matter while drawing an area; in point mode they are ignored.
			  switch(_selectionMode) {
			  case SELECT_BY_POINT:
				break;
			  default:{
				  shapeEdition(e, MouseEventType);
				  break;
				}
			  }
			  break;
			case MouseEventConstants.MOUSE_DRAGGED_EVENT:
				shapeEdition(e, MouseEventType);
				break;
			case MouseEventConstants.MOUSE_RELEASED_EVENT:
				shapeEdition(e, MouseEventType);
				break;
			case MouseEventConstants.INSERT_VERTEX_EVENT:
				insertVertex(e, MouseEventType);
				break;
			case MouseEventConstants.REMOVE_VERTEX_EVENT:
				removeVertex(e, MouseEventType);
				break;
			default:
				break;
			}
		}
  }

  public void processKeyEvent(KeyEvent e)
  {
	  // Get the key code.
	int keyCode = e.getKeyCode();

		if (!_textEditMode) {
			// then delete/edit functions available
			if(keyCode == KeyEvent.VK_DELETE) {
				// we've got a delete key to process
				deleteSelectedShapes();
			} else	if(keyCode == KeyEvent.VK_E && e.isControlDown()) {
				// Ctrl+E enters text editing
				enterTextEditMode();
			}
		} else {
			// then editor functions or bail functions available
			if (keyCode == KeyEvent.VK_ESCAPE) {
				exitTextEditMode();
			} else {
				_textEditor.processKeyEvent(e);
			}
		}
  }

	private void enterTextEditMode()
	{
 		// only make sure there is something selected that can be edited
		if (_selectedShapes != null && _selectedShapes.size() == 1 && _selectedShapes.get(0) instanceof cgText) {
			_textEditor = new cgTextEditor((cgText)_selectedShapes.get(0));
			_textEditMode = true;
		}
  }		

	private void exitTextEditMode()
	{
		_textEditMode = false;
		_textEditor.finishEditing();
		_textEditor = null;
	}

	// Called by the selection control after the shape gets marked as selected
	protected void shapeHasBeenSelected(cgShape shape)
	{
		// This is called after the shape is added, so a second selection makes the size 2 and ends
		// text editing.
		if (_textEditMode && _selectedShapes != null && _selectedShapes.size() > 1) {
			exitTextEditMode();
		}
	}

	// Called by the selection control before the shape gets marked as not selected
	protected void shapeHasBeenDeselected(cgShape shape)
	{
		// Deselecting any cgText ends editing, even if it is not the one being edited.
		if (_textEditMode && shape instanceof cgText) {
			exitTextEditMode();
		}
	}

	// The event key for multiple selection
 public void setShapeSelectionKey(int key)
 {
	switch (key) {
	case ALT:
	case CONTROL:
	case SHIFT:
		_selectionKey = key;
		break;
	default:
		// Unsupported keys are logged, and the previous key is kept.
		Logger.getLogger(cgSelectionController.class.getName()).log(Level.WARNING, "Unsupported Selection Key "+key);
	}
 }

public void deleteSelectedShapes()
{
	if(_selectedShapes != null)
	{
		// If this was run without a manipulation layer then there is no copying back from the manipulation to the data layer required
		if (_manipulationLayer != null) {
			// The shapes are put back on _layer first, so the removal below takes them off the
			// layer they came from.
			transferAllShapesBackToDataLayer();
		}
		
		// Now that the shape is back on its original layer we can delete it cleanly
		if (_layer != null) {
			for(int j=0; j<_selectedShapes.size(); j++)
			{
			  cgShape shape = _selectedShapes.get(j);
			  if (_layer instanceof cgShapeCollection) {
			  	((cgShapeCollection)_layer).removeShape(shape);
			  }
			}
		}
		
		removeControlLayer();
		_selectedShapes.clear();
		_selectedShapesBBoxes.clear();
	    _shapeStackIndexList.clear();
		_lastSelectedShape = null;
		_mode = SELECTION_MODE;
		_view.repaint();
	}
}

public List<cgShape> getSelectedShapes()
{
    // Returns a copy, so callers cannot change the selection list through it.
    List<cgShape> listOfShapes = new ArrayList<cgShape>(_selectedShapes.size());
    listOfShapes.addAll(_selectedShapes);
    return listOfShapes;
}

public void addShapeToSelected(cgShape shape)
{
    // Only do this if it isn't currently selected
    if (_selectedShapes.contains(shape)) {
      return;
    }
    _selectedShapes.add(shape);
	
	  // call a friendly callback in case the shape is interested in knowing
	  shapeHasBeenSelected(shape);
	
	  // Now that we've selected the shape, move the actual shape into the manipulation layer
	  if (_manipulationLayer != null) {
	  		transferShapeToManipulationLayer(shape);
	  }
	
	  refreshControlLayer();
}
	
public void unselectShape(cgShape shape)
{
    // Only do this if it is currently selected
    if (_selectedShapes.contains(shape)) {
		
		// call a friendly callback in case the shape is interested in knowing
		shapeHasBeenDeselected(shape);
		
		if (_manipulationLayer != null) {
			// Only the last matching entry is moved back and dropped, keeping the stack list in
			// step with the selection.
			for (int j=_shapeStackIndexList.size()-1; j>=0; j--) {
        SelectedShape tmpShape = _shapeStackIndexList.get(j);
				if (tmpShape.shape == shape) {
					// Now that we want to unselect the shape, move it back to the data layer
					transferShapeBackToDataLayer(tmpShape.shape, tmpShape.stackIndex);
					_shapeStackIndexList.remove(j);
					break;
				}
			}
		}
		
		_selectedShapes.remove(shape);
      refreshControlLayer();
    }
		
}
	
public void unselectAllShapes()
{
	// This only runs the callbacks and clears the lists; shapes are not moved back, so callers
	// transfer them first when a manipulation layer exists.
	for(int j=_selectedShapes.size()-1; j>=0; j--)
	{
		cgShape shape = _selectedShapes.get(j);

		// call a friendly callback in case the shape is interested in knowing
		shapeHasBeenDeselected(shape);

	}
	_selectedShapes.clear();
	_selectedShapesBBoxes.clear();
	_shapeStackIndexList.clear();
}
	
public void refreshControlLayer()
{
    removeControlLayer();
    // removeControlLayer has set _controlLayer to null, so the handles are built on a fresh layer.
    _controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
}

// When true (the default), the selection operation(s) is done in device space, when false, model space will be used
public void setSelectionInDeviceSpace(boolean deviceSpace) { _deviceSpace = deviceSpace; }

public void setSelectionViewFilter(cgViewFilter viewFilter) { _viewFilter = viewFilter; }
public void setSelectionByPoint(int coarseness) { _selectionMode = SELECT_BY_POINT; _coarseness = coarseness; }
public void setSelectionByEllipse() { _selectionMode = SELECT_BY_ELLIPSE; }
public void setSelectionByRectangle() { _selectionMode = SELECT_BY_RECTANGLE; }
public void setSelectionByPolygon() { _selectionMode = SELECT_BY_POLYGON; }
public boolean isSelectionByPoint() { return (_selectionMode == SELECT_BY_POINT); }

// Sets whether a point selection uses the intersection test. This is false by default
public void setPointSelectionByIntersectionOnly(boolean intersectOnly) { _pointSelectByIntersectionOnly = intersectOnly; }
public boolean isPointSelectionByIntersectionOnly() { return _pointSelectByIntersectionOnly; }

private void performPointSelection(cgLayer layer, double x, double y) {
  // Each perform method sets _selectionMode before picking because ShapePick reads it. In point
  // mode the callback only records the hit, while in area modes it adds every hit to the
  // selection.
  _selectionMode = SELECT_BY_POINT;
  if ( _deviceSpace) {
    if (_pointSelectByIntersectionOnly) {
      // _coarseness is used as both the horizontal and the vertical tolerance.
      cgDeviceSelection.selectByIntersectPoint(layer, _tr, (int)x, (int)y, _coarseness, _coarseness, new ShapePick(), _viewFilter);
    } else {
      cgDeviceSelection.selectByPoint(layer, _tr, (int)x, (int)y, _coarseness, _coarseness, new ShapePick(), _viewFilter);
    }
  } else {
  	if (_pointSelectByIntersectionOnly) {
	  cgModelSelection.selectByIntersectPoint(layer, _tr, x, y, _coarseness, _coarseness, new ShapePick(), _viewFilter);
    } else {
  	cgModelSelection.selectByPoint(layer, _tr, x, y, _coarseness, _coarseness, new ShapePick(), _viewFilter);
  }
}
}

private void performEllipseSelection(cgLayer layer, Ellipse2D.Double ellipse) {
  _selectionMode = SELECT_BY_ELLIPSE;
  if(layer == null || ellipse == null) {
    return;
}
  if(_deviceSpace)
	{
	  // The ellipse becomes a point pick at its centre, with the half axes as tolerances. For
	  // example, x 10, y 20, width 40 and height 30 give centre (30, 35) and tolerances 20 and 15,
	  // truncated to int.
	  cgDeviceSelection.selectByPoint(layer, _tr, (int)(ellipse.x + ellipse.width/2), (int)(ellipse.y + ellipse.height/2),
	      (int)(ellipse.width/2), (int)(ellipse.height/2), new ShapePick(), _viewFilter);
	} else {
	  cgModelSelection.selectByPoint(layer, _tr, ellipse.x + ellipse.width/2, ellipse.y + ellipse.height/2,
	      ellipse.width/2, ellipse.height/2, new ShapePick(), _viewFilter);
	}
}

private void performRectangleSelection(cgLayer layer, cgRect rect, int pickingMode) {
  _selectionMode = SELECT_BY_RECTANGLE;
  if(_deviceSpace) {
	  cgDeviceSelection.selectByRect(layer, _tr, rect, new ShapePick(), _viewFilter, pickingMode);
	} else {
	  cgModelSelection.selectByRect(layer, _tr, rect, new ShapePick(), _viewFilter, pickingMode);
	}
}

private void performPolygonSelection(cgLayer layer, cgPolygon polygon, int pickingMode) {
  _selectionMode = SELECT_BY_POLYGON;
  if(_deviceSpace) {
    cgDeviceSelection.selectByPolygon(layer, _tr, polygon, new ShapePick(), _viewFilter, pickingMode);
  } else {
    cgModelSelection.selectByPolygon(layer, _tr, polygon, new ShapePick(), _viewFilter, pickingMode);
  }
}

	private cgTransformation calcTransformation()
	{
		cgTransformation tr;
		// Then Get necessary view items
		if (_view instanceof cgPlotView)
		{
			tr = ((cgPlotView)_view).getTransformation();
		} else if (_view instanceof cgStackedPlotView) {
			tr = ((cgStackedPlotView)_view).getTransformation();
		} else {
			tr = new cgTransformation();
		}
		
		return tr;
	}
	
	private Point calcPoint(MouseEvent e)
	{
		// get point and transform
		int mx, my;
		// convert local point to view point
		if (_view instanceof cgPlotView) {
			// Adds the view position so the point is in view coordinates rather than component
			// coordinates.
			mx = e.getX() + ((cgPlotView)_view).getViewPosition().x;
			my = e.getY() + ((cgPlotView)_view).getViewPosition().y;
		} else if (_view instanceof cgStackedPlotView) {
			mx = e.getX() + ((cgStackedPlotView)_view).getViewPosition().x;
			my = e.getY() + ((cgStackedPlotView)_view).getViewPosition().y;
		} else {
			mx = e.getX();
			my = e.getY();
		}
		
  	// Refreshes _tr on every mouse event so later device/model conversions use the view's current
  	// transformation.
  	_tr = calcTransformation();
		
		return new Point(mx,my);
		
	}

	// You can't run this carelessly because you might remove a handle that was set up to do element editing with clicking,
	// such as point removing or insertion.
private void removeControlLayer()
{
    // remove the control layer
    if (_controlLayer != null) {
      // When using the cgStackedPlotView mechanism we must use the special control model
      if (_view instanceof cgStackedPlotView) {
      	_controlModel.removeLayer(_controlLayer);
      } else {
      	_model.removeLayer(_controlLayer);
      }	
		_controlLayer = null;
    }
}
	
	private cgContainerModel getControlModel()
	{
		// we must always return the originating model, unless we've opted for using a special stacked view, in
		// which case we must return a special control model
		if (_view instanceof cgStackedPlotView) {
		 	return _controlModel;
		} else {
			return _model;
		}
	}

	private void transferShapeToManipulationLayer(cgShape shape)
	{
		// Stays -1 for layers that are only a cgShapeCollection, which keeps no stack order; those
		// shapes are appended when they are returned.
		int stackIndex = -1;
		
		// nothing to transfer without a data layer
		if (_layer == null) {
			return;
		}
		
		// Do the following sequence of events
		// 0.) Find out the stack index in the source layer
		// 1.) Remove shape from source layer
		// 2.) Add shape to the manipulation layer
		// 3.) Save the stack order in a list that shadows the selected shapes
		if (_layer != null) {
			if (_layer instanceof cgIndexedShapeCollection) {
				// A shape not on the data layer, such as one already moved to the manipulation
				// layer, is left alone and gets no stack entry.
				if (!((cgIndexedShapeCollection)_layer).containsShape(shape)) {
					return;
				}
				stackIndex = ((cgIndexedShapeCollection)_layer).getShapeIndex(shape);
				((cgIndexedShapeCollection)_layer).removeShape(shape);
			} else if (_layer instanceof cgShapeCollection) {
				if (!((cgShapeCollection)_layer).containsShape(shape)) {
					return;
				}
				stackIndex = -1;
				((cgShapeCollection)_layer).removeShape(shape);
			}
		}
			
		_manipulationLayer.addShape(shape);
		SelectedShape newShape = new SelectedShape(shape, stackIndex);
		_shapeStackIndexList.add(newShape);
	}

	private void transferShapeBackToDataLayer(cgShape shape, int stackIndex)
	{
		// nothing to transfer without a data layer
		if (_layer == null) {
			return;
		}
		
		// Remove the shape from the manipulation layer and put it back in the data layer at its saved stack index
		if (!_manipulationLayer.containsShape(shape)) {
			return;
		}

		_manipulationLayer.removeShape(shape);
		if (_layer instanceof cgIndexedShapeCollection) {
			stackIndex = ((cgIndexedShapeCollection)_layer).addShapeAtIndex(shape, stackIndex);
		} else if (_layer instanceof cgShapeCollection) {
			((cgShapeCollection)_layer).addShape(shape);
		}
	}

	private void transferAllShapesBackToDataLayer()
	{
		// null manipulation layer indicates there is nothing to do
		if (_manipulationLayer == null) {
			return;
		}
		
		// Now put all the shapes back in their original location and one at a time
		for(int j=_selectedShapes.size()-1; j>=0; j--) {
			cgShape shape = _selectedShapes.get(j);
			if ((j >= 0) && (j < _shapeStackIndexList.size()) && !_shapeStackIndexList.isEmpty()) {
					SelectedShape tmpShape = _shapeStackIndexList.get(j);
					transferShapeBackToDataLayer(shape, tmpShape.stackIndex);
			} else {
				// With no saved index for this position, the shape goes back at index 0 of an
				// indexed layer.
				transferShapeBackToDataLayer(shape, 0);
			}
		}
	}

	private void shapeSelection(MouseEvent e)
 {
	boolean multiple = false;
	
	Point p = calcPoint(e);
	
	switch (_selectionKey) {
		case ALT:
			multiple = e.isAltDown();
			break;
		case CONTROL:
			multiple = e.isControlDown();
			break;
		case SHIFT:
			multiple = e.isShiftDown();
			break;
	}

	// _x and _y hold the press position in device or model space, following _deviceSpace.
	// shapeEdition reads them as the previous position, so both must use the same space.
	if(_deviceSpace)
	{
		_x = p.x;
		_y = p.y;
	}
	else
	{
		// Only the origin of the inverse-transformed 1 by 1 box is kept as the model point.
		cgRect transBox = new cgRect((double)p.x, p.y, (double)p.x+1, p.y+1);
		transBox = _tr.inverseTransform(transBox);
		_x = transBox.x;
		_y = transBox.y;
	}

		// reset before looking for a handle under the mouse
		_controlPoint = null;
		
	// Handles are tested before shapes, so a click on a handle starts scaling, rotating or vertex
	// dragging instead of changing the selection.
	if(_controlLayer != null)
	{
	  performPointSelection(_controlLayer, _x, _y);
		

		// If this isn't null then we've selected a handle, else we'll drop into the area to select something
	  if(_controlPoint != null)
	  {
			// if its a bounding box point then we are scaling
			if(_controlPoint instanceof BoundingBoxPoint)
			{
				if(_rotate)
					_mode = EDIT_ROTATE_MODE;
				else
					_mode = EDIT_SCALE_MODE;
			}
			else // Drag point
			{
				_mode = EDIT_DRAG_VERTEX_MODE;
			}

			_lastSelectedShape = _controlPoint.getSelectedShape();
	  }
	  else // no control point selection has been made so look for another shape
	  {
			_newSelectedShape = null;
			// If we are using the manipulation layer then we should first search for shapes here and without
			// finding anything then try searching on the main data layer
			if (_manipulationLayer != null) {
				performPointSelection(_manipulationLayer, _x, _y);
				if (_newSelectedShape == null) {
					performPointSelection(_layer, _x, _y);
				}
			} else {
				// then there is no manipulation layer, so search the data layer
				performPointSelection(_layer, _x, _y);
			}

			if(_newSelectedShape != null)
			{
				if(_selectedShapes.contains(_newSelectedShape)) // clicked on an already selected shape
				{
					// With the multi-selection key held, clicking a selected shape toggles it off.
					// Without the key, the click starts a move of the whole selection.
					if(multiple)
					{
						unselectShape(_newSelectedShape);
						_mode = SELECTION_MODE;
					}
					else
					{
						_mode = EDIT_MOVE_MODE;
						_lastSelectedShape = _newSelectedShape;
					}
				}
				else // select it
				{
					if(!multiple) // before selecting it, clear the previous selection
					{
						if (_manipulationLayer != null) {
							// The shapes must go back to the data layer before unselectAllShapes
							// clears the selection and index lists, because the transfer reads
							// both.
							transferAllShapesBackToDataLayer();
						}
						unselectAllShapes();
					}

					_selectedShapes.add(_newSelectedShape);
				
					// call a friendly callback in case the shape is interested in knowing
					shapeHasBeenSelected(_newSelectedShape);
				
					// Now that we've selected the shape, move the actual shape into the manipulation layer
					if (_manipulationLayer != null) {
						transferShapeToManipulationLayer(_newSelectedShape);
					}
				
					_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes, getControlModel(), _controlLayer);
					_mode = SELECTION_MODE;
				}
			}
			else  // there is no shape under the mouse click so unselect the shapes
			{
				removeControlLayer();
				
				if (_manipulationLayer != null) {
					transferAllShapesBackToDataLayer();
				}
				unselectAllShapes();

				_controlLayer = null;
				_lastSelectedShape = null;
				_mode = SELECTION_MODE;
				_view.repaint();
			}
	  }
	}
	else // we don't have a control layer, just add the shape
	{
			// With no handles shown, a hit is added to the selection and handles are built for it.
			_newSelectedShape = null;
			performPointSelection(_layer, _x, _y);

      if(_newSelectedShape != null)
			{
			_selectedShapes.add(_newSelectedShape);
				
				// call a friendly callback in case the shape is interested in knowing
				shapeHasBeenSelected(_newSelectedShape);
			
				// Now that we've selected the shape, move the actual shape into the manipulation layer
				if (_manipulationLayer != null) {
					transferShapeToManipulationLayer(_newSelectedShape);
				}
			
				_lastSelectedShape = _newSelectedShape;
		
		_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
		_mode = SELECTION_MODE;
			}
	}
 }
 
 // insert a new vertex into the selected shapes at the mouse location
private void insertVertex(MouseEvent e, int MouseEventType)
{
	Point p = calcPoint(e);
	// p is a device point in either selection space, and the controller takes model coordinates.
	cgRect point = _tr.inverseTransform(new cgRect((double)p.x, p.y, (double)p.x, p.y));
	_editController.insertVertex(_selectedShapes, point.x, point.y);
	_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
}

// remove a vertex of the selected shapes at the mouse location
private void removeVertex(MouseEvent e, int MouseEventType)
{
	Point p = calcPoint(e);
	// p is a device point in either selection space, and the controller takes model coordinates.
	cgRect point = _tr.inverseTransform(new cgRect((double)p.x, p.y, (double)p.x, p.y));
	_editController.removeVertex(_selectedShapes, point.x, point.y);
	_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
}

// edit shape by moving, scaling, rotating or modifying points, or select shapes by area
private void shapeEdition(MouseEvent e, int MouseEventType)
{
	double x, y, xold,yold,xnew,ynew;
	Point p = calcPoint(e);

	if(_deviceSpace)
	{
		// Change old XY locations in the class to model space
		cgRect transBox = new cgRect((double)p.x, p.y, p.x+1, p.y+1);
		transBox = _tr.inverseTransform(transBox);
		xnew = transBox.x;
		ynew = transBox.y;

		// Converts the previous device position to model space so the delta is in model units. For
		// example, if the inverse transform maps 2 pixels to 1 unit, a drag from x 100 to x 110
		// gives a delta of 5.
		transBox = new cgRect(_x, _y, _x+1, _y+1);
		transBox = _tr.inverseTransform(transBox);
		xold = transBox.x;
		yold = transBox.y;
		
		// compute delta;
		x = xnew - xold;
		y = ynew - yold;

		// save device space position
		_x = (double)p.x;
		_y = (double)p.y;
	}
	else
	{
		cgRect transBox = new cgRect((double)p.x, p.y, p.x+1, p.y+1);
		transBox = _tr.inverseTransform(transBox);
		xnew = transBox.x;
		ynew = transBox.y;

		// compute delta
		x = xnew - _x;
		y = ynew - _y;

		_x = xnew;
		_y = ynew;
	}


	switch( _mode )
	{
	case EDIT_MOVE_MODE:
		{
			// Type 6 ends the edit and returns to selection mode. Any other type applies the
			// increment and rebuilds the handles around the changed shapes.
			if( MouseEventType != MouseEventConstants.MOUSE_RELEASED_EVENT)
			{
				_editController.translateShapes(_selectedShapes, x, y);
				_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
			}
			else
			{
				_mode = SELECTION_MODE;
			}
			break;
		}
	case EDIT_SCALE_MODE:
		{
			if( MouseEventType != MouseEventConstants.MOUSE_RELEASED_EVENT)
			{
				_editController.scaleShapes(_selectedShapes, x, y,_controlPoint.getID());
				_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
			}
			else
			{
				_mode = SELECTION_MODE;
			}
			break;
		}
	case EDIT_ROTATE_MODE:
	case EDIT_DRAG_EDGE_MODE:
	case EDIT_INSERT_VERTEX_MODE:
	case EDIT_DELETE_VERTEX_MODE:
		{
			// These modes perform no edit here; type 6 only returns to selection mode.
			if( MouseEventType == MouseEventConstants.MOUSE_RELEASED_EVENT)
				_mode = SELECTION_MODE;
			break;
		}
	case EDIT_DRAG_VERTEX_MODE:
		{
			if( MouseEventType != MouseEventConstants.MOUSE_RELEASED_EVENT)
			{
				_editController.translateVertex(_selectedShapes, x, y,_controlPoint.getID());
				_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
			}
			else
			{
				_mode = SELECTION_MODE;
			}
			break;
		}
	case SELECTION_MODE:
	{
		// selection of objects by area
		switch(_selectionMode)
		{
		case SELECT_BY_POINT:
		{
			break;
		}
		default: 
			{
			// start drawing the selection area
			if(MouseEventType == MouseEventConstants.MOUSE_BUTTON1_PRESS_EVENT)
			{
				// init edit controller for shape gradual creation
				if (_controlLayer == null) {
					_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes, getControlModel(), _controlLayer);
				}
				
				cgGraphicAttribute attr = new cgGraphicAttribute(_controlModel);
				
				// set the selection color
				attr.setLineColor(Color.red);
				// selection outline line and fill styles
				attr.setLineStyle(3);
				attr.setFillStyle(2);
				
				// selection mode dependent actions
				switch(_selectionMode)
				{
				case SELECT_BY_ELLIPSE:
					{
						// Creators are built once per area selection and cleared when it ends, so
						// a new one picks up the current control layer and attributes.
						if (_EllipseShapeObj == null) {
							_EllipseShapeObj = new cgEllipseShapeCreator(_controlModel, _controlLayer, _view);
							_currentShapeObj = _EllipseShapeObj;
							_currentShapeObj.setAttribute(attr);
							_currentShapeObj.SetEnabled(true);
						}
						_currentShapeObj.ProcessMouseEvent(p, MouseEventType);
					}
					return;

				case SELECT_BY_RECTANGLE:
					{
						if (_RectShapeObj ==null) {
							_RectShapeObj = new cgRectShapeCreator(_controlModel, _controlLayer, _view);
							_currentShapeObj = _RectShapeObj;
							_currentShapeObj.setAttribute(attr);
							_currentShapeObj.SetEnabled(true);
						}
						_currentShapeObj.ProcessMouseEvent(p, MouseEventType);						
					}
					return;
				case SELECT_BY_POLYGON:
					{
						if (_PolylineShapeObj == null) {
							_PolylineShapeObj = new cgPolylineShapeCreator(_controlModel, _controlLayer, _view, true);
							_currentShapeObj = _PolylineShapeObj;
							_currentShapeObj.setAttribute(attr);
							_currentShapeObj.SetEnabled(true);
						}
						_currentShapeObj.ProcessMouseEvent(p, MouseEventType);						
					}
					return;
				default:
					return;
				}
			}
			else if(MouseEventType == MouseEventConstants.MOUSE_DRAGGED_EVENT)
			{
				// Drag events are forwarded only once drawing has started.
				if (_currentShapeObj != null) {
					_currentShapeObj.ProcessMouseEvent(p, MouseEventType);
				}
			}
			else if(MouseEventType == MouseEventConstants.MOUSE_MOVE_EVENT)
			{
				if (_selectionMode == SELECT_BY_POLYGON && _currentShapeObj != null) {
					_currentShapeObj.ProcessMouseEvent(p, MouseEventType);
				}
			}
			else if(MouseEventType == MouseEventConstants.MOUSE_BUTTON3_PRESS_EVENT)
			{
				// the polygon selection is finished here
				if(_selectionMode == SELECT_BY_POLYGON)
				{
					if (_currentShapeObj != null) {
					_currentShapeObj.ProcessMouseEvent(p, MouseEventType);
					cgShape shape = _currentShapeObj.getLastShape();
					if(shape != null) {
					
						// contains the polygon transformed to device space
						if(_deviceSpace) // do a selection by polygon in device space
					{
						// The drawn polygon's points are converted to device space in place, so
						// the polygon passed to the selection matches device-space picking.
						cgPolygon poly = (cgPolygon) shape;
						int numberOfPoints = poly.getSize();
						for(int i=0; i<numberOfPoints; i++)
						{
									x = poly.getXAt(i);
									y = poly.getYAt(i);
							cgRect box = new cgRect(x,y,x,y);
							box = _tr.transformRect(box);
									if(!poly.setPoint(i, box.x, box.y)) {
										
										Logger.getLogger(cgSelectionController.class.getName()).log(Level.WARNING, "Failed to change poly point");
									}
						}
					}
					performPolygonSelection(_layer, (cgPolygon)shape, 4);
					// Removes the drawn outline so it is not left on the control layer after the
					// selection.
					_controlLayer.removeShape(shape);
						// select the shapes that belong on the transient layer, they are the ones we want to edit
						if (_manipulationLayer != null) {
							// Shapes added by the area pick are moved onto the manipulation layer.
							// Shapes already there are no longer on the data layer, so
							// transferShapeToManipulationLayer skips them.
							for (int j=0; j<_selectedShapes.size(); j++) {
								cgShape currShape = _selectedShapes.get(j);
								transferShapeToManipulationLayer(currShape);
							}
						}
						_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
					}
					}
					// Cleared even when no polygon was produced, so the next area selection starts
					// with a new creator.
					_currentShapeObj = null;
					_PolylineShapeObj = null;

					// force switch back to normal selection mode
					_selectionMode = SELECT_BY_POINT;
				}
			}
			else if(MouseEventType == MouseEventConstants.MOUSE_RELEASED_EVENT)
			{
				if (_currentShapeObj == null) {
					return;
				}
				
				// Polygons finish on type 3 instead, so a type 6 event must not end them.
				if(_selectionMode == SELECT_BY_POLYGON) {
					return;
				}

					_currentShapeObj.ProcessMouseEvent(p, MouseEventType);
					cgShape shape = _currentShapeObj.getLastShape();
					
					if(shape != null)
					{
					Ellipse2D.Double selectionEllipse;
					switch(_selectionMode)
					{
						case SELECT_BY_ELLIPSE:
						{
							selectionEllipse = ((cgEllipse)shape).getEllipse();

							if(_deviceSpace) // do a selection by point in device space
							{
								cgRect bbox = ((cgEllipse)shape).getBoundingBox(_tr);
								if (bbox == null) {
									return;
							}
								bbox = _tr.transformRect(bbox);
								// Rebuilds the ellipse from the device-space box so
								// performEllipseSelection gets device coordinates.
								selectionEllipse = new Ellipse2D.Double(bbox.x, bbox.y, bbox.width, bbox.height);
							}
							performEllipseSelection(_layer, selectionEllipse);
							break;
					}
						case SELECT_BY_RECTANGLE:
					{
							cgRect bbox = ((cgRectangle)shape).getRectangle();
						if(_deviceSpace) // do a selection by rect in device space
						{
							bbox = _tr.transformRect(bbox);
						}
							performRectangleSelection(_layer, bbox, 4);
						break;
					}
						default: break;
					}
					_controlLayer.removeShape(shape);
					// select the shapes that belong on the transient layer, they are the ones we want to edit
					if (_manipulationLayer != null) {
						for (int j=0; j<_selectedShapes.size(); j++) {
							cgShape currShape = _selectedShapes.get(j);
							transferShapeToManipulationLayer(currShape);
						}
					}
					_controlLayer = _editController.createCtlHandlesBBoxes(_selectedShapes,getControlModel(), _controlLayer);
					}
				_currentShapeObj = null;
				_RectShapeObj = null;
				_EllipseShapeObj = null;

				// force switch back to normal selection mode
				_selectionMode = SELECT_BY_POINT;
			}
			break;
			}
		}
		break;
	}
	default:
		break;
	}

}

class ShapePick implements cgSelectorCallback
{
	public boolean shapeSelected(Shape shape){ return true; }
	public boolean shapeSelected(cgLayer layer){ return true; }
	public boolean shapeSelected(cgShape shape)
	{
		if(shape != null)
		{
			if(shape instanceof ShapeSelectionControlPoint)
			{
				// Handles are reported through _controlPoint instead of being selected;
				// shapeSelection checks it after picking on the control layer.
				_controlPoint = (ShapeSelectionControlPoint) shape;
				return false;
			}
			else
			{
				cgRect tmpBBox = shape.getBoundingBox(_tr);
				
				// it's an object which has no bounding box so just return
			    if(tmpBBox == null)
					return false;
				
				// In point mode, or for a shape already selected, the hit is only recorded in
				// _newSelectedShape, and shapeSelection decides whether to add it.
				if(_selectionMode == SELECT_BY_POINT || _selectedShapes.contains(shape))
				{
				}
				else
				{
					_selectedShapes.add(shape);
					// call a friendly callback in case the shape is interested in knowing
					shapeHasBeenSelected(shape);
					cgRect savedBBox = new cgRect(tmpBBox);
					// Bounding boxes are stored only here, so _selectedShapesBBoxes holds entries
					// just for shapes added by an area selection.
					_selectedShapesBBoxes.add(savedBBox);
				}
				
				_newSelectedShape = shape;
				return true;
			}	
		}
		return false;
	}
  }
}
