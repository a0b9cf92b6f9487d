/*
 * Draws a grid of scalar samples as a colored image by mapping each sample to a palette index and
 * each index to a color. Samples arrive as a cgImageBuffer, either given directly or wrapped from
 * a byte, short, int or float array. On render, the buffer and color table are turned into a
 * BufferedImage with an IndexColorModel, and that image is kept in _image until a palette format,
 * index range or buffer change clears it. A scene-graph node is built on the first getNode() call,
 * and the setters forward each change to that node once it exists as well as to the superclass.
 */
package com.quavilio.jcarnac2d.model.shapes.indexedimage;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgImageShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgIndexedImageShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractShape;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgByteImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgFloatImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgIntImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgShortImageBuffer;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgIndexedImage extends cgAnchoredShape
{
	/**
	 * Shared by all instances: it maps the geometry-editor interface to a single image-shape
	 * editor, and queryInterface looks here before asking the superclass.
	 */
	private static cgAbstractShape.ClassTable _classTable = 
		(new cgAbstractShape.ClassTable(1)).add(cgGeometryEditor.class, new cgImageShapeEditor());
	private cgImageBuffer _buffer;
	private cgColorTable _colorTable;
	/**
	 * Overall opacity from 0 to 255, masked to its low byte on each assignment; it scales the
	 * per-entry alpha of the color table.
	 */
	private int _transparency;
	/**
	 * Cached rendered image; null means render must rebuild it from _buffer and _colorTable before
	 * drawing.
	 */
	private BufferedImage _image;
	/**
	 * Transform from the image's pixel rectangle to the device box, recomputed on each render.
	 */
	private cgTransformation _fittr;
	/**
	 * Scene-graph counterpart, null until getNode() first builds it.
	 */
	private cgIndexedImageShapeNode _shapeNode;

	//Constructor that takes an imagebuffer (of any format)
	public cgIndexedImage (cgImageBuffer buffer, cgColorTable palette, int transparency, double x, double y, double w, double h, float angle, int alignment, boolean fixedPoint, boolean fixedSize)
	{
		super(x, y, w, h, angle, alignment, fixedPoint, fixedSize);
		_buffer = buffer;
		_colorTable = palette;
		// Masking keeps the low byte rather than clamping: 300 becomes 44 and -1 becomes 255.
		_transparency = transparency & 0xFF; //0<=_transparency<=255
	}

	//Constructor that takes data as bytes

	public cgIndexedImage (byte[] imageData, int dataOffset, int dataStride, int numberOfStrides, int imageWidth, int imageHeight, boolean transpose, boolean flip, float absMinValue, float absMaxValue, float nullValue, float indexMinValue, float indexMaxValue, cgColorTable palette, int transparency, double x, double y, double w, double h, float angle, int alignment, boolean fixedPoint, boolean fixedSize)
	{
		super(x, y, w, h, angle, alignment, fixedPoint, fixedSize);
		// The array constructors differ only in which buffer subclass wraps the data; layout,
		// flip, transpose and value-range arguments pass through unchanged.
		_buffer = new cgByteImageBuffer(imageData, dataOffset, dataStride, numberOfStrides, imageWidth, imageHeight, transpose, flip, absMinValue, absMaxValue, nullValue, indexMinValue, indexMaxValue);
		_colorTable = palette;
		_transparency = transparency & 0xFF; //0<=_transparency<=255
	}

	//Constructor that takes data as short
	public cgIndexedImage (short[] imageData, int dataOffset, int dataStride, int numberOfStrides, int imageWidth, int imageHeight, boolean transpose, boolean flip, float absMinValue, float absMaxValue, float nullValue, float indexMinValue, float indexMaxValue, cgColorTable palette, int transparency, double x, double y, double w, double h, float angle, int alignment, boolean fixedPoint, boolean fixedSize)
	{
		super(x, y, w, h, angle, alignment, fixedPoint, fixedSize);
		_buffer = new cgShortImageBuffer(imageData, dataOffset, dataStride, numberOfStrides, imageWidth, imageHeight, transpose, flip, absMinValue, absMaxValue, nullValue, indexMinValue, indexMaxValue);
		_colorTable = palette;
		_transparency = transparency & 0xFF; //0<=_transparency<=255
	}

	//Coonstructor that takes data as int
	public cgIndexedImage(int[] imageData, int dataOffset, int dataStride, int numberOfStrides, int imageWidth, int imageHeight, boolean transpose, boolean flip, float absMinValue, float absMaxValue, float nullValue, float indexMinValue, float indexMaxValue, cgColorTable palette, int transparency, double x, double y, double w, double h, float angle, int alignment, boolean fixedPoint, boolean fixedSize)
	{
		super(x, y, w, h, angle, alignment, fixedPoint, fixedSize);
		_buffer = new cgIntImageBuffer(imageData, dataOffset, dataStride, numberOfStrides, imageWidth, imageHeight, transpose, flip, absMinValue, absMaxValue, nullValue, indexMinValue, indexMaxValue);
		_colorTable = palette;
		_transparency = transparency & 0xFF; //0<=_transparency<=255
	}

	//Constructor that takes data as float
	public cgIndexedImage (float[] imageData, int dataOffset, int dataStride, int numberOfStrides, int imageWidth, int imageHeight, boolean transpose, boolean flip, float absMinValue, float absMaxValue, float nullValue, float indexMinValue, float indexMaxValue, cgColorTable palette, int transparency, double x, double y, double w, double h, float angle, int alignment, boolean fixedPoint, boolean fixedSize)
	{
		super(x, y, w, h, angle, alignment, fixedPoint, fixedSize);
		_buffer = new cgFloatImageBuffer(imageData, dataOffset, dataStride, numberOfStrides, imageWidth, imageHeight, transpose, flip, absMinValue, absMaxValue, nullValue, indexMinValue, indexMaxValue);;
		_colorTable = palette;
		_transparency = transparency & 0xFF; //0<=_transparency<=255
	}

	//Overriding the default rendering methods
	public cgNode getNode() {
		// The node is built once from the shape's current state, so rotation, visibility and
		// attribute must be copied here; later changes reach it only through the setters.
		if (_shapeNode == null) {
			cg2DNodeFactory factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
			_shapeNode = factory.createIndexedImageShapeNode(_buffer, _colorTable, _transparency, getAnchorX(), getAnchorY(), getNodeAnchorAlignment(), getWidth(), getHeight(), isOrgInDeviceSpace(), isSizeInDeviceSpace());
			_shapeNode.rotate(getRotationAngle());
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());
		}
		return _shapeNode;
	}

	/**
	 * The live node is updated first, then the inherited state, so both stay in step.
	 */
	public void rotate(float angle) {
		if (_shapeNode != null)
			_shapeNode.rotate(angle);
		super.rotate(angle);
	}

	public void setAnchor(double x, double y) {
		if (_shapeNode != null)
			_shapeNode.setAnchorPoint(x, y);
		super.setAnchor(x, y);
	}

	public void setSize(double w, double h) {
		if (_shapeNode != null)
			_shapeNode.setSize(w, h);
		super.setSize(w, h);
	}

	/**
	 * Here the superclass goes first because getNodeAnchorAlignment() reads getAlignment(), which
	 * must already hold the new code.
	 */
	public void setAlignment(int alignment) {
		super.setAlignment(alignment);
		if (_shapeNode != null)
			_shapeNode.setAlignment(getNodeAnchorAlignment());
	}

	public void setOrgInDeviceSpace(boolean orgInDeviceSpace) {
		if (_shapeNode != null)
			_shapeNode.setOrgInDeviceSpace(orgInDeviceSpace);
		super.setOrgInDeviceSpace(orgInDeviceSpace);
	}

	public void setSizeInDeviceSpace(boolean sizeInDeviceSpace) {
		if (_shapeNode != null)
			_shapeNode.setSizeInDeviceSpace(sizeInDeviceSpace);
		super.setSizeInDeviceSpace(sizeInDeviceSpace);
	}

	public void setAttribute(cgAttribute attr) {
		if (_shapeNode != null)
			_shapeNode.setAttribute(attr);
		super.setAttribute(attr);
	}

	public void setVisible(boolean visible) {
		if (_shapeNode != null)
			_shapeNode.setVisible(visible);
		super.setVisible(visible);
	}

	public void setPalette(cgColorTable table, int transparency)
	{
		//If format is different from current format, discard current image
		if (_image != null)
		{
			// The cached raster stays valid only if these four properties match, because the valid
			// index range and transparent index decide the index values written into it and the
			// format decides how alpha is built.
			if (table.getMinValidColorIndex() != _colorTable.getMinValidColorIndex() ||
				table.getMaxValidColorIndex() != _colorTable.getMaxValidColorIndex() ||
				table.getTransparentIndex() != _colorTable.getTransparentIndex() ||
				table.getColorFormat() != _colorTable.getColorFormat())
				_image = null;
			else
			{
				//Replace the color model in the buffered image (facilitate lazy update)
				IndexColorModel model = createIndexColorModel(table, transparency & 0xFF);
				// Only the color model is swapped and the existing raster is reused, so new colors
				// take effect without regenerating the indices.
				if (model != null)
					_image = new BufferedImage(model, _image.getRaster(), false, new Hashtable());
				else
					Logger.getLogger(cgIndexedImage.class.getName()).log(Level.SEVERE, "Cannot associate a color table to the indexed image.");
			}
		}

		// The new table is stored even when the image was discarded, so the next render rebuilds
		// it from this table.
		_colorTable = table;
		_transparency = transparency & 0xFF;

		if (_shapeNode != null) {
			_shapeNode.setColorTable(_colorTable);
			_shapeNode.setTransparency(_transparency);
		}
	}

	public void setIndexMinMaxValue(float indexMinValue, float indexMaxValue) {
		// The floats are compared exactly, so passing the current range again keeps the cached
		// image.
		if (indexMinValue != _buffer.getIndexMinValue() || indexMaxValue != _buffer.getIndexMaxValue()) {
			_buffer.setIndexMinValue(indexMinValue);
			_buffer.setIndexMaxValue(indexMaxValue);

			if (_shapeNode != null)
				_shapeNode.setIndexMinMaxValue(indexMinValue, indexMaxValue);

			//Need to recreate the image
			_image = null;
		}
	}

	public void setImageBuffer(cgImageBuffer buffer) {
		// A null argument leaves _buffer as it is; the image is still dropped, so the next render
		// regenerates it.
		if (buffer != null)
			_buffer = buffer;

		if (_shapeNode != null)
			_shapeNode.setImage(buffer);

		//Need to recreate the image
		_image = null;
	}

	public cgImageBuffer getImageBuffer() {
		return _buffer;
	}

	//Overrides the default clone()
	public Object clone()  {
		// The buffer and color table are shared by reference with the clone, while the fit
		// transform and the cached image are deep-copied.
		cgIndexedImage clone = (cgIndexedImage)super.clone();

		clone._buffer = _buffer;
		clone._colorTable = _colorTable;

		if (_fittr != null)
			clone._fittr = _fittr.cloneTransformation();

		if (_image != null) {
			String propName = null;
			Object propObject = null;

			WritableRaster raster = null;

			// copyData with a null argument allocates a new raster holding a copy of the pixels,
			// so edits to one image don't show in the other.
			raster = _image.copyData(raster);

			// The properties are gathered into a fresh table so the copied image doesn't share the
			// original's property map.
			Hashtable<String, Object> properties = new Hashtable<String, Object>();

			String[] propNameList = _image.getPropertyNames();

			if (propNameList != null) {
				for(int i = 0; i < propNameList.length; i++){   
					if(propNameList[i] != null){
						propName = propNameList[i];
					}
					propObject = _image.getProperty(propNameList[i]);

					properties.put(propName, propObject);
				}
			}

			BufferedImage newImage = new BufferedImage(_image.getColorModel(), raster, _image.isAlphaPremultiplied(), properties);

			clone._image = newImage;
		}

		// The clone builds its own node on its first getNode() call instead of sharing the
		// original's node.
		clone._shapeNode = null;
		
		return clone;
	}

	//Overrides the default rendering methods
	public void render(cgShapeRenderer renderer, cgRect bbox) {
		// Shapes that are hidden or have no attribute draw nothing, and in that case no image is
		// built.
		if(isVisible() && (getAttribute() != null)) {
			if (_image == null) {
				// If the image can't be built, this render is skipped; _image stays null, so the
				// next render tries again.
				if (!createBufferedImage())
					return;
			}

			cgRect box = getBoundingBoxWithoutRotation(renderer.getTransformation());
			// A null box leaves nothing to draw.
			if (box == null)
				return;

			// A picking renderer receives only the box, so hit tests use the shape's rectangle and
			// the image is not drawn.
			if (renderer instanceof cgPickingRenderer)	{//Render in selection mode
				renderer.draw(box);
				return;
			}

			renderer.setAttribute(getAttribute());
			box = renderer.getTransformation().transformRect(box);

			cgRect rr = new cgRect(0, 0, _image.getWidth(), _image.getHeight());

			// Fits the full pixel rectangle of the image onto the transformed box, so the image is
			// stretched to the shape's size whatever its pixel dimensions.
			_fittr = new cgTransformation(rr, box, false, false);

			renderer.drawImage(0, 0, _fittr, _image);
		}
	}

	//
	// Protected/Private implementation utilities
	//

	//Creates a buffered image based on the attached indexed image and color table
	private boolean createBufferedImage()
	{
		// Without a color table there is no color model, so false is returned and render draws
		// nothing.
		if (_colorTable != null) {
			IndexColorModel model = createIndexColorModel(_colorTable, _transparency);
			if (model == null)
				return false;
			else {
				// The table's valid index range and transparent index are handed to the buffer so
				// the indices it writes fit this table.
				WritableRaster raster = _buffer.generateIndexedImage(_colorTable.getMinValidColorIndex(), _colorTable.getMaxValidColorIndex(), _colorTable.getTransparentIndex());

				_image = new BufferedImage(model, raster, false, new Hashtable());

				return true;
			}
		}
		return false;
	}

	private IndexColorModel createIndexColorModel(cgColorTable table, int transparency)
	{
		// Each row of colors holds one channel for all entries, and the model uses 8 bits per
		// index.
		int numColors = table.getSize();
		byte[][] colors = table.getColors( );
		byte[] alpha = new byte[numColors];
		transparency &= 0xFF;

		// The switch reads the format of the stored table rather than the argument's; setPalette
		// reaches this only when the two formats are equal.
		switch (_colorTable.getColorFormat())
		{
			// Gray tables reuse their single row for red, green and blue, and every entry gets the
			// same uniform alpha.
			case FMT_GRAY:
				for (int i = 0 ; i < numColors ; i++)
				{
					alpha[i] = (byte)transparency;
				}
				return new IndexColorModel(8, numColors, colors[0], colors[0], colors[0], alpha);

			case FMT_RGB:
				for (int i = 0 ; i < numColors ; i++)
				{
					alpha[i] = (byte)transparency;
				}
				return new IndexColorModel(8, numColors, colors[0], colors[1], colors[2], alpha);

			case FMT_GRAY_ALPHA:
				for (int i = 0 ; i < numColors ; i++)
				{
					// Java bytes are signed, so adding 256 restores 0..255; for example, byte -128
					// becomes 128.
					int alphaColor = (colors[1][i] < 0 ? (colors[1][i] + 256) : (int)colors[1][i]);
					// The entry alpha is scaled by the overall opacity: with transparency 128 and
					// entry alpha 128, 128*128/255 = 64.25 truncates to 64, while entry alpha 255
					// gives 128.
					alpha[i] = (byte)(transparency * alphaColor / 255.f);
				}
				return new IndexColorModel(8, numColors, colors[0], colors[0], colors[0], alpha);

			case FMT_RGBA:
				for (int i = 0 ; i < numColors ; i++)
				{
					int alphaColor = (colors[3][i] < 0 ? (colors[3][i] + 256) : (int)colors[3][i]);
					alpha[i] = (byte)(transparency * alphaColor / 255.f);
				}
				return new IndexColorModel(8, numColors, colors[0], colors[1], colors[2], alpha);

			// Unknown formats give null, which makes createBufferedImage fail and makes setPalette
			// log an error.
			default:
				return null;
		}
	}

	//Maps the shape alignment code to the node anchor alignment
	private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment() {
		// Codes 1 through 5 and 7 through 10 map directly; 6 and any other value fall through to
		// left-top.
		switch (getAlignment()) {
			case 1:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
			case 2:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTBOTTOM;
			case 3:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTTOP;
			case 4:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTBOTTOM;
			case 5:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_CENTER;
			case 7:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTCENTER;
			case 8:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_BOTTOMCENTER;
			case 9:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTCENTER;
			case 10:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_TOPCENTER;
		}
		return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
	}

	//Methods associated to cgShape interface
	public Object queryInterface(Class<?> param )
	{
		// Interfaces from the class table take priority over those the superclass offers.
		Object o = _classTable.get(param);
		if (o != null)
			return o;
		return super.queryInterface(param);
	}
}
