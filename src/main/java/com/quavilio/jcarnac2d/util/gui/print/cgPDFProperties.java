package com.quavilio.jcarnac2d.util.gui.print;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class describing global PDF properties
 *
 */
public final class cgPDFProperties
{
    /**
     * Process-wide default for every caller, since the flag is static; the dialog is shown until
     * this is set to false.
     */
    private static boolean _showAdvancedPDFDialog = true;

    /**
     * Return whether to show or not the advanced setting dialog when creating a pdf
     * document.
     */
    public static boolean showAdvancedPDFPrintDialog()
    {
        return _showAdvancedPDFDialog;
    }

    /**
     * Define whether to show or not the advanced setting dialog when creating a pdf
     * document.
     */
    public static void showAdvancedPDFPrintDialog( boolean flag )
    {
        _showAdvancedPDFDialog = flag;
    }

    private static File _watermark = null;

    /**
     * Set the document watermark to be painted on each page
     *
     * @param watermark the file containing the watermark image
     */
    public static void setWatermark( File watermark )
    {
        _watermark = watermark;
    }

    /**
     * Retrieve the document watermark to be painted on each page
     *
     * @return the file containing the watermark image
     */
    public static File getWatermark()
    {
        return _watermark;
    }

    private static boolean _needPageNumbers = false;

    /**
     * Define if page numbers is needed.
     *
     * @param need true if page numbers is needed
     */
    public static void needPageNumbers( boolean need )
    {
        _needPageNumbers = need;
    }


    /**
     * Return if page numbers is needed.
     *
     * @return true if page numbers is needed
     */
    public static boolean needPageNumbers()
    {
        return _needPageNumbers;
    }


    /**
     * Default producer text, returned until setProducer is called.
     */
    private static String _producer = "JGeoToolkit";

    /**
     * Set PDF producer
     *
     * @param producer a string describing the PDF producer
     */
    public static void setProducer( String producer )
    {
        // String concatenation turns a null argument into the text "null", so this field never
        // holds null.
        _producer = "" + producer;
    }


    /**
     * Return PDF producer
     *
     * @return PDF producer as string
     */
    public static String getProducer()
    {
        return _producer;
    }

    private static List<String> _fontDirs = new ArrayList<>();

    /**
     * Builds the list of candidate font directories for macOS, Unix and Windows. Only those that
     * exist and are readable on this machine are kept in _fontDirs.
     */
    static
    {
        List<String> dirs = new ArrayList<>();

        // Macs
        dirs.add("/Library/Fonts");
        dirs.add("/Network/Library/Fonts");
        dirs.add("/System/Library/Fonts");

        try
        {
            // A missing user.home falls back to ".", which makes these paths relative to the
            // working directory. A SecurityException drops only this group of entries.
            String userhome = System.getProperty("user.home", ".");
            dirs.add(userhome + "/Library/Fonts");
        } catch( SecurityException se )
        {
        }

        // Unix
        dirs.add("/usr/X11R6/lib/X11/fonts");
        dirs.add("/usr/X11R6/lib/X11/fonts/ttf");

        dirs.add("/usr/X/lib/X11/fonts/TrueType");
        dirs.add("/usr/openwin/lib/X11/fonts/TrueType");

        dirs.add("/usr/share/fonts");
        dirs.add("/usr/share/fonts/truetype");
        dirs.add("/usr/share/fonts/TrueType");
        dirs.add("/usr/share/fonts/default/TrueType");

        try
        {
            String userhome = System.getProperty("user.home", ".");
            dirs.add(userhome + "/.fonts/type1/bitstream");
            dirs.add(userhome + "/.fonts/truetype");
            dirs.add(userhome + "/.fonts/TrueType");
            dirs.add(userhome + "/.fonts/groff");
        } catch( SecurityException se )
        {
        }

        // Windows
        dirs.add("C:\\Windows\\Fonts");
        dirs.add("C:\\Winnt\\Fonts");
        dirs.add("C:\\Win98\\Fonts");
        dirs.add("D:\\Windows\\Fonts");
        dirs.add("D:\\Winnt\\Fonts");
        dirs.add("D:\\Win98\\Fonts");
        dirs.add("E:\\Windows\\Fonts");
        dirs.add("E:\\Winnt\\Fonts");
        dirs.add("E:\\Win98\\Fonts");
        dirs.add("F:\\Windows\\Fonts");
        dirs.add("F:\\Winnt\\Fonts");
        dirs.add("F:\\Win98\\Fonts");


        try
        {
            String windir = System.getenv("WINDIR");
            if( windir != null )
            {
                dirs.add(windir + File.separator + "Fonts");
            }
        } catch( SecurityException se )
        {
        }

        // Windows from java library path
        try
        {
            // Each path entry ending in "system32" yields a sibling "Fonts" directory, e.g.
            // "C:\WINDOWS\system32" becomes "c:\windows\Fonts". The whole value is lowercased
            // first so the suffix test ignores case.
            String windirs = System.getProperty("java.library.path", null);
            String ps = System.getProperty("path.separator", File.pathSeparator);
            if( windirs != null )
            {
                windirs = windirs.toLowerCase();
                StringTokenizer tokenizer = new StringTokenizer(windirs, ps);
                while( tokenizer.hasMoreTokens() )
                {
                    String token = tokenizer.nextToken();
                    if( token.endsWith("system32") )
                    {
                        // indexOf finds the first "system32" in the token, so a path that also
                        // contains it earlier is cut at that earlier point.
                        dirs.add(token.substring(0, token.indexOf("system32")) + "Fonts");
                    }
                }
            }
        } catch( SecurityException se )
        {
        }

        // Java runtime fonts
        try
        {
            String jrepath = System.getProperty("java.home", ".");
            dirs.add(jrepath + File.separator + "lib" + File.separator + "fonts");
        } catch( SecurityException se )
        {
        }


        // Check that directories exists and are available
        for( int i = dirs.size() - 1; i >= 0; i-- )
        {
            String dir = dirs.get(i);
            try
            {
                File f = new File(dir);
                if( f.exists()
                    && f.isDirectory()
                    && f.canRead() )
                {
                    // getCanonicalPath can throw IOException. Such a directory is skipped
                    // silently, like one denied by the security manager.
                    String fname = f.getCanonicalPath();
                    if( !_fontDirs.contains(fname) )
                    {
                        _fontDirs.add(fname);
                    }
                }
            } catch( SecurityException se )
            {
            }
            catch( IOException e )
            {
            }
        }

    }

    /**
     * Get a list of available font directories available in the current platform.
     *
     * @return a list of fonts directories
     */
    public static List<String> getAvailableFontDirectories()
    {
        // Returns a copy, so callers cannot change the stored list through it.
        return new ArrayList<>(_fontDirs);
    }

    /**
     * Set a list of available font directories
     *
     * @param fontDirs a list of fonts directories
     */
    public static void setAvailableFontDirectories( List<String> fontDirs )
    {
        // A null list clears the font directories.
        if( fontDirs == null )
        {
            _fontDirs = new ArrayList<>();
        }
        else
        {
            _fontDirs = new ArrayList<>(fontDirs.size());
            // Stored in reverse of the given order. Unlike the static initializer, duplicates are
            // not removed here.
            for( int i = fontDirs.size() - 1; i >= 0; i-- )
            {
                String dir = fontDirs.get(i);
                try
                {
                    File f = new File(dir);
                    // The canonical path is taken before the existence check, so the warning shows
                    // the canonical name when it could be resolved.
                    dir = f.getCanonicalPath();
                    if( f.exists()
                        && f.isDirectory()
                        && f.canRead() )
                    {
                        _fontDirs.add(dir);
                    }
                } catch( SecurityException se )
                {
                    Logger.getLogger(cgPDFProperties.class.getName()).
                            log(Level.WARNING, "Cannot access to font directory " + dir, se);
                }
                catch( IOException e )
                {
                    Logger.getLogger(cgPDFProperties.class.getName()).
                            log(Level.WARNING, "Cannot access to font directory " + dir, e);
                }
            }
        }
    }
}
