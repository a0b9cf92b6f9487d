package com.quavilio.jcarnac2d.view.datatransfer;

import com.quavilio.jcarnac2d.edit.cgEditorController;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The drop target for plotview.
 */
public class cgPlotViewDropTarget implements DropTargetListener
{
	protected cgPlotView myView;
	protected cgLayer myLayer;
	private cgEditorController editController;
	protected DropTarget dropTarget;

	/**
	 * Default constructor, shuold pass in the component to serve as drop target.
	 *
	 * @param view The component to use as drop target.
	 * @param layer The layer to drop contents to.
	 */
	public cgPlotViewDropTarget(cgPlotView view, cgLayer layer)
	{
		myView=view;
		myLayer = layer;
		editController=new cgEditorController(view);
		// The true argument makes the target active at once, with this as its listener.
		dropTarget=new DropTarget(myView,DnDConstants.ACTION_COPY_OR_MOVE, this, true);
	}

	/**
	 * @see DropTargetListener#dragEnter(DropTargetDragEvent dtde)
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// The drag is checked only on entry; dragOver and dropActionChanged do not check again.
		acceptOrRejectDrag(dtde);
	}

	/**
	 * @see DropTargetListener#dragExit(DropTargetEvent dte)
	 */
	public void dragExit(DropTargetEvent dte)
	{
	}

	/**
	 * @see DropTargetListener#dragOver(DropTargetDragEvent dtde)
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
	}

	/**
	 * @see DropTargetListener#dropActionChanged(DropTargetDragEvent dtde)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

	/**
	 * @see DropTargetListener#drop(DropTargetDropEvent dtde)
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		double deltaX=0.0,deltaY=0.0;
		cgShape shape=null;
		ArrayList<cgShape> list=null,singleList=new ArrayList<cgShape>();
		cgRect transBox;
		// The drop point is in component coordinates; the view position makes it a device point.
		Point loc=new Point(dtde.getLocation().x+myView.getViewPosition().x, dtde.getLocation().y+myView.getViewPosition().y);

		Transferable transferable=dtde.getTransferable();

		// Only drop actions that include move are accepted, and a pure copy drop is rejected.
		if((dtde.getDropAction()&DnDConstants.ACTION_MOVE)!=0)
		{
			// The drop has to be accepted before getTransferData may be called.
			dtde.acceptDrop(dtde.getDropAction());

			try
			{
				list=(ArrayList<cgShape>)transferable.getTransferData(cgTransferable.carnacShapeFlavor);
			}
			catch(IOException e)
			{
				Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", e);
				dtde.dropComplete(false);
			}
			catch(UnsupportedFlavorException e)
			{
				Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", e);
				dtde.dropComplete(false);
			}

			if(list==null)
			{
				dtde.dropComplete(false);
				return;
			}

			cgRect lowXBBox=null;
			for(int i=0;i<list.size();i++)
			{
				shape=list.get(i);
				cgRect bBox = shape.getBoundingBox(myView.getTransformation());
				if (lowXBBox==null) lowXBBox=bBox;
				else if (bBox!=null && bBox.x<lowXBBox.x) lowXBBox=bBox;
			}

			if(lowXBBox==null) {
				lowXBBox=new cgRect(0.0,0.0,0.0,0.0);
			}

			for(int i=0;i<list.size();i++)
			{
				// The dropped shapes are not cloned; the transferred instances themselves are
				// moved and added.
				shape=list.get(i);

				transBox=new cgRect(loc.x,loc.y,loc.x+1,loc.y+1);
				transBox=myView.getTransformation().inverseTransform(transBox);

				// The lowest-x box's corner moves to the drop point, and the other shapes keep
				// their offsets from it.
				deltaX=transBox.x-lowXBBox.x;
				deltaY=transBox.y-lowXBBox.y;

				// translate shape and add to our view
				singleList.clear();
				singleList.add(shape);
				// Shapes are moved one at a time through singleList. A shape is added only when
				// the layer is a cgShapeCollection.
				editController.translateShapes(singleList,deltaX,deltaY);

				// add Shape to Active Layer
				if(myLayer instanceof cgShapeCollection) ((cgShapeCollection)myLayer).addShape(shape);
			}

			dtde.dropComplete(true);
		}
		else
		{
			dtde.rejectDrop();
		}
	}

	/**
	 * If our component supports the transfer type and the source allows
	 * copy or move, the drag will be accepted; otherwise it is rejected.
	 */
	protected boolean acceptOrRejectDrag(DropTargetDragEvent dtde)
	{
		int dropAction=dtde.getDropAction();
		int sourceActions=dtde.getSourceActions();
		boolean acceptedDrag=false;

		if(isTransferTypeAcceptable(dtde)&&(sourceActions&DnDConstants.ACTION_COPY_OR_MOVE)!=0)
		{
			// When the action has neither copy nor move, the drag is accepted as move so that drop
			// can still take it.
			if((dropAction&DnDConstants.ACTION_COPY_OR_MOVE)==0)
			{
				dtde.acceptDrag(DnDConstants.ACTION_MOVE);
				acceptedDrag=true;
			}
			else {
				dtde.acceptDrag(dropAction);
				acceptedDrag=true;
			}
		}
		else {
			dtde.rejectDrag();
		}

		return acceptedDrag;
	}

	// Different conditions handled for copy are handled here
	protected boolean isTransferTypeAcceptable(DropTargetDragEvent dtde)
	{
		// Only the shape list flavor is accepted.
		boolean isAcceptable=dtde.isDataFlavorSupported(cgTransferable.carnacShapeFlavor);
		return isAcceptable;
	}
}
