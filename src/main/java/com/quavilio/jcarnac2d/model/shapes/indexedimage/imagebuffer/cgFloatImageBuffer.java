/*
 * Wraps an array of float samples as a width-by-height image and converts it into a palette-index
 * raster, a direct float buffer or a byte mask. The constructor gets a cgImageBufferGenerator from
 * the factory, which maps image coordinates to array offsets. generateIndexedImage reads samples
 * through that mapping, while the other generate methods pass the whole array to the generator.
 * The absolute range bounds the index window, the window is spread linearly over the requested
 * palette indices, and samples equal to the null value become transparent or are handed to the
 * generator as the null value.
 */
package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator.cgImageBufferGenerator;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator.cgImageBufferGeneratorFactory;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class cgFloatImageBuffer implements cgImageBuffer
{

    /**
     * The caller's array is kept by reference, so later changes to it appear in the next generated
     * output.
     */
    private float[] _data;

    private cgImageBufferGenerator _bufferGenerator;

    private int _width;

    private int _height;

    /**
     * Outer bounds that the index window is always clamped into when the constructor or index
     * setters run.
     */
    private float _absoluteMinValue;

    private float _absoluteMaxValue;

    private float _indexMinValue;

    private float _indexMaxValue;

    /**
     * Compared by exact float equality with raw samples and passed to the generator without
     * conversion.
     */
    private float _nullValue;



    /**
     * Creates a new imagebuffer for the given data
     */
    public cgFloatImageBuffer(float[] data, int indexOffset, int indexStrideData, int indexStrideImage, int width,
        int height, boolean transpose, boolean flip, float absoluteMinValue, float absoluteMaxValue, float nullValue, float indexMinValue, float indexMaxValue) {
        _data = data;
        _bufferGenerator =
            cgImageBufferGeneratorFactory.getInstance().createImageIndexMapping(indexOffset, indexStrideData,
                indexStrideImage, width, height, transpose, flip);
        _width = width;
        _height = height;
        // Sorting the pair accepts the bounds in either order, e.g. (5, -5) becomes min -5 and max
        // 5.
        _absoluteMinValue = Math.min(absoluteMinValue, absoluteMaxValue);
        _absoluteMaxValue = Math.max(absoluteMinValue, absoluteMaxValue);
        // Each index bound is clamped into the absolute range, e.g. 9 with absolute range -5..5
        // becomes 5.
        _indexMinValue = Math.min(Math.max(indexMinValue, _absoluteMinValue), _absoluteMaxValue);
        _indexMaxValue = Math.min(Math.max(indexMaxValue, _absoluteMinValue), _absoluteMaxValue);
        // A caller passing the index bounds inverted inside the range would leave them inverted
        // after clamping; the swap keeps the index range non-negative.
        if (_indexMinValue > _indexMaxValue) {
            float temp = _indexMinValue;
            _indexMinValue = _indexMaxValue;
            _indexMaxValue = temp;
        }

        _nullValue = nullValue;
    }



    /**
     * Creates a new imagebuffer for the given data
     */
    public cgFloatImageBuffer(float[] data, int indexOffset, int indexStrideData, int indexStrideImage, int width,
        int height, boolean transpose, boolean flip, cgResolutionFilter resolutionFilter, float absoluteMinValue,
        float absoluteMaxValue, float nullValue, float indexMinValue, float indexMaxValue) {
        this(data, indexOffset, indexStrideData, indexStrideImage, width, height, transpose, flip, absoluteMinValue, absoluteMaxValue, nullValue, indexMinValue, indexMaxValue);
        // The filter is stored on the generator, which exists only after the delegating
        // constructor has run.
        _bufferGenerator.setResolutionFilter(resolutionFilter);
    }



    /** {@inheritDoc} */
    public int getWidth() {
        return _width;
    }



    /** {@inheritDoc} */
    public int getHeight() {
        return _height;
    }



    /** {@inheritDoc} */
    public BufferType getBufferType() {
        return BufferType.TYPE_FLOAT;
    }



    /** {@inheritDoc} */
    public WritableRaster generateIndexedImage(int minValidColorIndex, int maxValidColorIndex, int transparentIndex) {
        int rawSize = _width * _height;

        // Each cast keeps the low eight bits, so indices 128..255 are stored as negative bytes but
        // read back unsigned by the byte raster.
        byte minValidColorIndexByte = (byte) minValidColorIndex;
        byte maxValidColorIndexByte = (byte) maxValidColorIndex;
        byte transparentIndexByte = (byte) transparentIndex;

        byte[] rawData = new byte[rawSize];

        float indexRange = _indexMaxValue - _indexMinValue;
        // Spreads the window over maxValidColorIndex - minValidColorIndex + 1 slots, with factor 0
        // when the window is empty. For example, window -1..1 onto indices 1..254 gives factor 254
        // / 2 = 127 and offset 1 + 127 = 128.
        float factor = indexRange != 0f ? (float) (maxValidColorIndex - minValidColorIndex + 1) / indexRange : 0f;
        float offset = -_indexMinValue * factor + minValidColorIndex;

        for (int x = 0; x < _width; ++x) {
            for (int y = 0; y < _height; ++y) {
                // Samples are used as raw floats with no masking, so negative values are valid and
                // get clamped to the window.
                float value = _data[_bufferGenerator.imageCoordToDataOffset(x, y)];

                // Exact equality is tested before clamping. A NaN sample matches no null value and
                // fails every comparison below, so it is cast to index 0.
                if (value == _nullValue) {
                    rawData[x + y * _width] = transparentIndexByte;
                } else {
                    if (value < _indexMinValue) {
                        value = _indexMinValue;
                    }
                    if (value > _indexMaxValue) {
                        value = _indexMaxValue;
                    }

                    // With the example above, -1 maps to 1, 0 to 128, and 1 to 255, which the next
                    // branch pins to 254.
                    value = value * factor + offset;
                    if (value < minValidColorIndex) {
                        rawData[x + y * _width] = minValidColorIndexByte;
                    } else if (value > maxValidColorIndex) {
                        rawData[x + y * _width] = maxValidColorIndexByte;
                    } else {
                        // The cast truncates toward zero through int, so 127.9 becomes index 127.
                        rawData[x + y * _width] = (byte) value;
                    }

                }
            }
        }

        DataBuffer dataBuffer = new DataBufferByte(rawData, rawSize);

        // Describes rawData as one band of 8-bit pixels, row-major with scanline stride _width,
        // matching the x + y * _width writes.
        return Raster.createInterleavedRaster(dataBuffer, _width, _height, _width, 1, new int[] { 0 }, null);
    }



    /** {@inheritDoc} */
    public Buffer generateImageBuffer() {
        // Uses four bytes per float. asFloatBuffer returns a view over the same direct memory that
        // keeps the native order set just before.
        FloatBuffer buffer =
            ByteBuffer.allocateDirect(_width * _height * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The null value goes to the generator as a float, unlike the byte and int buffers, which
        // cast it.
        _bufferGenerator.fillImageBuffer(buffer, _width, 0, _data, _width, _height, 0, _nullValue, 1);

        return buffer;
    }



    /** {@inheritDoc} */
    public byte[] generateMaskBuffer() {
        // One mask byte per image pixel, filled by the generator from the samples and the null
        // value.
        byte[] rawMask = new byte[_width * _height];
        _bufferGenerator.fillMaskBuffer(rawMask, _width, 0, _data, _width, _height, 0, _nullValue, 1);
        return rawMask;
    }



    /** {@inheritDoc} */
    public Buffer generateImageBuffer(int bufferWidth, int bufferHeight, int regionWidth, int regionHeight,
        int offset, int delta) {
        // Sized from the caller's buffer dimensions times four bytes; region size, offset and
        // delta are passed on unchanged.
        FloatBuffer buffer =
            ByteBuffer.allocateDirect(bufferWidth * bufferHeight * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        _bufferGenerator.fillImageBuffer(buffer, bufferWidth, 0, _data, regionWidth, regionHeight, offset, _nullValue,
            delta);

        return buffer;
    }



    /** {@inheritDoc} */
    public byte[] generateMaskBuffer(int bufferWidth, int bufferHeight, int regionWidth, int regionHeight, int offset,
        int delta) {
        byte[] rawMask = new byte[bufferWidth * bufferHeight];
        _bufferGenerator.fillMaskBuffer(rawMask, bufferWidth, 0, _data, regionWidth, regionHeight, offset, _nullValue,
            delta);
        return rawMask;
    }



    /** {@inheritDoc} */
    public void setResolutionFilter(cgResolutionFilter filter) {
        _bufferGenerator.setResolutionFilter(filter);
    }



    /** {@inheritDoc} */
    public cgResolutionFilter getResolutionFilter() {
        return _bufferGenerator.getResolutionFilter();
    }



    /** {@inheritDoc} */
    public void setAbsoluteMinValue(float value) {
        // Caps the min at the current max without re-clamping the index bounds, which may then lie
        // outside the new range.
        _absoluteMinValue = Math.min(value, _absoluteMaxValue);
    }



    /** {@inheritDoc} */
    public void setAbsoluteMaxValue(float value) {
        // Raises the max to at least the current min; the index bounds are left untouched.
        _absoluteMaxValue = Math.max(value, _absoluteMinValue);
    }



    /** {@inheritDoc} */
    public void setIndexMinValue(float value) {
        // Clamped into the current absolute range only; it is not reordered against the index max.
        _indexMinValue = Math.min(Math.max(value, _absoluteMinValue), _absoluteMaxValue);
    }



    /** {@inheritDoc} */
    public void setIndexMaxValue(float value) {
        // Clamped into the current absolute range only; it is not reordered against the index min.
        _indexMaxValue = Math.min(Math.max(value, _absoluteMinValue), _absoluteMaxValue);
    }



    /** {@inheritDoc} */
    public void setNullValue(float nullValue) {
        // Read on the next generate call; nothing already generated changes.
        _nullValue = nullValue;
    }



    /** {@inheritDoc} */
    public float getAbsoluteMinValue() {
        return _absoluteMinValue;
    }



    /** {@inheritDoc} */
    public float getAbsoluteMaxValue() {
        return _absoluteMaxValue;
    }



    /** {@inheritDoc} */
    public float getIndexMinValue() {
        return _indexMinValue;
    }



    /** {@inheritDoc} */
    public float getIndexMaxValue() {
        return _indexMaxValue;
    }



    /** {@inheritDoc} */
    public float getNullValue() {
        return _nullValue;
    }

}
