package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.buffergenerator;

/**
 * A singleton factory for image buffer generators.
 * Image buffer generators fill image and mask buffers from source data arrays.
 * @see cgDirectImageBufferGenerator
 * @see cgFlipTransposeImageBufferGenerator
 * @see cgTransposeImageBufferGenerator
 * @see cgFlipImageBufferGenerator
 * @see cgImageBufferGenerator
 */
public class cgImageBufferGeneratorFactory
{
   /**
    * Created eagerly during class initialization, so getInstance needs no locking and never
    * returns null.
    */
   private static cgImageBufferGeneratorFactory _instance = new cgImageBufferGeneratorFactory();

   private cgImageBufferGeneratorFactory(){}

   public static cgImageBufferGeneratorFactory getInstance(){
      return _instance;
   }
   
   /**
    * transpose and flip choose among four data layouts, and every argument is passed on unchanged.
    * No resolution filter is given here; attach one with setResolutionFilter to get filtered
    * subsampling.
    */
   public cgImageBufferGenerator createImageIndexMapping(int dataOffset, int dataStride, int numberOfStrides, int dataWidth, int dataHeight,boolean transpose, boolean flip)
   {
      if(transpose){
         if(flip){
            return new cgFlipTransposeImageBufferGenerator(dataOffset, dataStride, numberOfStrides, dataWidth, dataHeight);
         }
         else{
            return new cgTransposeImageBufferGenerator(dataOffset, dataStride, numberOfStrides, dataWidth, dataHeight);
         }
      }
      else{
         if(flip){
            return new cgFlipImageBufferGenerator(dataOffset, dataStride, numberOfStrides, dataWidth, dataHeight);
         }
         else{
            return new cgDirectImageBufferGenerator(dataOffset, dataStride, numberOfStrides, dataWidth, dataHeight);
         }
      }
   }
 
}
