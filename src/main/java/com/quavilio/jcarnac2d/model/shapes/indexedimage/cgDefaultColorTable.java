package com.quavilio.jcarnac2d.model.shapes.indexedimage;

/**
 * A default color table object implementation
 */
public class cgDefaultColorTable implements cgColorTable {
    private ColorFormat _format;
    private int _minValidColorIndex;
    private int _maxValidColorIndex;
    private int _transparentIndex;
    private byte[][] _colors;
    
    /**
     * The empty table is gray with a single entry, so getSize returns 1, not 0.
     */
    public cgDefaultColorTable() {
        _format = ColorFormat.FMT_GRAY;
        _colors = new byte[1][1];
    }
    
    public cgDefaultColorTable(byte[][] colors, int minValidColorIndex,
            int maxValidColorIndex, int transparentIndex) {
        // Delegates so the constructor applies the same expansion and fallback rules as setColors.
        setColors(colors, minValidColorIndex, maxValidColorIndex, 
            transparentIndex);
    }

    /**
     * Returns the format for this color table
     */
    public ColorFormat getColorFormat() {
        return _format;
    }

    /**
     * Returns the set of colors for this color table.
      */
    public byte[][] getColors() {
        // Returns the internal arrays, not copies, so writing into them changes this table.
        return _colors;
    }
    /**
     * Returns the size of this color table
     */
    public int getSize() {
        if (_colors.length > 0) {
            // All components have the same length, so the first one gives the size. That is 256
            // after a successful setColors and 1 for the fallback table.
            return _colors[0].length;
        }
        return 0;
    }
    
    /**
     * Sets the color table for the indexed image.
     * 
     * @param colors an array of arrays describing color components. The number
     * of elements in the array specify the color format for the table. E.g..
     * If there are three elements than it is assumed that the color format
     * of the color elements is (R, G, B).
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
    public void setColors(byte[][] colors, int minValidColorIndex,
            int maxValidColorIndex, int transparentIndex) {
        // The indices are stored before colors is checked, so they are kept even when the table
        // falls back to a single gray entry.
        _minValidColorIndex = minValidColorIndex;
        _maxValidColorIndex = maxValidColorIndex;
        _transparentIndex = transparentIndex;
        // A null table falls back to gray with one entry rather than throwing.
        if (colors == null) {
            _format = ColorFormat.FMT_GRAY;
            this._colors = new byte[1][1];
            return;
        }
        switch (colors.length) {
            case 1:
                // Every component is expanded to exactly 256 entries, one per byte index, whatever
                // length was passed in.
                _colors = new byte[1][];
                _colors[0] = new byte[256];
                _format = ColorFormat.FMT_GRAY;
                // fillColors loops over _colors.length, so the arrays must be allocated before it
                // is called.
                fillColors(colors);
                break;
            case 2:
                _colors = new byte[2][];
                _colors[0] = new byte[256];
                _colors[1] = new byte[256];
                _format = ColorFormat.FMT_GRAY_ALPHA;
                fillColors(colors);
                break;
            case 3:
                _colors = new byte[3][];
                _colors[0] = new byte[256];
                _colors[1] = new byte[256];
                _colors[2] = new byte[256];
                _format = ColorFormat.FMT_RGB;
                fillColors(colors);
                break;
            case 4:
                _colors = new byte[4][];
                _colors[0] = new byte[256];
                _colors[1] = new byte[256];
                _colors[2] = new byte[256];
                _colors[3] = new byte[256];
                _format = ColorFormat.FMT_RGBA;
                fillColors(colors);
                break;
            default:
                // Zero or more than four component arrays are not rejected. They fall back to a
                // one-entry gray table, like null.
                _format = ColorFormat.FMT_GRAY;
                this._colors = new byte[1][1];
                break;
        }
    }
    /**
     * Returns the index of the least color from which all the elements will
     * contain same values. This parameter is useful mainly for indexed color 
     * formats that contain alpha channel. 
     */
    public int getMinValidColorIndex() {
        return _minValidColorIndex;
    }
    /**
     * Returns the index of the maximum color from which all the elements 
     * will contain same values. This parameter is useful mainly for indexed 
     * color formats that contain alpha channel.
     */
    public int getMaxValidColorIndex() {
        return _maxValidColorIndex;
    }
    /**
     * Returns the index of the color that will be always considered
     * transparent when rendering. This value is mainly meant for indexed
     * formats that don't contain the alpha channel (e.g. FMT_RGB).
     */
    public int getTransparentIndex() {
        return _transparentIndex;
    }
    
    /**
     * Copies at most 256 entries per component and drops the rest. A shorter component is padded
     * with its last value: {a, b, c} leaves entries 3..255 equal to c. An empty component array
     * makes the padding read index -1 and throw ArrayIndexOutOfBoundsException, and a null one
     * throws NullPointerException.
     */
    private void fillColors(byte[][] colors) {
        for (int i = 0; i < _colors.length; i++) {
            int j;
            for (j = 0; j < 256 && j < colors[i].length; j++) {
                _colors[i][j] = colors[i][j];
            }
            for (;j < 256; j++) {
                _colors[i][j] = colors[i][colors[i].length - 1];
            }
        }
    }
}
