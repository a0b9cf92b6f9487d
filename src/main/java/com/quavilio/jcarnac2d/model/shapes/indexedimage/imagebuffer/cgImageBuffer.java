/*
 * Contract shared by the byte, int and float sample buffers. It exposes image size, sample type
 * and conversion into an indexed raster, a direct buffer or a byte mask, either for the whole
 * image or for a sized region. The buffers also expose the value settings those conversions read:
 * an absolute range, an index window inside it, and a null value.
 */
package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.awt.image.WritableRaster;
import java.nio.Buffer;

public interface cgImageBuffer
{

    /**
     * The byte, float and int buffers report TYPE_UNSIGNED_BYTE, TYPE_FLOAT and
     * TYPE_UNSIGNED_INT32 respectively.
     */
    public static enum BufferType {
        TYPE_UNSIGNED_BYTE, TYPE_UNSIGNED_SHORT, TYPE_UNSIGNED_INT32, TYPE_FLOAT, TYPE_RGB, TYPE_RGBA
    };



    public int getWidth();


    public int getHeight();


    public BufferType getBufferType();


    /**
     * The implementations map the index window linearly onto startIndex..endIndex and write
     * transparentIndex wherever a sample equals the null value.
     */
    public WritableRaster generateIndexedImage(int startIndex, int endIndex, int transparentIndex);


    public Buffer generateImageBuffer();


    public byte[] generateMaskBuffer();


    public Buffer generateImageBuffer(int bufferWidth, int bufferHeight, int regionWidth, int regionHeight, int offset,
        int delta);


    public byte[] generateMaskBuffer(int bufferWidth, int bufferHeight, int regionWidth, int regionHeight, int offset,
        int delta);


    public void setResolutionFilter(cgResolutionFilter filter);


    public cgResolutionFilter getResolutionFilter();


    public void setAbsoluteMinValue(float value);
    
    public void setAbsoluteMaxValue(float value);
    
    public void setIndexMinValue(float value);
    
    public void setIndexMaxValue(float value);
    

    public void setNullValue(float nullValue);

    
    public float getAbsoluteMinValue();
    
    public float getAbsoluteMaxValue();
    
    public float getIndexMinValue();

    public float getIndexMaxValue();

    public float getNullValue();

}
