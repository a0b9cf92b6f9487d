/*
 * Selects within a separate control container before falling back to the ordinary shape selection.
 * When the outermost transaction closes, the pick shapes, or else the pick rectangle, are tested
 * against that container, and each matching non-composite shape is inserted downstream. If any
 * shape was found, the pick shapes are cleared and the inherited selection is skipped.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgRenderableContainer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.selection.cgSelectorCallback;
import com.quavilio.jcarnac2d.view.cgModelTransformation;

import java.awt.Shape;
import java.util.Iterator;

public class cgShapeControlSelector extends cgShapeSelector {
	private cgRenderableContainer _selectionContainer=null;
	
	public cgShapeControlSelector(cgRenderableContainer selectable,
			cgModelTransformation modelTransformation,
			cgRenderableContainer selection,boolean byBoundingBox) {
		super(selectable,modelTransformation,byBoundingBox);
		_selectionContainer=selection;
	}
	
	@Override
	protected boolean closeBaseTransaction() {
		if (getPickRect()==null && getPickShapes().isEmpty())
			return false;
		if (_selectionContainer!=null) {
			if (!getAdapter().openTransaction())
				return false;
			setLastSelected(null);
			if (
					!getPickShapes().isEmpty() 
					&& getLastSelected()==null) 
			{
				for(Iterator<Shape> itr=getPickShapes().iterator();itr.hasNext();) {
					select(itr.next(),
							3,
							new SelectorCallbackFalse(),
							_selectionContainer,true);			
				}
			} else {
				select(getPickRect(),
						3,
						new SelectorCallbackFalse(),
						_selectionContainer,true);
			}
			if (isActive())
				getAdapter().closeTransaction();
			// Only a hit in the control container stops the inherited selection; with no hit or no
			// container, the superclass closes as usual.
			if (getLastSelected()!=null) {
				getPickShapes().clear();
				return true;
			}
		}
		return super.closeBaseTransaction();
	}
	private class SelectorCallbackFalse implements cgSelectorCallback {
		 public boolean shapeSelected(Shape s) {
			 return true;
		 }
		 /**
		  * Composite shapes return true and are not inserted; any other shape is inserted
		  * downstream, recorded as the last selected, and returns false.
		  */
		 public boolean shapeSelected(cgShape shape){
			 if (shape instanceof cgCompositeShape) {
				 return true;
			 }
			 if (isActive()) 
				 getAdapter().insert(shape);
			 setLastSelected(shape);
			 return false;
		}
		public boolean shapeSelected(cgLayer layer) {
			return true;
		}
	}
	public cgRenderableContainer getSelectableControlContainer() {
		return _selectionContainer;
	}
	public void setSelectableControlContainer(cgRenderableContainer selectable) {
		_selectionContainer=selectable;
	}	
}
