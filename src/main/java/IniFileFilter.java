/*
 * Widens the directory-only base filter to also accept files whose lowercased extension is "ini",
 * so "SETUP.INI" passes.
 */
import java.io.File;

class IniFileFilter extends ExtensionFileFilter {
    public boolean accept(File f) {
	boolean accepted = super.accept(f);
	if (!accepted) {
	    String extension = getExtension(f);
	    if (extension != null) {
		accepted = super.accept(f) || extension.equals("ini");
	    }
	}
	return accepted;
    }

    public String getDescription() {
	return "Windows-Ini-Files (*.ini)";
    }
}
