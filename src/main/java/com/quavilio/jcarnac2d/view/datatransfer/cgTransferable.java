package com.quavilio.jcarnac2d.view.datatransfer;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Implements a supported transferable type shapes for cgClipBoard system.
 * ListFlavor is Equivalent to java.util.List, however related to
 * carnac's own List of shapes of type cgShape.
 */

public class cgTransferable implements Transferable
{
	protected List<cgShape> carnacShapeList;
	/**
	 * DataFlavor equality compares MIME type and representation class, not the readable name. Any
	 * List flavor built the same way matches this one.
	 */
	public static final DataFlavor carnacShapeFlavor=new DataFlavor(List.class,"java.util.List of J/CarnacPro objects");

	/**
	 * Indicates that this class will grap a refrence to the given shapeList.
	 *
	 * @param shapeList The shape list to work from.
	 */
	public cgTransferable(List<cgShape> shapeList)
	{
		// Keeps a reference, not a copy, so later changes to the list show in the transferred
		// data.
		carnacShapeList=shapeList;
	}

	/**
	 * Indicates if there is something stored in this object.
	 *
	 * @return Returns true if there is nothing to transfer.
	 */
	public boolean isTransferableEmpty()
	{
		return carnacShapeList.size()==0;
	}

	/**
	 * Gets the transfer data.
	 *
	 * @param flavor Flavor of the data being transfered (only one is supported).
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if(isDataFlavorSupported(flavor))
		{
			// Returns the stored list itself, so a receiver that changes it changes these
			// contents. The clipboard paste methods clone each shape instead.
			return carnacShapeList;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Returns the transfer data flavors.
	 *
	 * @return The cgShape list flavor.
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { carnacShapeFlavor };
	}

	/**
	 * Returns true if the flavor queried is supported. Only supports the
	 * cgShape list flavor.
	 *
	 * @return False for unsupported flavor.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// A null flavor is unsupported, so getTransferData(null) throws
		// UnsupportedFlavorException.
		if (flavor == null)
			return false;
		else
			return flavor.equals(carnacShapeFlavor);
	}
}
