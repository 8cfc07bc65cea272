/*
 * Base for file-chooser filters: it accepts only directories. getExtension returns a file name's
 * lowercased suffix, or null when the name has no dot, or only a leading or a trailing one.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

abstract class ExtensionFileFilter extends FileFilter {
    public String getExtension(File f) {
	String path = f.getName();
	String extension = null;
	int i = path.lastIndexOf('.');
	if (i > 0 && i < path.length() - 1) {
	    extension = path.substring(i + 1).toLowerCase();
	};
	return extension;
    }

    public boolean accept(File f) {
	return f.isDirectory();
    }
}
