package com.quavilio.jcarnac2d.view.datatransfer;

import com.quavilio.jcarnac2d.edit.cgEditorController;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeAdapter;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgModelTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Allows user to manipulate system clipboard for copy/paste operations.
 */

public class cgClipBoard implements ClipboardOwner
{
	private Clipboard clipboard;

	/**
	 * Default constructor, allocates new clipboard and registers this.
	 */
	public cgClipBoard()
	{
		// This is the system clipboard, so its contents are shared with other applications.
		clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
		ArrayList<cgShape> list=new ArrayList<cgShape>();
		cgTransferable tList=new cgTransferable(list);

		// Puts an empty list on the clipboard so this instance becomes owner, replacing whatever
		// was there before.
		clipboard.setContents(tList,this);
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		// Only logs. Another owner has replaced the contents, and nothing here is restored.
		Logger.getLogger(cgClipBoard.class.getName()).log(Level.INFO, "Clipboard contents replaced");
	}

	/**
	 * Puts a copy of given shapeList (List of cgShape) onto system clipboard for
	 * later pasting. Call to paste returns a deep copy of the shapes currently on
	 * the clipboard.
	 *
	 * @param shapeList The shape list to put on the clipboard.
	 */
	public void copyShapesToClipboard(List<cgShape> shapeList)
	{
		ArrayList<cgShape> newList=new ArrayList<cgShape>();
			cgShape shape;

			for(int j=0;j<shapeList.size();j++)
			{
			// Each shape is cloned, so later edits to the originals do not change the clipboard. A
			// shape whose clone fails is logged and skipped, so the stored list can be shorter
			// than the input.
			try{
			shape=shapeList.get(j);
			shape=(cgShape)shape.clone();
			newList.add(shape);
			}catch(Exception e)
			{

			     Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", e);
			}
			}

		cgTransferable tList = new cgTransferable(newList);
		clipboard.setContents(tList,this);
	}

	/**
	 * Transfers all cgShape objects stored on the clipboard into the given
	 * cgPlotView at device coordinate xDeviceCoord,yDeviceCoord of the given
	 * view.
	 *
	 * @param view The view to paste contents into.
	 * @param layer The layer to add the pasted shapes to.
	 * @param xDeviceCoord The horizontal device coordinate of the view to paste
	 *		contents onto.
	 * @param yDeviceCoord The vertical device coordinate of the view to paste
	 *		contents onto.
	 */
	public void copyShapesFromClipboard(cgPlotView view,cgLayer layer,int xDeviceCoord,int yDeviceCoord)
	{
		double deltaX=0.0,deltaY=0.0;
		cgShape shape=null;
		ArrayList<cgShape> list=null,singleList=new ArrayList<cgShape>();
		cgRect transBox;
		cgEditorController editController=new cgEditorController(view);

		Transferable transferable=clipboard.getContents(this);
		if(transferable==null)
			return;
		try
		{
			// If the contents came from elsewhere and lack this flavor, the exception is logged,
			// list stays null and the method returns.
			list=(ArrayList<cgShape>)transferable.getTransferData(cgTransferable.carnacShapeFlavor);
		}
		catch (IOException excep)
		{
			Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", excep);
		}
		catch (UnsupportedFlavorException excep)
		{
			Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", excep);
		}
		if(list==null)
			return;

		// Picks the box with the lowest x. Its y is also used as the reference, not the lowest y
		// overall. Shapes with no box are ignored, and with none at all the origin is used.
		cgRect lowXBBox=null;
		for(int i=0;i<list.size();i++)
		{
			shape=list.get(i);
			cgRect bBox = shape.getBoundingBox(view.getTransformation());
			if (lowXBBox==null) lowXBBox=bBox;
			else if (bBox!=null && bBox.x<lowXBBox.x) lowXBBox=bBox;
			 // find the bounding box with the lowest x
		}

		if(lowXBBox==null) {
			lowXBBox=new cgRect(0.0,0.0,0.0,0.0);
		}

		for(int i=0;i<list.size();i++)
		{
			try{
			shape=list.get(i);
			// Pasting clones again, so the same clipboard contents can be pasted more than once.
			shape=(cgShape)shape.clone();

			transBox=new cgRect(xDeviceCoord,yDeviceCoord,xDeviceCoord+1,yDeviceCoord+1);
			transBox=view.getTransformation().inverseTransform(transBox);

			// If the paste point maps to model (10,5) and the reference box starts at (2,3), every
			// shape moves by (8,2). The reference corner lands on the paste point and the others
			// keep their relative offsets.
			deltaX=transBox.x-lowXBBox.x;
			deltaY=transBox.y-lowXBBox.y;
			// translate shape and add to our view
			singleList.clear();
			singleList.add(shape);
			// Shapes are moved one at a time through singleList. A clone is added only when the
			// layer is a cgShapeCollection.
			editController.translateShapes(singleList,deltaX,deltaY);

			// add Shape to Active Layer
			if(layer instanceof cgShapeCollection) ((cgShapeCollection)layer).addShape(shape);
			}catch(Exception e)
			{

				Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", e);
			}

		}
	}

	/**
	 * Transfers all cgShape objects stored on the clipboard into the given
	 * shape adapter at model coordinate xModelCoord,yModelCoord of the given
	 * view.
	 *
	 * @param view The view to paste contents onto.
	 * @param adapter The shape adapter to insert the pasted shapes into.
	 * @param xModelCoord The horizontal model coordinate of the view to paste
	 *        contents onto.
	 * @param yModelCoord The vertical model coordinate of the view to paste
	 *        contents onto.
	 */
	public void copyShapesFromClipboard(cgModelTransformation view,cgShapeAdapter adapter,int xModelCoord,int yModelCoord)
	{
		cgShape shape=null;
		ArrayList<cgShape> list=null;
		cgRect bBox,transBox;
		cgTransformation tr;

		Transferable transferable=clipboard.getContents(this);
		if(transferable==null)
			return;
		try
		{
			list=(ArrayList<cgShape>)transferable.getTransferData(cgTransferable.carnacShapeFlavor);
		}
		catch(Exception excep)
		{
			Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", excep);
		}

		if(list==null)
			return;

		double xLow=0.0,yLow=0.0;

		// compute lowest corner of the shapes' bounding boxes
		for(int i=0;i<list.size();i++)
		{
			shape=list.get(i);
			bBox=shape.getBoundingBox(view.getTransformation());
			if(bBox!=null)
			    {
    			    // Unlike the device-coordinate overload, x and y minimums are taken
    			    // separately, giving the lowest corner over all boxes.
    			    if(i==0 || bBox.x<xLow) xLow=bBox.x;
    			    if(i==0 || bBox.y<yLow) yLow=bBox.y;
			    }
		}

		transBox=new cgRect(xModelCoord,yModelCoord,xModelCoord+1,yModelCoord+1);

		// deltaX and deltaY
		tr=new cgTransformation();
		// With lowest corner (2,3) and a paste at (10,5), the translation is (8,2).
		tr.translate(transBox.x-xLow,transBox.y-yLow);

		// Exceptions for single shapes are caught inside the loop, so closeTransaction is still
		// reached for them.
		adapter.openTransaction();

		for(int i=0;i<list.size();i++)
		{
			try {
				shape=list.get(i);
				shape=(cgShape)shape.clone();

				// apply transformation
				if(shape instanceof cgTransformable) {
					// A shape is moved only when bit value 1 is set in its allowed types.
					// Otherwise it is inserted where it was.
					if((((cgTransformable)shape).getAllowedTransformationType()&cgTransformable.TYPE_TRANSLATION)!=0)
						((cgTransformable)shape).applyTransformation(tr);
				} else if(shape instanceof cgGeneralPath) {
					((cgGeneralPath)shape).transform(tr);
					((cgGeneralPath)shape).invalidate();
				}

				adapter.insert(shape);
			}
			catch(Exception e)
			{
				Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", e);
			}
		}

		adapter.closeTransaction();
	}

	/**
	 * Transfers all cgShape objects stored on the clipboard into the given
	 * shape adapter without moving them.
	 *
	 * @param adapter The the shape adapter to paste contents to.
	 */
	public void copyShapesFromClipboard(cgShapeAdapter adapter)
	{
		cgShape shape=null;
		ArrayList<cgShape> list=null;

		Transferable transferable=clipboard.getContents(this);
		if(transferable==null)
			return;
		try
		{
			list=(ArrayList<cgShape>)transferable.getTransferData(cgTransferable.carnacShapeFlavor);
		}
		catch(Exception excep)
		{
			Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", excep);
		}

		if(list==null) return;
		adapter.openTransaction();
		// The finally block closes the transaction even if cloning or inserting throws past the
		// inner catch.
		try {
			for(int i=0;i<list.size();i++)
			{
				try
				{
					shape=list.get(i);
					shape=(cgShape)shape.clone();
					adapter.insert(shape);
				}
				catch(Exception e)
				{
					Logger.getLogger(cgClipBoard.class.getName()).log(Level.WARNING, "Transfer data error", e);
				}
			}
		}
		finally
		{
			// finish transaction, even if the user throws an exception in
			// cloning or inserting
			adapter.closeTransaction();
		}
	}

}
