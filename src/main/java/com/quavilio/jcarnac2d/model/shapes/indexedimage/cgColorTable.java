package com.quavilio.jcarnac2d.model.shapes.indexedimage;

/**
 * Interface describing a color table that will be used by a RenderedImage
 * that is to be rendered using a cgIndexedImage shape.
 */
public interface cgColorTable {
    /**
     * An enum describing possible color formats for the
     * color table.
     */
    enum ColorFormat {
        /**
         * The format follows the number of component arrays passed to setColors: one array gives
         * gray, two gray plus alpha, three RGB and four RGBA.
         */
        FMT_GRAY,
        FMT_GRAY_ALPHA,
        /**
         * No alpha component, so transparency is expressed only through the transparent index.
         */
        FMT_RGB,
        /**
         * Four components, the last being alpha.
         */
        FMT_RGBA
    };
    /**
     * Returns the size of the color table.
     * 
     * @return the size of the color table
     */
    int getSize();
    /**
     * Sets the color table for the indexed image.
     * 
     * @param colors an array of arrays describing color components. The number
     * of elements in the array specify the color format for the table. E.g..
     * If there are three elements than it is assumed that the color format
     * of the color elements is (R, G, B).
     * Each of the arrays corresponding to the color components should have
     * [0 .. minValidColorIndex]; [minValidColorIndex+1 .. maxValidColorIndex]
     * and [maxValidColorIndex+1 ...] elements always corresponding to the
     * same values respectively. For example the colors defined for 5, 111
     * and 200 might be same. 
     * @param minValidColorIndex minValidColorIndex parameter is the index of
     * the least color from which all the elements in colors array will contain
     * same values. This parameter is useful mainly for indexed color formats
     * that contain alpha channel. 
     * @param maxValidColorIndex maxValidColorIndex parameter is the index of
     * the maximum color from which all the elements in colors array will 
     * contain same values. This parameter is useful mainly for indexed color 
     * formats that contain alpha channel.
     * @param  transparentIndex index of the color that is always considered
     * transparent when rendering. This parameter is mainly meant for indexed
     * formats that don't contain the alpha channel (e.g. FMT_RGB). Set it to
     * -1 if no transparent index is desired, though it is always possible to
     * use the alpha channel, where applicable, by setting minValidColorIndex 
     * and maxValidColorIndex to respective values. In fact always having
     * transparency through alpha channel may prove to be more efficient when 
     * rendering.
     */
    void setColors(byte[][] colors, int minValidColorIndex,
            int maxValidColorIndex, int transparentIndex);
    /**
     * Returns the set of colors for this color table.
      */
    byte[][] getColors();
    /**
     * Returns the format for this color table
     */
    ColorFormat getColorFormat();
    /**
     * Returns the index of the least color from which all the elements will
     * contain same values. This parameter is useful mainly for indexed color 
     * formats that contain alpha channel. 
     */
    int getMinValidColorIndex();
    /**
     * Returns the index of the maximum color from which all the elements 
     * will contain same values. This parameter is useful mainly for indexed 
     * color formats that contain alpha channel.
     */
    int getMaxValidColorIndex();
    /**
     * Returns the index of the color that will be always considered
     * transparent when rendering. This value is mainly meant for indexed
     * formats that don't contain the alpha channel (e.g. FMT_RGB).
     */
    int getTransparentIndex();
}
