package com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.resolutionfilter.cgResolutionFilter;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Representation of an RGBA (R-G-B-ALPHA) image as separate byte channels.
 * 
 */
public class cgRGBImageBuffer implements cgImageBuffer {

    /**
     * Red intensity buffer (0 - 255, stored shifted by -128)
     */
    private byte[] _red;
    /**
     * Green intensity buffer (0 - 255, stored shifted by -128)
     */
    private byte[] _green;
    /**
     * Blue intensity buffer (0 - 255, stored shifted by -128)
     */
    private byte[] _blue;
    /**
     * Transparency buffer (0 - 255, stored shifted by -128)
     */
    private byte[] _alpha;
    /**
     * The image width.
     */
    private int _width;
    /**
     * The image height.
     */
    private int _height;
    /**
     * The value that will be considered NULL.
     */
    private float _nullValue;
    /**
     * Raster containing the packed colors of the image.
     */
    private WritableRaster _raster;
    /**
     * A resolution filter which defines how the image is mapped when the buffer data is downsampled.
     */
    private cgResolutionFilter _filter;

    /**
     * Copies every pixel into four channel arrays, one byte per pixel each, indexed row-major as y
     * * width + x. Each 0..255 channel value is stored minus 128, so 0 becomes -128 and 255
     * becomes 127, the range the min and max getters report.
     */
    public cgRGBImageBuffer(BufferedImage data, boolean transposeLeftRight, boolean flipTopDown) {
        _width = transposeLeftRight ? data.getHeight() : data.getWidth();
        _height = transposeLeftRight ? data.getWidth() : data.getHeight();
        _filter = null;
        //The raster is lazily constructed
        _raster = null;
        _red = new byte[_width * _height];
        _green = new byte[_width * _height];
        _blue = new byte[_width * _height];
        _alpha = new byte[_width * _height];
        int buffpos;
        int color;
        for (int y = 0; y < _height; y++) {
            for (int x = 0; x < _width; x++) {
                buffpos = y * _width + x;
                // The source pixel is transposed and flipped as the flags request, like the
                // buffer generators do. getRGB returns the pixel as one ARGB int, with alpha in
                // the top byte.
                int sy = flipTopDown ? _height - 1 - y : y;
                color = transposeLeftRight ? data.getRGB(sy, x) : data.getRGB(x, sy);
                // Example: 0xFF336699 has red 0x33 = 51, which is stored as 51 - 128 = -77.
                _red[buffpos] = (byte) (((color >> 16) & 0x000000ff) - 128);
                _green[buffpos] = (byte) (((color >> 8) & 0x000000ff) - 128);
                _blue[buffpos] = (byte) (((color) & 0x000000ff) - 128);
                _alpha[buffpos] = (byte) (((color >> 24) & 0x000000ff) - 128);
            }
        }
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
        return BufferType.TYPE_RGBA;
    }

    /**
     * Generates a packed Raster from the data buffer. Each pixel is an int
     * combining the alpha, red, green and blue channels.
     *
     * @param minValidColorIndex unused.
     * @param maxValidColorIndex unused.
     * @param nullColorIndex unused.
     * @return a WritableRaster containing the packed RGBA data.
     */
    @Override
    public WritableRaster generateIndexedImage(int minValidColorIndex, int maxValidColorIndex, int nullColorIndex) {
        // Built on the first call and cached. Later calls return the same raster and ignore their
        // arguments. The channel arrays are written only in the constructor, so the cache stays
        // consistent with them.
        if (_raster == null) {
            int[] colors = new int[_width * _height];
            for (int y = 0; y < _height; y++) {
                for (int x = 0; x < _width; x++) {
                    int index = y * _width + x;
                    // Adding 128 undoes the storage shift, so each channel packs as 0..255.
                    colors[index] = ((_alpha[index] + 128) << 24) +
                                    ((_red[index] + 128) << 16) +
                                    ((_green[index] + 128) << 8) +
                                    (_blue[index] + 128);
                }
            }
            DataBuffer buffer = new DataBufferInt(colors, _width * _height);
            // Four bands, red, green, blue and alpha, one byte each of the packed int.
            _raster = Raster.createPackedRaster(buffer, _width, _height, _width,
                    new int[] {0xff0000, 0xff00, 0xff, 0xff000000}, null);
        }
        return _raster;
    }
    
    @Override
    public Buffer generateImageBuffer() {
       // Output is interleaved R, G, B, A, four bytes per pixel, row-major. Adding 128 undoes the
       // storage shift so each byte carries 0..255 again. The byte order does not affect
       // single-byte puts.
       ByteBuffer imgbuff = ByteBuffer.allocate(_width * _height * 4).order(ByteOrder.nativeOrder());
        for (int y = 0; y < _height; y++) {
            for (int x = 0; x < _width; x++) {
                imgbuff.put((byte) (_red[y * _width + x] + 128));
                imgbuff.put((byte) (_green[y * _width + x] + 128));
                imgbuff.put((byte) (_blue[y * _width + x] + 128));
                imgbuff.put((byte) (_alpha[y * _width + x] + 128));
            }
        }
        imgbuff.rewind();
        return imgbuff;
    }

    /**
     * Generates the image data buffer. The buffer holds the data in the same order
     * as the image (i.e. data[0 ... bufferWidth][0 ... bufferHeight] maps to
     * image pixels image[offsetX ... offsetX + imageWidth][offsetY ... offsetY +
     * imageHeight] sampled every 'loadStride' sample.
     * @param bufferWidth the width of the buffer 
     * @param bufferHeight the height of the buffer 
     * @param imageWidth the width of the texture / image (must be <= bufferWidth)
     * @param imageHeight the height of the texture / image  (must be <= bufferHeight)
     * @param offsetX the offset into the image data to begin pooling texture data.
     * @param loadStride the number by which the texture attributes will be downsampled. A value of 1
     *        loads all the texture, 2 will load every second pixel etc.
     * @return a ByteBuffer holding the data.
     */
    @Override
    public Buffer generateImageBuffer(int bufferWidth, int bufferHeight, int imageWidth, int imageHeight, int offsetX, int loadStride) {
        // Every write uses an absolute index, (y * bufferWidth + x) * 4, so the buffer position
        // stays at 0. Cells beyond the sampled width or height keep the zeros from allocate.
        // Example: bufferWidth 8, x 2, y 1 writes red at byte 40.
        ByteBuffer imgbuff = ByteBuffer.allocate(bufferWidth * bufferHeight * 4).order(ByteOrder.nativeOrder());
        // At stride 1, or with no filter set, pixels are point-sampled. Otherwise each channel
        // goes through the filter.
        if ((loadStride == 1) || _filter == null) {
            // Integer division drops a trailing partial step: imageWidth 101 with stride 2 gives
            // 50 columns.
            for (int y = 0; y < imageHeight / loadStride; y++) {
                for (int x = 0; x < imageWidth / loadStride; x++) {
                    // Example: _width 100, stride 2, offsetX 0, x 3, y 1 gives 2 * 103 = 206,
                    // which is row 2, column 6 of the source.
                    int pixel = offsetX + loadStride * (y * _width + x);
                    imgbuff.put((y * bufferWidth + x) * 4, (byte) (_red[pixel] + 128));
                    imgbuff.put((y * bufferWidth + x) * 4 + 1, (byte) (_green[pixel] + 128));
                    imgbuff.put((y * bufferWidth + x) * 4 + 2, (byte) (_blue[pixel] + 128));
                    imgbuff.put((y * bufferWidth + x) * 4 + 3, (byte) (_alpha[pixel] + 128));
                }
            }
        } else {
            for (int y = 0; y < imageHeight / loadStride; y++) {
                for (int x = 0; x < imageWidth / loadStride; x++) {
                    // The filter gets the channel array, the null value cast to byte, the same
                    // start index as the point-sampled path, and the stride. Its result is shifted
                    // by +128 like a raw sample.
                    imgbuff.put((y * bufferWidth + x) * 4, (byte) (_filter.filter(_red, (byte) _nullValue, offsetX + loadStride*(y * _width + x), 1, _width, loadStride) + 128));
                    imgbuff.put((y * bufferWidth + x) * 4 + 1, (byte) (_filter.filter(_green, (byte) _nullValue, offsetX + loadStride*(y * _width + x), 1, _width, loadStride) + 128));
                    imgbuff.put((y * bufferWidth + x) * 4 + 2, (byte) (_filter.filter(_blue, (byte) _nullValue, offsetX + loadStride*(y * _width + x), 1, _width, loadStride) + 128));
                    imgbuff.put((y * bufferWidth + x) * 4 + 3, (byte) (_filter.filter(_alpha, (byte) _nullValue, offsetX + loadStride*(y * _width + x), 1, _width, loadStride) + 128));
                }
            }
        }
        return imgbuff;
    }

    /**
     * Generates the image mask buffer. The buffer holds the data in the same order
     * as the image.
     *  
     * @return A byte array containing booleans, a 0xff byte representing a valid
     * pixel, or a 0 represents a NULL pixel.
     */
    @Override
    public byte[] generateMaskBuffer() {
        // One byte per pixel, row-major. 0x00 marks a pixel whose combined value equals the null
        // value, and 0xff marks any other pixel.
        byte[] mask = new byte[_width * _height];
        int color;
        byte nul = (byte) 0x00;
        byte notnul = (byte) 0xff;
        for (int y = 0; y < _height; y++) {
            for (int x = 0; x < _width; x++) {
                color = (_alpha[y * _width + x] << 24) +
                        (_red[y * _width + x] << 16) +
                        (_green[y * _width + x] << 8) +
                        (_blue[y * _width + x]);
                // The int is promoted to float and compared exactly with _nullValue.
                mask[y * _width + x] = (color == _nullValue) ? nul : notnul;
            }
        }
        return mask;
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
     * @return A byte array containing booleans, a 0xff byte representing a valid
     * pixel, or a 0 represents a NULL pixel.
     */
    @Override
    public byte[] generateMaskBuffer(int bufferWidth,  int bufferHeight, int imageWidth, int imageHeight, int offsetX, int loadStride) {
        // Cells outside the sampled imageWidth / loadStride by imageHeight / loadStride area are
        // never written, so they stay 0, the null marker.
        byte[] mask = new byte[bufferWidth * bufferHeight];
        int color;
        byte nul = (byte) 0x00;
        byte notnul = (byte) 0xff;
        for (int y = 0; y < imageHeight / loadStride; y++) {
            for (int x = 0; x < imageWidth / loadStride; x++) {
                color = (_alpha[offsetX + loadStride*(y * _width + x)] << 24) +
                        (_red[offsetX + loadStride*(y * _width + x)] << 16) +
                        (_green[offsetX + loadStride*(y * _width + x)] << 8) +
                        (_blue[offsetX + loadStride*(y * _width + x)]);
                mask[y * bufferWidth + x] = (color == _nullValue) ? nul : notnul;
            }
        }
        return mask;
    }   
    
    @Override
    public float getAbsoluteMaxValue() {
        // These bounds are fixed to the signed range of the stored channel bytes. The matching
        // setters throw.
        return 127;
    }

    @Override
    public float getAbsoluteMinValue() {
        return -128;
    }

    @Override
    public float getIndexMaxValue() {
        return 127;
    }

    @Override
    public float getIndexMinValue() {
        return -128;
    }

    @Override
    public float getNullValue() {
        return _nullValue;
    }

    @Override
    public cgResolutionFilter getResolutionFilter() {
        return _filter;
    }

    @Override
    public void setAbsoluteMaxValue(float maxValue) {
        throw new UnsupportedOperationException("Absolute maximum value is read-only for RGBImageBuffer");
    }

    @Override
    public void setAbsoluteMinValue(float minValue) {
        throw new UnsupportedOperationException("Absolute minimum value is read-only for RGBImageBuffer");
    }

    @Override
    public void setIndexMaxValue(float maxValue) {
        throw new UnsupportedOperationException("Index maximum value is read-only for RGBImageBuffer");
    }

    @Override
    public void setIndexMinValue(float minValue) {
        throw new UnsupportedOperationException("Index minimum value is read-only for RGBImageBuffer");
    }

    @Override
    public void setNullValue(float value) {
        _nullValue = value;
    }

    @Override
    public void setResolutionFilter(cgResolutionFilter filter) {
        _filter = filter;
    }
}
