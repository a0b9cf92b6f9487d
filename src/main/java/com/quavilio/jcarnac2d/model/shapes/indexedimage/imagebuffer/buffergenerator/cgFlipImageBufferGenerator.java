package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Performs the actual work of filling image buffers using a given resolution
 * filter. The filling is done with the rows of the source data flipped
 * vertically.
 */
class cgFlipImageBufferGenerator implements cgImageBufferGenerator
{
	/**
	 * Mask byte convention shared by every fillMaskBuffer path: 0 marks a sample equal to the null
	 * value, 0xFF (-1 as a signed byte) marks real data.
	 */
	private static final byte _nullSet = (byte)0;
	private static final byte _nullNotSet = (byte)0xFF;


	/**
	 * The resolution filter used by this image buffer generator to scale image data.
	 */
	private cgResolutionFilter _filter;

	/** The data stride. */
	private int _dataStride;
	
	/** The horizontal offset, in the data coordinate system, of the data area. */
	private int _x;
	
	/** The vertical offset, in the data coordinate system, of the data area. */
	private int _y;
	
	/** The width of the data area. */
	private int _dataWidth;

	
	
	/**
	 * Creates a new bufer generator for filling image buffers.
	 */
	public cgFlipImageBufferGenerator(int dataOffset, int dataStride, int numberOfStrides, int dataWidth, int dataHeight)
	{
		// The column matches the direct generator, but _y counts the start row back from the last
		// stride. For numberOfStrides 20, dataOffset 1034 and stride 100 this gives _x 34 and _y
		// 20 - 1 - 10 = 9. Image rows then lie at decreasing data rows from _y. dataStride must be
		// non-zero.
		_x = dataOffset % dataStride;
		_y = numberOfStrides - 1 - (dataOffset - _x) / dataStride;
		_dataStride = dataStride;
		_dataWidth = dataWidth;
	}


	/**
	 * Creates a new bufer generator for filling image buffers.
	 */
	public cgFlipImageBufferGenerator(int dataOffset, int dataStride, int numberOfStrides, cgResolutionFilter filter, int dataWidth, int dataHeight)
	{
		// Chains to the other constructor so the flipped origin is derived the same way. A null
		// filter means every fill uses plain sampling.
		this(dataOffset, dataStride, numberOfStrides, dataWidth, dataHeight);
		_filter = filter;
	}

	/**
	 * Image row y is read from data row _y - y, so a larger y moves backward in the array. With _x
	 * 34, _y 9 and stride 100, (2, 3) gives 6 * 100 + 36 = 636. A y greater than _y yields a
	 * negative offset.
	 */
	@Override
	public int imageCoordToDataOffset(int x, int y)
    {
		return (_y - y) * _dataStride + x + _x;
    }


	/**
	 * Sets the resolution filter for this image buffer generator.
	 * 
	 * @param filter The new resolution filter.
	 */
	public void setResolutionFilter(cgResolutionFilter filter)
	{
		// Takes effect on the next fill call. Passing null switches all fills to plain sampling.
		_filter = filter;
	}

	
	/**
	 * Gets the resolution filter assigned to this image buffer generator.
	 * 
	 * @return A reference to the resoution filter.
	 */
	public cgResolutionFilter getResolutionFilter()
	{
		return _filter;
	}

	
	/**
	 * Fills a ByteBuffer with image data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param buffer The ByteBuffer to be filled.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillImageBuffer(ByteBuffer buffer, int dstStride, int dstOffset, byte[] data, int srcWidth, int srcHeight, int srcOffset, byte nullValue, int sampleStride)
	{
		int i, j;
		// The converted srcOffset sits on the flipped row, and the loops below walk from it toward
		// lower rows. Both must keep the same direction.
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		// The filter is consulted only when samples are skipped. At sampleStride 1 each value is
		// copied even if a filter is set. sampleStride 0 throws ArithmeticException, and a
		// negative value writes nothing.
		if (sampleStride > 1 && _filter != null)
		{
			// Output is srcWidth / sampleStride by srcHeight / sampleStride, truncated, exactly as
			// in the unflipped fill.
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					// Each output row moves sampleStride data rows backward (-j * _dataStride).
					// The filter is handed -_dataStride so its block also extends toward lower
					// rows. A positive step here would read rows from the other side of the
					// origin.
					buffer.put(
						dstOffset + j * dstStride + i, 
						_filter.filter(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride));
				}
			}
		}
		else
		{
			// Each output value is the first sample of its block. The last row read is (srcHeight
			// / sampleStride - 1) * sampleStride rows before the row of srcOffset, which must not
			// fall below row 0.
			for (j = 0; j < srcHeight / sampleStride; ++j)
				for (i = 0; i < srcWidth / sampleStride; ++i)
					buffer.put(
						dstOffset + j * dstStride + i, 
						data[srcOffset + sampleStride * (-j * _dataStride + i)]);
		}
	}

	
	/**
	 * Fills a ShortBuffer with image data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param buffer The ShortBuffer to be filled.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillImageBuffer(ShortBuffer buffer, int dstStride, int dstOffset, short[] data, int srcWidth, int srcHeight, int srcOffset, short nullValue, int sampleStride)
	{
		int i, j;
		// Same flipped conversion and block addressing as the byte overload; only the element type
		// differs.
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					buffer.put(
						dstOffset + j * dstStride + i, 
						_filter.filter(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride));
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
				for (i = 0; i < srcWidth / sampleStride; ++i)
					buffer.put(
						dstOffset + j * dstStride + i, 
						data[srcOffset + sampleStride * (-j * _dataStride + i)]);
		}
	}

	
	/**
	 * Fills a IntBuffer with image data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param buffer The IntBuffer to be filled.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillImageBuffer(IntBuffer buffer, int dstStride, int dstOffset, int[] data, int srcWidth, int srcHeight, int srcOffset, int nullValue, int sampleStride)
	{
		int i, j;
		// Same flipped conversion and block addressing as the byte overload; only the element type
		// differs.
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					buffer.put(
						dstOffset + j * dstStride + i, 
						_filter.filter(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride));
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
				for (i = 0; i < srcWidth / sampleStride; ++i)
					buffer.put(
						dstOffset + j * dstStride + i, 
						data[srcOffset + sampleStride * (-j * _dataStride + i)]);
		}
	}

	
	/**
	 * Fills a FloatBuffer with image data using the current resolution filter and
	 * the supplied offset.
	 * 
	 * @param buffer The FloatBuffer to be filled.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillImageBuffer(FloatBuffer buffer, int dstStride, int dstOffset, float[] data, int srcWidth, int srcHeight, int srcOffset, float nullValue, int sampleStride)
	{
		int i, j;
		// Same flipped conversion and block addressing as the byte overload; only the element type
		// differs.
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					buffer.put(
						dstOffset + j * dstStride + i, 
						_filter.filter(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride));
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
				for (i = 0; i < srcWidth / sampleStride; ++i)
					buffer.put(
						dstOffset + j * dstStride + i, 
						data[srcOffset + sampleStride * (-j * _dataStride + i)]);
		}
	}


	/**
	 * Fills a mask buffer with mask data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param mask The mask buffer to fill.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillMaskBuffer(byte[] mask, int dstStride, int dstOffset, byte[] data, int srcWidth, int srcHeight, int srcOffset, byte nullValue, int sampleStride)
	{
		int i, j;
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					// filterMask gets the same negative row step as the image fills, so mask bytes
					// line up with the flipped image pixels.
					mask[dstOffset + j * dstStride + i] =
						_filter.filterMask(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride);
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					// Plain path: one sample equal to nullValue gives 0, anything else gives 0xFF.
					mask[dstOffset + j * dstStride + i] = 
						data[srcOffset + sampleStride * (-j * _dataStride + i)] == nullValue ? 
							_nullSet : _nullNotSet;
				}
			}
		}
	}


	/**
	 * Fills a mask buffer with mask data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param mask The mask buffer to fill.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillMaskBuffer(byte[] mask, int dstStride, int dstOffset, short[] data, int srcWidth, int srcHeight, int srcOffset, short nullValue, int sampleStride)
	{
		int i, j;
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					mask[dstOffset + j * dstStride + i] =
						_filter.filterMask(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride);
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					mask[dstOffset + j * dstStride + i] = 
						data[srcOffset + sampleStride * (-j * _dataStride + i)] == nullValue ? 
							_nullSet : _nullNotSet;
				}
			}
		}
	}


	/**
	 * Fills a mask buffer with mask data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param mask The mask buffer to fill.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillMaskBuffer(byte[] mask, int dstStride, int dstOffset, int[] data, int srcWidth, int srcHeight, int srcOffset, int nullValue, int sampleStride)
	{
		int i, j;
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					mask[dstOffset + j * dstStride + i] =
						_filter.filterMask(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride);
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					mask[dstOffset + j * dstStride + i] = 
						data[srcOffset + sampleStride * (-j * _dataStride + i)] == nullValue ? 
							_nullSet : _nullNotSet;
				}
			}
		}
	}


	/**
	 * Fills a mask buffer with mask data using the current resolution filter 
	 * and the supplied offset.
	 * 
	 * @param mask The mask buffer to fill.
	 * @param dstStride The stride of the destination buffer.
	 * @param dstOffset The offset of the first pixel of the destination buffer.
	 * @param data Array from which to read data.
	 * @param srcWidth The width of the data to copy.
	 * @param srcHeight The height of the data to copy.
	 * @param srcOffset The offset of the first pixel of the data.
	 * @param nullValue The empty data value of the source buffer.
	 * @param sampleStride Specifies the stride used to step through the data.
	 */
	public void fillMaskBuffer(byte[] mask, int dstStride, int dstOffset, float[] data, int srcWidth, int srcHeight, int srcOffset, float nullValue, int sampleStride)
	{
		int i, j;
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		if (sampleStride > 1 && _filter != null)
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					mask[dstOffset + j * dstStride + i] =
						_filter.filterMask(
							data, 
							nullValue, 
							srcOffset + sampleStride * (-j * _dataStride + i), 
							1, 
							-_dataStride, 
							sampleStride);
				}
			}
		}
		else
		{
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					// Exact float comparison: a NaN nullValue never matches, so NaN samples become
					// 0xFF.
					mask[dstOffset + j * dstStride + i] =
						data[srcOffset + sampleStride * (-j * _dataStride + i)] == nullValue ? 
							_nullSet : _nullNotSet;
				}
			}
		}
	}
	
	
	/**
	 * Transforms an offset in the image coordinate system to an offset in the data
	 * coordinate system. Note that these systems are not the same when the source
	 * data does not start at the origin.
	 * 
	 * @param imageOffset The offset into the image to transform.
	 * @return The resulting offset into the data.
	 */
	private int transformImageOffsetToDataOffset(int imageOffset)
	{
		// The column split matches the direct generator, but the image row is subtracted from _y.
		// With _dataWidth 50, _x 34, _y 9 and stride 100, offset 120 gives column 20 and row 2, so
		// 7 * 100 + 54 = 754. _dataWidth must be non-zero.
		int x = _x + imageOffset % _dataWidth;
		int y = _y - (imageOffset - imageOffset % _dataWidth) / _dataWidth;
		return (y * _dataStride + x);
	}
}
