package com.quavilio.jcarnac2d.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * The Utility class to read file into byte array. <code>readLine</code> method can read only 8-bit
 * Ascii strings.
 *
 */
public class ByteReader {

    private byte[] _buffer;
    private long _fileLength = 0;
    private int _bufferIndex = 0;
    /**
     * Shared by all instances and all threads. atos locks it while it builds a string.
     */
    private static StringBuffer _stringBuffer = new StringBuffer();

    /**
     * Load file into byte array.
     *
     * @param filename file to load
     * @exception IOException
     */
    public ByteReader(final String filename) throws IOException {
        final File f = new File(filename);
        final FileInputStream fis = new FileInputStream(f);
        try {
            _fileLength = f.length();
            _buffer = new byte[(int) _fileLength];
            // A single read may return fewer bytes than requested. The constructor then throws
            // rather than reading again.
            final int nbytes = fis.read(_buffer);
            if (nbytes != _fileLength) {
                throw new IOException("Cannot cache file " + f.getCanonicalPath());
            }
        } finally {
            // Closed even when sizing or reading fails.
            fis.close();
        }
    }

    /**
     * Load file into byte array.
     *
     * @param f file to load
     * @exception IOException
     */
    public ByteReader(final File f) throws IOException {
        final FileInputStream fis = new FileInputStream(f);
        try {
            _fileLength = f.length();
            _buffer = new byte[(int) _fileLength];
            final int nbytes = fis.read(_buffer);
            if (nbytes != _fileLength) {
                throw new IOException("Cannot cache file " + f.getCanonicalPath());
            }
        } finally {
            fis.close();
        }
    }

    /**
     * Load file from URL.
     *
     * @param url URL of the file
     * @exception IOException
     */
    public ByteReader(final URL url) throws IOException {

        int nbytes = 0;
        final byte[] chunk = new byte[1024];
        final URLConnection conn = url.openConnection();

        // The buffer starts at the content length the connection reports, if any, and grows as
        // chunks are copied in.
        _fileLength = conn.getContentLength();
        _buffer = new byte[(int) Math.max(_fileLength, 0)];

        final BufferedInputStream input = new BufferedInputStream(conn.getInputStream());

        try {
            while ((nbytes = input.read(chunk)) != -1) {
                fillBuffer(chunk, nbytes);
            }
            _fileLength = _bufferIndex;
        } finally {
            // fillBuffer used the index as its write position. It is rewound here so that reading
            // starts at the first byte.
            _bufferIndex = 0;
            input.close();
        }
    }

    /**
     * Appends the first size bytes of b at the current index and advances the index, growing the
     * buffer when needed.
     */
    private void fillBuffer(final byte[] b,
            final int size) {
        if (_bufferIndex + size > _buffer.length) {
            _buffer = Arrays.copyOf(_buffer, Math.max(_buffer.length * 2, _bufferIndex + size));
        }
        for (int i = 0; i < size; i++) {
            _buffer[_bufferIndex] = b[i];
            _bufferIndex++;
        }
    }

    /**
     * Read line from buffer and put it into bytes. Line stops at '\n' or '\r'; after '\r' the
     * following byte is skipped as well.
     *
     * @param line buffer for line of bytes
     * @return quantity of bytes read
     */
    public int readLine(final byte[] line) {

        // Returns the number of bytes copied, without the terminator. For "a\r\nb" this gives "a"
        // and then "b". When line is full, the byte that did not fit has already been consumed.
        byte current;
        int _byteIndex = 0;
        while (_bufferIndex != _fileLength) {
            current = _buffer[_bufferIndex++];
            if (current == '\n' || current == '\r') {
                if (current == '\r') {
                    _bufferIndex++;
                }
                break;
            } else {
                if (_byteIndex == line.length) {
                    break;
                }
                line[_byteIndex] = current;
                _byteIndex++;
            }
        }

        return _byteIndex;
    }

    /**
     * Check EOF.
     *
     * @return true if eof
     */
    public boolean eof() {
        // The test uses >= rather than == because skipping the byte after '\r' can move the index
        // one past the end.
        return _bufferIndex >= _fileLength;
    }

    /**
     * Reset byte index.
     */
    public void reset() {
        _bufferIndex = 0;
    }

    /**
     * Free resouces used by bytes.
     */
    public void close() {
        // After close the length is zero, so eof() always returns true.
        _buffer = null;
        _fileLength = 0;
    }

    /**
     * Search <code>target</code> in byte string.
     *
     * @param bytes byte string
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @param target target value to find
     * @return index of first occurrence of <code>target</code>, or <code>end</code> if not found
     */
    public static int indexOf(final byte[] bytes,
            int start,
            final int end,
            final byte target) {
        int i;
        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        i = start;

        // end is inclusive, so bytes needs at least end + 1 elements. Returning end when nothing
        // is found looks the same as a match at end.
        while (i <= end) {
            if (bytes[i] == target) {
                return i;
            }
            i++;
        }

        return end;
    }

    /**
     * Search symbol which is not as the following ones: <code>numerical digits, '-', '.'</code>.
     *
     * @param bytes byte string
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @return index of first such symbol, or <code>end</code> if not found
     */
    public static int indexOf(final byte[] bytes,
            int start,
            final int end) {
        int i;
        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        i = start;

        // Stops at the first byte that cannot be part of a number. For "12.5x" starting at 0 it
        // returns 4.
        while (i <= end) {
            if (bytes[i] == '-'
                    || bytes[i] == '.'
                    || (bytes[i] >= '0' && bytes[i] <= '9')) {
            } else {
                return i;
            }
            i++;
        }

        return end;
    }

    /**
     * Search symbol <code>byte</code> not equal to <code>target</code>.
     *
     * @param bytes byte string
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @param target symbol to pass
     * @return index of first byte not equal to <code>target</code>, or <code>end</code> if not found
     */
    public static int skip(final byte[] bytes,
            int start,
            final int end,
            final byte target) {
        int i;
        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        i = start;

        // Skipping spaces in "  7" starting at 0 returns 2.
        while (i <= end) {
            if (bytes[i] != target) {
                return i;
            }
            i++;
        }

        return end;
    }

    /**
     * Skip symbol which is not as the following ones: <code>numerical digits, '-', '.'</code>.
     *
     * @param bytes byte string
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @return index of first occurrence of numerical digit
     */
    public static int skip(final byte[] bytes,
            int start,
            final int end) {
        int i;
        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        i = start;

        // Returns the first index that can start a number. '+' does not count as a number
        // character.
        while (i <= end) {
            if ((bytes[i] >= '0' && bytes[i] <= '9')
                    || bytes[i] == '-'
                    || bytes[i] == '.') {
                return i;
            }
            i++;
        }

        return end;
    }
    //infinity
    private static final char Infinity[] = {
        'I', 'n', 'f', 'i', 'n', 'i', 't', 'y'
    };
    //NaN
    private static final char NaN[] = {
        'N', 'a', 'N'
    };

    /**
     * Convert string to double.
     *
     * @param text string to convert
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @return numeric value stored in specified bytes
     */
    public static double atod(final byte[] text,
            final int start,
            final int end) {
        double result = 0.0;
        double divisor = 1.0;

        /* States */
        int state = 0;
        byte ch;
        int sign = 1;

        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        int i = start;
        // Leading whitespace and one optional sign are consumed before the number itself.
        while (i <= end && Character.isWhitespace(text[i])) {
            i++;
        }

        if (i <= end && text[i] == '-') {
            sign = -1;
            i++;
        } else if (i <= end && text[i] == '+') {
            i++;
        }

        // The names are matched case-sensitively and must appear in full within the range, so
        // "Inf" throws.
        if (text[i] == 'N' || text[i] == 'I') {
            char[] targetChars = null;
            boolean potentialNaN = false;

            if (text[i] == 'N') {
                targetChars = NaN;
                potentialNaN = true;
            } else {
                targetChars = Infinity;
            }

            int j = 0;
            while (i <= end && j < targetChars.length) {
                if (text[i] != targetChars[j]) {
                    throw new NumberFormatException("Wrong string.");
                }
                i++;
                j++;
            }

            if (j == targetChars.length) {
                // NaN ignores the sign. Infinity takes it.
                return potentialNaN ? Double.NaN : (sign < 0) ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
            } else {
                throw new NumberFormatException("Wrong string.");
            }
        } else {
            int digitalCount = 0;

            while (i <= end) {
                ch = text[i];

                if ('0' <= ch && ch <= '9') {
                    // State 0 reads the integer part and state 1 reads the digits after the
                    // decimal point.
                    if (state == 0) {
                        result = result * 10.0 + (double) ch - (double) '0';
                        digitalCount++;
                    } else if (state == 1) {
                        divisor *= 10.0;
                        // Each fraction digit is added at the next decimal place. For "2.55":
                        // (2*10+5)/10 = 2.5, then (2.5*100+5)/100 = 2.55.
                        result = ((result * divisor) + (ch - '0')) / divisor;
                        digitalCount++;
                    } else {
                        break;
                    }
                } else // check found '.'
                if (ch == '.') {
                    if (state == 0) {
                        state = 1;
                    } else {
                        // A second '.' ends the number, so "1.2.3" parses as 1.2.
                        break;
                    }
                } else // check found exponent
                if (ch == 'e' || ch == 'E') {
                    /* read exponent */
                    final long exponent = parseLong(text, i + 1, end - i, 10);

                    // The exponent may carry its own sign: "1.5e-2" gives 1.5 * 10^-2 = 0.015. An
                    // 'e' with no digits after it makes parseLong throw.
                    result *= Math.pow(10.0, exponent);
                    break;
                } else {
                    // Any other byte ends parsing, and the rest of the range is ignored.
                    break;
                }

                i++;
            }

            // At least one digit is required, so "." or "-" on its own throws.
            if (digitalCount == 0) {
                throw new NumberFormatException("Wrong string.");
            }

            // The sign is applied last, so "-0" gives -0.0.
            return sign * result;
        }
    }

    /**
     * Parse text substring to <code>long</code> numeric value. First skip al white space characters
     * which are before number. Then parse parts: a optional sign symbol, then digits in specified
     * radix.
     *
     * @param text string to convert
     * @param offset index from which to start search
     * @param length quantity of bytes to parse
     * @param base radix used in the text representation
     * @return numeric value stored in specified bytes
     * @exception NumberFormatException if no numeric values stored in specified bytes
     */
    private static long parseLong(final byte[] text,
            final int offset,
            final int length,
            final int base) {

        // length counts bytes from offset, so the last byte examined is offset + length - 1.
        long result = 0;
        /* States */
        int i = 0;
        byte ch;
        int sign = 1;

        if (offset < 0) {
            throw new NumberFormatException("Offset cannot be negative or zero.");
        }
        if (length <= 0) {
            throw new NumberFormatException("Length cannot be negative or zero.");
        }

        i = offset;
        while (i < offset + length && Character.isWhitespace(text[i])) {
            i++;
        }

        if (i < offset + length && text[i] == '-') {
            sign = -1;
            i++;
        } else if (i < offset + length && text[i] == '+') {
            i++;
        }

        int digitalCount = 0;
        while (i < offset + length) {
            ch = text[i];

            // Above base 10, letters are accepted in either case. In base 16, "1f" gives 1*16+15 =
            // 31.
            if ('0' <= ch && ch < ('0' + Math.min(base, 10))) {
                result = result * base + ch - '0';
                digitalCount++;
            } else if ('A' <= ch && ch < ('A' + base - 10)) {
                result = result * base + ch - 'A' + 10;
                digitalCount++;
            } else if ('a' <= ch && ch < ('a' + base - 10)) {
                result = result * base + ch - 'a' + 10;
                digitalCount++;
            } else {
                // The first byte outside the radix ends parsing, and later bytes are ignored.
                break;
            }

            i++;
        }

        if (digitalCount == 0) {
            throw new NumberFormatException("Wrong string.");
        }

        return result * sign;
    }

    /**
     * Convert string to integer which have form 0x<i>hex representation</i>.
     *
     * @param text string to convert
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @return numeric value stored in specified bytes
     */
    public static int hatoi(final byte[] text,
            final int start,
            final int end) {
        int i;
        long result;

        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        i = start;
        while (i < end && Character.isWhitespace(text[i])) {
            i++;
        }

        // A leading '0' must be followed by 'x' or 'X', so "07" throws. Input without the prefix,
        // such as "ff", is still parsed as hex, giving 255.
        if (i < end && text[i] == '0') {
            if (i + 1 < end && (text[i + 1] == 'x' || text[i + 1] == 'X')) {
                // The digits run from i + 2 to end inclusive. For "0x1A" at 0..3 this is offset 2,
                // length 2, giving 26.
                result = parseLong(text, i + 2, end - i - 1, 16);
            } else {
                throw new IllegalArgumentException("Wrong string.");
            }
        } else {
            result = parseLong(text, start, end - start + 1, 16);
        }

        // The range check on the long result stops the int cast from wrapping. "0x80000000" throws
        // instead of turning negative.
        if (result > Integer.MAX_VALUE || result < Integer.MIN_VALUE) {
            throw new NumberFormatException("Wrong string.");
        }

        return (int) result;
    }

    /**
     * Convert string to <code>int</code> numeric value. First skip all white space characters
     * which are before number.
     *
     * @param text string to convert
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @return numeric value stored in specified bytes
     * @exception NumberFormatException if no numeric values stored in specified bytes
     */
    public static int atoi(final byte[] text,
            final int start,
            final int end) {
        long result;

        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        // end is inclusive, hence the + 1. For "42" at 0..1 the length is 2. Bytes after the
        // digits are ignored.
        result = parseLong(text, start, end - start + 1, 10);

        if (result > Integer.MAX_VALUE || result < Integer.MIN_VALUE) {
            throw new NumberFormatException("Wrong string.");
        }

        return (int) result;
    }

    /**
     * Convert bytes to string.
     *
     * @param input buffer for bytes
     * @param start index from which to start search
     * @param end the last byte index to which search continues
     * @return string from appropriate bytes
     */
    public static final String atos(final byte[] input,
            final int start,
            final int end) {
        String s;

        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be negative.");
        }
        if (start > end) {
            throw new IllegalArgumentException("End cannot be before start.");
        }

        int i = start;
        // Only leading spaces (0x20) are trimmed. Tabs and trailing spaces are kept.
        while (i <= end && input[i] == (byte) 0x20) {
            i++;
        }

        if (i > end) {
            return "";
        }

        final int start2 = i;

        // The buffer is static and reused by every call, so it must be locked while in use.
        synchronized (_stringBuffer) {
            _stringBuffer.setLength(end - start2 + 1);
            while (i <= end) {
                // Each byte is cast straight to char with no charset, so a byte 0x80 becomes
                // U+FF80 through sign extension.
                _stringBuffer.setCharAt(i - start2, (char) input[i]);
                i++;
            }
            s = _stringBuffer.toString();
        }

        return s;
    }
}
