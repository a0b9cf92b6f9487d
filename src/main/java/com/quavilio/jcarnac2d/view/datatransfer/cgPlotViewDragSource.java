package com.quavilio.jcarnac2d.view.datatransfer;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The source that for plot shape drag and drop operations.
 */
public class cgPlotViewDragSource implements DragGestureListener, DragSourceListener
{
	 protected cgPlotView myView;
	 protected cgTransferable shapeList;

	 /**
	  * Default constructor
	  *
	  * @param view the view for dragging
	  */
	 public cgPlotViewDragSource(cgPlotView view)
	 {

		  myView=view;

		  DragSource dragSource=DragSource.getDefaultDragSource();

		  // Registers this listener on the view for both copy and move gestures.
		  dragSource.createDefaultDragGestureRecognizer(myView,DnDConstants.ACTION_COPY_OR_MOVE,this);
	}

	/**
	* @see DragGestureListener#dragGestureRecognized(DragGestureEvent dge)
	*/
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		// No drag starts unless setSourceDragObjects was called since the last drag started.
		if(shapeList==null) return;

		dge.getDragOrigin();

		// start the drag
		try
		{
			dge.startDrag(null,shapeList,this);
			// Cleared only after startDrag succeeds, so each list is dragged once. After a failure
			// the list is kept for the next gesture.
			shapeList=null;
		}
		catch(InvalidDnDOperationException ex)
		{
			Logger.getLogger(cgPlotViewDragSource.class.getName()).log(Level.WARNING, "Drug operation error", ex);
		}
	}

	public void dragEnter(DragSourceDragEvent dsde)
	{
	}

	public void dragOver(DragSourceDragEvent dsde)
	{
	}

	public void dragExit(DragSourceEvent dse)
	{
	}

	public void dropActionChanged(DragSourceDragEvent dsde)
	{
	}

	public void dragDropEnd(DragSourceDropEvent dsde)
	{
	}

	/**
	 * Sets shapes to be transferred during drag operation.
	 *
	 * @param list The shape list to be transferred.
	 */
	public void setSourceDragObjects(List<cgShape> list)
	{
		 // Wraps the list itself, so changes to it before the drop appear in the transferred data.
		 shapeList=new cgTransferable(list);
	}
}
