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
import java.nio.ShortBuffer;

/**
 * Representation of an unsigned 16-bit image (0 <-> 65535) stored in a short array.
 * This allows forbigger values of precision. The data min and max values can be set
 * by the application so that no liniar conversion of the data need take place.
 * Input arrays (expected from the data storage source) must be normalized so that
 * there are no negative values. 
 * 
 */
public class cgShortImageBuffer implements cgImageBuffer {

    /**
     * The image data as a single dimension array representing a 2D plane.
     */
    private short[] _data;
    /**
     * Conversion from an image coordinate to the corresponding data offset.
     */
    private cgImageBufferGenerator _bufferGenerator;
    /**
     * The image width.
     */
    private int _width;
    /**
     * The image height.
     */
    private int _height;
    /**
     * The absolute minimum value that is allowed in this representation of
     * the data (a data point with a lower value will be clamped to this value).
     */
    private float _absoluteMinValue;
    /**
     * The absolute maximum value that is allowed in this representation of
     * the data (a data point with a higher value will be clamped to this value).
     */
    private float _absoluteMaxValue;
    /**
     * The minimum value over which the data will become indexed (i.e. the
     * first entry of a color table).
     */
    private float _indexMinValue;
    /**
     * The maximum value over which the data will become indexed (i.e. the
     * last entry of a color table).
     */
    private float _indexMaxValue;
    /**
     * The value that will be considered NULL.
     */
    private float _nullValue;

    /**
     * The array is kept by reference, not copied. The absolute bounds are put in order, the index
     * range is clamped into them, and the index ends are swapped if they are inverted.
     */
    public cgShortImageBuffer(short[] buffer, int offset, int dataStride, int loadStride, int modelWidth, int modelHeight, boolean transposeLeftRight, boolean flipTopDown, float absoluteMinValue, float absoluteMaxValue, float nullThreshold, float minValue, float maxValue) {
       _data = buffer;
        _bufferGenerator = cgImageBufferGeneratorFactory.getInstance().createImageIndexMapping(offset, dataStride, loadStride, modelWidth, modelHeight, transposeLeftRight, flipTopDown);
        _width = modelWidth;
        _height = modelHeight;
        // Example: absolute values (100, 0) give min 0 and max 100.
        _absoluteMinValue = Math.min(absoluteMinValue, absoluteMaxValue);
        _absoluteMaxValue = Math.max(absoluteMinValue, absoluteMaxValue);
        // Example: absolute range 0..1000 with minValue -5 and maxValue 2000 gives an index range
        // of 0..1000.
        _indexMinValue = Math.min(Math.max(minValue, _absoluteMinValue), _absoluteMaxValue);
        _indexMaxValue = Math.min(Math.max(maxValue, _absoluteMinValue), _absoluteMaxValue);
        // The swap keeps _indexMinValue <= _indexMaxValue, so the slope in generateIndexedImage is
        // not negative.
        if (_indexMinValue > _indexMaxValue) {
            float tmp = _indexMinValue;
            _indexMinValue = _indexMaxValue;
            _indexMaxValue = tmp;
        }
        _nullValue = nullThreshold;
    }
    
    public cgShortImageBuffer(short[] buffer, int offset, int dataStride, int loadStride, int modelWidth, int modelHeight, boolean transposeLeftRight, boolean flipTopDown, cgResolutionFilter filter, float absoluteMinValue, float absoluteMaxValue, float nullThreshold, float minValue, float maxValue) {
        this(buffer, offset, dataStride, loadStride, modelWidth, modelHeight, transposeLeftRight, flipTopDown, absoluteMinValue, absoluteMaxValue, nullThreshold, minValue, maxValue);
        // The filter is set after delegating, because the generator it attaches to is created in
        // the other constructor.
        _bufferGenerator.setResolutionFilter(filter);
    }

    @Override
    public int getWidth() {
        return _width;
    }

    @Override
    public int getHeight() {
        return _height;
    }

    @Override
    public BufferType getBufferType() {
        return BufferType.TYPE_UNSIGNED_SHORT;
    }

    /**
     * Generates a single channel Raster from the data buffer. The expected output
     * is a raster consisting of bytes with values in the range [0, 255] interleaved.
     *
     * @param minValidColorIndex the lower bound of indices that are to be visible (must be at least 0).
     * @param maxValidColorIndex the upper bound of indices that are to be visible.
     * @param nullIndex the index that will be used for NULL pixels array (usually 1 less than the rangeMin)
     * @return a WritableRaster containing the raster data as indexed data or colors,
     * values remap to the range [minValidColorIndex, maxValidColorIndex] to allow the
     * possibility of having invisible data points.
     */
    @Override
    public WritableRaster generateIndexedImage(int minValidColorIndex, int maxValidColorIndex, int nullIndex) {
        int size = _width * _height;
        byte outmin = (byte) minValidColorIndex;
        byte outmax = (byte) maxValidColorIndex;
        byte nulloutput = (byte) nullIndex;
        byte[] framebuffer = new byte[size];
        // The slope spreads the index range over (max - min + 1) color slots. Example: indices
        // 0..255 and an index range of 0..1000 give slope 0.256. A value of 1000 maps to 256,
        // which is above 255 and so is written as outmax.
        float slope = (_indexMaxValue == _indexMinValue) ? 0f : (maxValidColorIndex - minValidColorIndex + 1) / (_indexMaxValue - _indexMinValue);
        float offset = -_indexMinValue * slope + minValidColorIndex;
        float value;
        // The loops run column by column, but each pixel is written at y * _width + x, so the
        // output is still row-major.
        for (int x = 0; x < _width; x++) {
            for (int y = 0; y < _height; y++) {
                // Masking with 0xffff reads the short as unsigned: (short) -1 becomes 65535.
                value = _data[_bufferGenerator.imageCoordToDataOffset(x, y)] & 0xffff;
                // Null is tested on the raw value, before clamping, so a null sample is never
                // mapped to a color.
                if (value == _nullValue) {
                    framebuffer[y * _width + x] = nulloutput;
                } else {
                    if (value<_indexMinValue)
                        value = _indexMinValue;
                    if (value>_indexMaxValue)
                        value = _indexMaxValue;
                    
                    
                    value = slope * value + offset;
                    //As the mapped value exceeds the data registry's limits,
                    //we map the output value to the corresponding visible
                    //limit.
                    if (value < minValidColorIndex) {
                        framebuffer[y * _width + x] = outmin;
                    } else if (value > maxValidColorIndex) {
                        framebuffer[y * _width + x] = outmax;
                    } else {
                        //If value is between the limits we allow even invisible
                        //values to be kept.
                        framebuffer[y * _width + x] = (byte) value;
                    }
                }
            }
        }
        DataBuffer buffer = new DataBufferByte(framebuffer, size);
        // One band with scanline stride _width, pixel stride 1 and band offset 0, matching the
        // row-major framebuffer.
        return Raster.createInterleavedRaster(buffer, _width, _height, _width, 1, new int[]{0}, null);
    }
    
    @Override
    public Buffer generateImageBuffer() {
        //Creates a direct ShortBuffer
        ShortBuffer imgbuf = ByteBuffer.allocateDirect(_width * _height * Short.SIZE/Byte.SIZE).order(ByteOrder.nativeOrder()).asShortBuffer();
        // Whole image from offset 0 at stride 1. The null value is truncated to a short for the
        // generator.
        _bufferGenerator.fillImageBuffer(imgbuf, _width, 0, _data, _width, _height, 0, (short)_nullValue, 1);
        return imgbuf;
    }

    /**
     * Generates the image mask buffer. The buffer holds the data in the same order
     * as the image.
     *  
     * @return A byte array containing booleans, a 1 byte representing a valid
     * pixel, or a 0 represents a NULL pixel.
     */
    @Override
    public byte[] generateMaskBuffer() {
        byte[] bb = new byte[_width * _height];
        _bufferGenerator.fillMaskBuffer(bb, _width, 0, _data, _width, _height, 0, (short)_nullValue, 1);
        return bb;
    }
    
    /**
     * Generates the image data buffer. The buffer holds the data in the same order
     * as the image (i.e. data[0 ... bufferWidth][0 ... bufferHeight] maps to
     * image pixels image[offsetX ... offsetX + imageWidth][offsetY ... offsetY +
     * imageHeight].
     * @param bufferWidth the width of the buffer 
     * @param bufferHeight the height of the buffer 
     * @param imageWidth the width of the texture / image (must be <= bufferWidth)
     * @param imageHeight the height of the texture / image  (must be <= bufferHeight)
     * @param offsetX the offset into the image data to begin pooling texture data.
     * @param loadStride the number by which the texture attributes will be downsampled. A value of 1
     *        loads all the texture, 2 will load every second pixel etc.
     * @return a ShortBuffer holding the data.
     */
    @Override
    public Buffer generateImageBuffer(int bufferWidth, int bufferHeight, int imageWidth,  int imageHeight,  int offsetX, int loadStride) {
        //Creates a direct ShortBuffer
        ShortBuffer imgBuff = ByteBuffer.allocateDirect(bufferWidth * bufferHeight * Short.SIZE/Byte.SIZE).order(ByteOrder.nativeOrder()).asShortBuffer();
        _bufferGenerator.fillImageBuffer(imgBuff, bufferWidth, 0, _data, imageWidth, imageHeight, offsetX, (short)_nullValue, loadStride);
        return imgBuff;
    }

     /**
     * Generates the image mask buffer. The buffer holds the data in the same order
     * as the image (i.e. data[0 ... bufferWidth][0 ... bufferHeight] maps to
     * image pixels image[offsetX ... offsetX + imageWidth][offsetY ... offsetY +
     * imageHeight].
     * @param bufferWidth the width of the buffer 
     * @param bufferHeight the height of the buffer 
     * @param imageWidth the width of the texture / image (must be <= bufferWidth)
     * @param imageHeight the height of the texture / image  (must be <= bufferHeight)
     * @param offsetX the offset into the image data to begin pooling texture data.
     * @param loadStride the number by which the texture attributes will be downsampled. A value of 1
     *        loads all the texture, 2 will load every second pixel etc.
     * @return A byte array containing booleans, a 1 byte representing a valid
     * pixel, or a 0 represents a NULL pixel.
     */
    @Override
    public byte[] generateMaskBuffer(int bufferWidth, int bufferHeight, int imageWidth,  int imageHeight, int offsetX, int loadStride) {
        byte[] bb = new byte[bufferWidth * bufferHeight];
        _bufferGenerator.fillMaskBuffer(bb, bufferWidth, 0, _data, imageWidth, imageHeight, offsetX, (short)_nullValue, loadStride);
        return bb;
    }
    
    @Override
    public void setResolutionFilter(cgResolutionFilter filter) {
        // The filter is held by the buffer generator, not by this class. The getter reads it back
        // from there.
        _bufferGenerator.setResolutionFilter(filter);
    }
    
    @Override
    public cgResolutionFilter getResolutionFilter() {
        return _bufferGenerator.getResolutionFilter();
    }

    @Override
    public void setAbsoluteMinValue(float minValue) {
        // Only the current maximum is checked. The index bounds are not re-clamped here and keep
        // their old values until set again.
        _absoluteMinValue = Math.min(minValue, _absoluteMaxValue);
    }

    @Override
    public void setAbsoluteMaxValue(float maxValue) {
        _absoluteMaxValue = Math.max(maxValue, _absoluteMinValue);
    }

    @Override
    public void setIndexMinValue(float minValue) {
        // Clamped into the current absolute range. Unlike the constructor, nothing swaps the ends
        // if the new min passes _indexMaxValue.
        _indexMinValue = Math.min(Math.max(minValue, _absoluteMinValue), _absoluteMaxValue);
    }

    @Override
    public void setIndexMaxValue(float maxValue) {
        _indexMaxValue = Math.min(Math.max(maxValue, _absoluteMinValue), _absoluteMaxValue);
    }

    @Override
    public void setNullValue(float value) {
        _nullValue = value;
    }
    
    @Override
    public float getAbsoluteMinValue() {
        return _absoluteMinValue;
    }

    @Override
    public float getAbsoluteMaxValue() {
        return _absoluteMaxValue;
    }

    @Override
    public float getIndexMinValue() {
        return _indexMinValue;
    }

    @Override
    public float getIndexMaxValue() {
        return _indexMaxValue;
    }

    @Override
    public float getNullValue() {
     return _nullValue;   
    }
}
