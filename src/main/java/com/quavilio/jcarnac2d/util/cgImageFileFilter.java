/*
 * Accepts chooser entries by name. Directories always pass, and a file passes when its lower-cased
 * name ends with a dot followed by one of the extensions. getDescription returns the text given at
 * construction.
 */
package com.quavilio.jcarnac2d.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and the files with one of the given extensions.
 */
public class cgImageFileFilter extends FileFilter {

    private String[] _extensions;
    private String _description;

    /**
     * Extensions are given without the dot and compared in lower case.
     */
    public cgImageFileFilter(String[] extensions, String description) {
        // The array reference is kept rather than copied, so later changes to its elements change
        // what is accepted.
        _extensions = extensions;
        _description = description;
    }

    public boolean accept(File f) {
        // Directories are accepted so the chooser can navigate into them.
        if (f.isDirectory())
            return true;
        // Both sides are lower-cased. With extension PNG, the name Photo.Png becomes photo.png,
        // ends with .png and is accepted.
        String fName = f.getName().toLowerCase();
        for (String ext : _extensions)
            if (fName.endsWith("." + ext.toLowerCase()))
                return true;
        // A file named exactly like an extension with no dot, such as png, is rejected.
        return false;
    }

    public String getDescription() {
        return _description;
    }
}
