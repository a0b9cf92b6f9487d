package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Performs the actual work of filling image buffers using a given resolution
 * filter. The filling is done directly, without any flipping.
 */
class cgDirectImageBufferGenerator implements cgImageBufferGenerator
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
	public cgDirectImageBufferGenerator(int dataOffset, int dataStride, int numberOfStrides, int dataWidth, int dataHeight)
	{
		// Splits the linear start offset into the column and row of the data area. For dataOffset
		// 1034 and dataStride 100 this gives _x 34 and _y 10. dataStride must be non-zero or the
		// modulo throws ArithmeticException.
		_x = dataOffset % dataStride;
		_y = (dataOffset - _x) / dataStride;
		_dataStride = dataStride;
		_dataWidth = dataWidth;
	}


	/**
	 * Creates a new bufer generator for filling image buffers.
	 */
	public cgDirectImageBufferGenerator(int dataOffset, int dataStride, int numberOfStrides, cgResolutionFilter filter, int dataWidth, int dataHeight)
	{
		// Chains to the other constructor so the origin is derived the same way. The filter may be
		// null, in which case every fill uses plain sampling.
		this(dataOffset, dataStride, numberOfStrides, dataWidth, dataHeight);
		_filter = filter;
	}

	/**
	 * Maps image column x and row y to an index into the strided data array by adding the area
	 * origin. With _x 34, _y 10 and stride 100, (2, 3) gives 13 * 100 + 36 = 1336. The result is
	 * not range-checked here.
	 */
	@Override
	public int imageCoordToDataOffset(int x, int y)
    {
		return (y + _y) * _dataStride + x + _x;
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
	 * @param sampleStride The stride used to step through the data.
	 */
	public void fillImageBuffer(ByteBuffer buffer, int dstStride, int dstOffset, byte[] data, int srcWidth, int srcHeight, int srcOffset, byte nullValue, int sampleStride)
	{
		int i, j;
		// srcOffset arrives as an index into a packed image _dataWidth wide. It must be rewritten
		// into an index into the strided data array before any sampling, or every read lands on
		// the wrong row.
		srcOffset = transformImageOffsetToDataOffset(srcOffset);

		// The filter is consulted only when samples are skipped. At sampleStride 1 each value is
		// copied even if a filter is set. sampleStride 0 throws ArithmeticException in the loop
		// bounds, and a negative value writes nothing.
		if (sampleStride > 1 && _filter != null)
		{
			// Output is srcWidth / sampleStride by srcHeight / sampleStride, truncated. Width 10
			// at stride 3 gives 3 columns, so the last source column is never read.
			for (j = 0; j < srcHeight / sampleStride; ++j)
			{
				for (i = 0; i < srcWidth / sampleStride; ++i)
				{
					// Absolute put, so the buffer position stays unchanged. Destination rows are
					// dstStride apart and columns are packed. The source block origin moves
					// sampleStride columns per i and sampleStride data rows per j. The filter gets
					// step 1 across and _dataStride down.
					buffer.put(
						dstOffset + j * dstStride + i, 
						_filter.filter(
							data, 
							nullValue, 
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
							sampleStride));
				}
			}
		}
		else
		{
			// Without filtering, each output value is the top-left sample of its sampleStride by
			// sampleStride block; stride 2 reads source columns 0, 2, 4 of rows 0, 2, 4.
			for (j = 0; j < srcHeight / sampleStride; ++j)
				for (i = 0; i < srcWidth / sampleStride; ++i)
					buffer.put(
						dstOffset + j * dstStride + i, 
						data[srcOffset + sampleStride * (j * _dataStride + i)]);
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
	 * @param sampleStride The stride used to step through the data.
	 */
	public void fillImageBuffer(ShortBuffer buffer, int dstStride, int dstOffset, short[] data, int srcWidth, int srcHeight, int srcOffset, short nullValue, int sampleStride)
	{
		int i, j;
		// Same conversion, output size and block addressing as the byte overload; only the element
		// type differs.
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
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)]);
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
	 * @param sampleStride The stride used to step through the data.
	 */
	public void fillImageBuffer(IntBuffer buffer, int dstStride, int dstOffset, int[] data, int srcWidth, int srcHeight, int srcOffset, int nullValue, int sampleStride)
	{
		int i, j;
		// Same conversion, output size and block addressing as the byte overload; only the element
		// type differs.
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
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)]);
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
		// Same conversion, output size and block addressing as the byte overload; only the element
		// type differs.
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
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)]);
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
					// filterMask decides one mask byte for a whole block, using the same block
					// origin and steps as the image fills. This keeps mask and image aligned pixel
					// for pixel.
					mask[dstOffset + j * dstStride + i] =
						_filter.filterMask(
							data, 
							nullValue, 
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)] == nullValue ? 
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
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)] == nullValue ? 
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
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)] == nullValue ? 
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
							srcOffset + sampleStride * (j * _dataStride + i), 
							1, 
							_dataStride, 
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
						data[srcOffset + sampleStride * (j * _dataStride + i)] == nullValue ? 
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
		// Splits imageOffset into the column and row of a _dataWidth-wide image, then rebuilds it
		// with _dataStride. With _dataWidth 50, _x 34, _y 10 and stride 100, offset 120 gives
		// column 20 and row 2, so 12 * 100 + 54 = 1254. _dataWidth must be non-zero.
		int x = _x + imageOffset % _dataWidth;
		int y = _y + (imageOffset - imageOffset % _dataWidth) / _dataWidth;
		return (y * _dataStride + x);
	}
}
