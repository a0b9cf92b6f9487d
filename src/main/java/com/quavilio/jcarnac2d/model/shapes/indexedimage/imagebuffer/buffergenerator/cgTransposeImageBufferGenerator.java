/*
 * Copies a rectangular region of a strided source array into a destination buffer with the axes
 * swapped: image x moves from one stride to the next and image y moves forward inside a stride.
 * The constructor fixes the region origin (_x, _y) from a data offset. Every fill turns its
 * row-major image offset into a data offset through the same mapping as imageCoordToDataOffset,
 * then takes one source position per output pixel. When sampleStride exceeds 1 and a resolution
 * filter is set, each block goes through the filter; otherwise blocks are subsampled directly.
 */
package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Implementation of the cgImageBufferGenerator interface that performs a
 * copy of the source data into a destination image buffer in a transposed form.
 * No checks are made to assure that the source data is properly formed.
 * @see cgImageBufferGeneratorFactory
 */
class cgTransposeImageBufferGenerator implements cgImageBufferGenerator
{
   /**
    * Set by the filter constructor or the setter; while null, fills subsample directly at any
    * sampleStride.
    */
   private cgResolutionFilter _filter;
   /**
    * Distance in the source array between consecutive strides; one image column step moves this
    * far.
    */
   private int _dataStride;
   /**
    * Row length used to split srcOffset image offsets into a column and a row.
    */
   private int _dataWidth;
   /**
    * _x is the index of the stride holding the origin; _y is the origin's position inside that
    * stride.
    */
   private int _x, _y;
   
   private final static byte _nullSet=0;		//internal default value for set mask in a volume mask buffer
   private final static byte _nullNotSet=-1; // internal default value for not set mask in a volume mask buffer 

   public cgTransposeImageBufferGenerator(int dataOffset, int dataStride, int numberOfStrides, int dataWidth, int dataHeight)
   {
      // With dataOffset 23 and dataStride 10, _y is 3 and the next line gives _x = (23-3)/10 = 2,
      // so image (0,0) maps back to 23.
      _y=dataOffset % dataStride;
      _x=(dataOffset-_y)/dataStride;
      _dataStride=dataStride;
      _dataWidth=dataWidth;
   }
   
   /**
    * Runs the same origin setup, then attaches the filter used by downsampled fills.
    */
   public cgTransposeImageBufferGenerator(int dataOffset, int dataStride, int numberOfStrides, cgResolutionFilter filter, int dataWidth, int dataHeight)
   {
 	   this(dataOffset,dataStride,numberOfStrides, dataWidth, dataHeight);
 	   _filter=filter;
   }

   public int imageCoordToDataOffset(int i, int j)
   {
      // Column i selects stride i+_x and row j moves forward from _y; with origin (2, 3) and
      // stride 10, (1,2) gives 5+30 = 35.
      return (j+_y)+(i+_x)*_dataStride; 
   }
   
   public void setResolutionFilter(cgResolutionFilter filter)
   { 
	   _filter=filter;
   }
   
   public cgResolutionFilter getResolutionFilter()
   {
	   return _filter;
   }   

   /**
    * Output is srcWidth/sampleStride by srcHeight/sampleStride pixels with integer division, so a
    * partial block is dropped; sampleStride must be at least 1 because both bounds divide by it.
    */
   public void fillImageBuffer(ByteBuffer buffer, int dstStride, int dstOffset,byte []data, int srcWidth,int srcHeight,  int srcOffset, byte nullValue, int sampleStride){
	int i, j;
      
	// srcOffset arrives as a row-major image offset and is replaced by that pixel's data offset.
	srcOffset=transformImageOffsetToDataOffset(srcOffset);  
	// A sampleStride of 1 or a missing filter takes each block's first element as is; otherwise
	// the filter derives the value.
	if(sampleStride<=1 || _filter==null)
	{
		// Output pixel (i, j) lands at dstOffset+j*dstStride+i; its source lies sampleStride
		// strides further per column and sampleStride elements further per row.
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer.put(dstOffset+j*dstStride+i,data[srcOffset+sampleStride*(j+i*_dataStride)]);	
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++){
				// The filter gets the block's start offset and the steps _dataStride and 1, the
				// per-column and per-row moves of the direct branch.
				buffer.put(dstOffset+j*dstStride+i,_filter.filter(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride));	
			}			
	}			
   }
   
   /**
    * Same mapping and branch choice as the byte overload, for short data.
    */
   public void fillImageBuffer(ShortBuffer buffer, int dstStride, int dstOffset,short []data, int srcWidth,int srcHeight,  int srcOffset, short nullValue, int sampleStride){
	int i, j;
	  
	srcOffset=transformImageOffsetToDataOffset(srcOffset);      
	if(sampleStride<=1 || _filter==null)
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer.put(dstOffset+j*dstStride+i,data[srcOffset+sampleStride*(j+i*_dataStride)]);		
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
			{
				buffer.put(dstOffset+j*dstStride+i,_filter.filter(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride));	
			}			
	}			

   }

   /**
    * Same mapping and branch choice as the byte overload, for int data.
    */
   public void fillImageBuffer(IntBuffer buffer, int dstStride, int dstOffset,int []data, int srcWidth,int srcHeight,int srcOffset, int nullValue, int sampleStride){
	int i, j;

	srcOffset=transformImageOffsetToDataOffset(srcOffset);      
	if(sampleStride<=1 || _filter==null)
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer.put(dstOffset+j*dstStride+i,data[srcOffset+sampleStride*(j+i*_dataStride)]);				
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
			{
				buffer.put(dstOffset+j*dstStride+i,_filter.filter(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride));	
			}			
	}			

   }    
   
   /**
    * Same mapping and branch choice as the byte overload, for float data.
    */
   public void fillImageBuffer(FloatBuffer buffer, int dstStride, int dstOffset,float []data, int srcWidth,int srcHeight,int srcOffset, float nullValue, int sampleStride){
	int i, j;

	srcOffset=transformImageOffsetToDataOffset(srcOffset);      
	if(sampleStride<=1 || _filter==null)
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer.put(dstOffset+j*dstStride+i,data[srcOffset+sampleStride*(j+i*_dataStride)]);	
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
			{
				buffer.put(dstOffset+j*dstStride+i,_filter.filter(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride));	
			}			
	}			
   }
   
   public void fillMaskBuffer(byte []buffer, int dstStride, int dstOffset, byte []data, int srcWidth,int srcHeight,int srcOffset, byte nullValue, int sampleStride){
	int i, j;    

	srcOffset=transformImageOffsetToDataOffset(srcOffset);   
	if(sampleStride<=1 || _filter==null)
	{
		// Each sampled pixel becomes 0 when it equals nullValue and -1 otherwise.
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer[dstOffset+j*dstStride+i] = (data[srcOffset+sampleStride*(j+i*_dataStride)]==nullValue)?_nullSet:_nullNotSet;	
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
			{
				// With a filter, filterMask supplies the mask byte for the whole block.
				buffer[dstOffset+j*dstStride+i] = _filter.filterMask(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride);	
			}   		
	}			
   }
  
   
   /**
    * Same mask rule and mapping as the byte-data mask overload, for short data.
    */
   public void fillMaskBuffer(byte []buffer, int dstStride, int dstOffset, short []data, int srcWidth,int srcHeight, int srcOffset, short nullValue, int sampleStride){
	int i, j;
	 
	srcOffset=transformImageOffsetToDataOffset(srcOffset);   
	if(sampleStride<=1 || _filter==null)
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer[dstOffset+j*dstStride+i] = (data[srcOffset+sampleStride*(j+i*_dataStride)]==nullValue)?_nullSet:_nullNotSet;	
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
			{
				buffer[dstOffset+j*dstStride+i] = _filter.filterMask(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride);	
			}   		
	}			
   }
   
   /**
    * Same mask rule and mapping as the byte-data mask overload, for int data.
    */
   public void fillMaskBuffer(byte []buffer, int dstStride, int dstOffset, int []data, int srcWidth,int srcHeight, int srcOffset, int nullValue, int sampleStride){
	int i, j;
	 
	srcOffset=transformImageOffsetToDataOffset(srcOffset);  
	if(sampleStride<=1 || _filter==null)
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
				buffer[dstOffset+j*dstStride+i] = (data[srcOffset+sampleStride*(j+i*_dataStride)]==nullValue)? _nullSet : _nullNotSet;	
	}
	else
	{
		for(j=0; j<srcHeight/sampleStride; j++)
			for(i=0; i<srcWidth/sampleStride; i++)
			{
				buffer[dstOffset+j*dstStride+i] = _filter.filterMask(data,nullValue,srcOffset+sampleStride*(j+i*_dataStride),_dataStride,1,sampleStride);	
			}   		
	}			
   }
   
   public void fillMaskBuffer(byte []buffer, int dstStride, int dstOffset, float []data, int srcWidth,int srcHeight, int srcOffset, float nullValue, int sampleStride){
	int i, j; 
	
	srcOffset=transformImageOffsetToDataOffset(srcOffset);   
	if(sampleStride<=1 || _filter==null)
	{
		// Here i counts output rows and j counts columns, the reverse of the other overloads, but
		// the resulting indices are the same.
		for(i=0; i<srcHeight/sampleStride; i++)
			for(j=0; j<srcWidth/sampleStride; j++)
				buffer[dstOffset+i*dstStride+j] = (data[srcOffset+sampleStride*(i+j*_dataStride)]==nullValue)?_nullSet:_nullNotSet;	
	}
	else
	{
		for(i=0; i<srcHeight/sampleStride; i++)
			for(j=0; j<srcWidth/sampleStride; j++)
			{
				buffer[dstOffset+i*dstStride+j] = _filter.filterMask(data,nullValue,srcOffset+sampleStride*(i+j*_dataStride),_dataStride,1,sampleStride);	
			}   		
	}			
   }
   
   /**
    * Splits the offset into column offset%_dataWidth and row offset/_dataWidth, then maps them as
    * imageCoordToDataOffset does; with width 5 and origin (2, 3), offset 7 is column 2, row 1,
    * giving srcX 4, srcY 4 and 4+40 = 44.
    */
   private int transformImageOffsetToDataOffset(int imageOffset){
	  int srcX = _x+imageOffset%_dataWidth;
      int srcY = _y+(imageOffset-imageOffset%_dataWidth)/_dataWidth;
      return srcY+srcX*_dataStride;   
   }  
}
