/*
 * Maps lower-case extensions to icons. getIcon looks up the text after the last dot of a file
 * name. It returns null, leaving the chooser's own icon, when there is no dot or no icon for that
 * text.
 */
package com.quavilio.jcarnac2d.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * A file chooser view that shows an icon per file extension; other files get the chooser's own
 * icon.
 */
public class cgImageFileView extends FileView {

    private Map<String, Icon> _icons = new HashMap<String, Icon>();

    /**
     * The extension is given without the dot and compared in lower case.
     */
    public void putIcon(String extension, Icon icon) {
        // Putting the same extension again, in any case, replaces its icon.
        _icons.put(extension.toLowerCase(), icon);
    }

    public Icon getIcon(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: for a.tar.GZ the key is gz.
        return dot < 0 ? null : _icons.get(name.substring(dot + 1).toLowerCase());
    }
}
