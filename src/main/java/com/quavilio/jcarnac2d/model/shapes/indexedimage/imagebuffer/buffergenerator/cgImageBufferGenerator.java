/*
 * Declares how a generator maps image coordinates to offsets in a strided source array and fills
 * destination buffers from that array. Image fills have one overload for each of the byte, short,
 * int and float element types, and each mask fill writes into a byte array. A resolution filter
 * can be attached for downsampling by sampleStride.
 */
package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Interface for dictating the behavior of image buffer generators.
 * Image buffer generators fill image and mask buffers from source data arrays.
 * @see cgDirectImageBufferGenerator
 * @see cgFlipTransposeImageBufferGenerator
 * @see cgTransposeImageBufferGenerator
 * @see cgFlipImageBufferGenerator
 * @see cgImageBufferGeneratorFactory
 */
public interface cgImageBufferGenerator
{
   /**
    * Computes the data offset associated with an image point.
    */
   public abstract int imageCoordToDataOffset(int x, int y);

   /**
    * Replaces the filter that later fill calls use; with null, the transpose generators subsample
    * directly.
    */
   public abstract void setResolutionFilter(cgResolutionFilter filter);
   
   public abstract cgResolutionFilter getResolutionFilter();

   /**
    * dstStride and dstOffset place rows in the destination; srcOffset is a row-major image offset;
    * srcWidth and srcHeight give the region in image pixels, and sampleStride gives the
    * downsampling step.
    */
   public abstract void fillImageBuffer(ByteBuffer buffer, int dstStride, int dstOffset, byte[]   data, int srcWidth,int srcHeight,int srcOffset, byte  nullValue, int sampleStride);
   
   public abstract void fillImageBuffer(ShortBuffer buffer,int dstStride, int dstOffset, short[]  data, int srcWidth,int srcHeight,int srcOffset, short nullValue, int sampleStride);
   
   public abstract void fillImageBuffer(IntBuffer buffer,  int dstStride, int dstOffset, int[]    data, int srcWidth,int srcHeight,int srcOffset, int   nullValue, int sampleStride);
   
   public abstract void fillImageBuffer(FloatBuffer buffer,int dstStride, int dstOffset, float[]  data, int srcWidth,int srcHeight,int srcOffset, float nullValue, int sampleStride);
   
   /**
    * Mask overloads write one byte per output pixel, derived from whether the source value matches
    * nullValue.
    */
   public abstract void fillMaskBuffer(byte[] buffer, int dstStride, int dstOffset, byte[]  data, int srcWidth,int srcHeight,int srcOffset, byte  nullValue, int sampleStride);
   
   public abstract void fillMaskBuffer(byte[] buffer, int dstStride, int dstOffset, short[] data, int srcWidth,int srcHeight,int srcOffset, short nullValue, int sampleStride);
   
   public abstract void fillMaskBuffer(byte[] buffer, int dstStride, int dstOffset, int[]   data, int srcWidth,int srcHeight,int srcOffset, int   nullValue, int sampleStride);
   
   public abstract void fillMaskBuffer(byte[] buffer, int dstStride, int dstOffset, float[] data, int srcWidth,int srcHeight,int srcOffset, float nullValue, int sampleStride);

}
