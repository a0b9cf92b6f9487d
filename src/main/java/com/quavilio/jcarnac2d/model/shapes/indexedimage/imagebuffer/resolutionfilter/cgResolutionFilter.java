/*
 * Declares the downsampling contract in four overloads, one per sample type. Each is paired with a
 * filterMask that gives the validity of the same block instead of its value. All take the same
 * block geometry, and nullValue marks samples with no data in that array's own type.
 */
package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter;

/**
 * Reduces one sampleStride by sampleStride block of image data to one value when an image is
 * loaded at a lower resolution. The block starts at offset; xStep moves one column and yStep one
 * row in data. The buffer generators and image buffers hand a filter on; they call it only when
 * sampleStride is above 1.
 */
public interface cgResolutionFilter
{
    /**
     * For 8-bit data; the result is the block's single value in the array's own type.
     */
    byte filter(byte[] data, byte nullValue, int offset, int xStep, int yStep, int sampleStride);

    short filter(short[] data, short nullValue, int offset, int xStep, int yStep, int sampleStride);

    int filter(int[] data, int nullValue, int offset, int xStep, int yStep, int sampleStride);

    float filter(float[] data, float nullValue, int offset, int xStep, int yStep, int sampleStride);

    /**
     * Returns the mask byte of the block: 0 where it counts as null, 0xFF where it has a value.
     */
    byte filterMask(byte[] data, byte nullValue, int offset, int xStep, int yStep, int sampleStride);

    /**
     * The same mask for 16-bit data, where nullValue is a 16-bit value.
     */
    byte filterMask(short[] data, short nullValue, int offset, int xStep, int yStep, int sampleStride);

    byte filterMask(int[] data, int nullValue, int offset, int xStep, int yStep, int sampleStride);

    byte filterMask(float[] data, float nullValue, int offset, int xStep, int yStep, int sampleStride);
}
