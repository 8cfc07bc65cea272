/*
 * Holds the state of one open document: its path and derived names, line-ending type, wrap and
 * modification flags, the styled text pane with its RTF kit, an edit history, and listeners bound
 * to the pane. The constructor builds the panel first so its pane and document can be taken from
 * it and handed to the listeners.
 */
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

class Document2 {
    public String path, extension, fileType, fileName, statusText;
    public boolean twinMode = false;
    public boolean wrap = false;
    public boolean modified = false;
    public boolean stylesModified = false;
    public StyledJTextPanel panel;
    public JTextPane textPane;
    public StyledDocument styledDocument;
    public DocumentChangeListener documentListener;
    public CaretPositionListener caretListener;
    public RTFEditorKit rtfKit = new RTFEditorKit();
    public EditHistory history;

    public Document2(TabbedEditor te, String path) {
	setPath(path);
	// Each new document starts as "Unix" until setFileType changes it.
	setFileType("Unix");
	// RTF files start wrapped. This is set once here from the path's suffix, ignoring case; a
	// later setPath does not change it.
	if (path.toLowerCase().endsWith(".rtf")) {
	    wrap = true;
	}
	else {
	    wrap = false;
	}
	history = new EditHistory(te);
	panel = new StyledJTextPanel(rtfKit);
	panel.setWrap(wrap);
	textPane = panel.getTextPane();
	styledDocument = panel.getStyledDocument();

	documentListener = new DocumentChangeListener(te);
	documentListener.setPane(textPane);

	caretListener = new CaretPositionListener(te);
	caretListener.setPane(textPane);
    }

    public void setStatusLabel(JLabel statusLabel) {
	caretListener.setPositionLabel(statusLabel);
    }

    public void setPath(String path) {
	this.path = path;
	// For "C:\docs/a.rtf" the extension is "RTF" and fileName "a.rtf", the later separator of
	// either kind winning; with no dot, lastIndexOf gives -1 and the whole path, uppercased,
	// becomes the extension.
	extension = path.substring(path.lastIndexOf(".") + 1).toUpperCase();
	int slashIndex = path.lastIndexOf("/");
	int backslashIndex = path.lastIndexOf("\\");
	if (backslashIndex > slashIndex) {
	    slashIndex = backslashIndex;
	}
	fileName = path.substring(slashIndex + 1);
    }

    public void setFileType(String fileType) {
	this.fileType = fileType;
    }

    /**
     * Recomputes from the current path the same name setPath stores in fileName.
     */
    public String getFileName() {
	int slashIndex = this.path.lastIndexOf("/");
	int backslashIndex = this.path.lastIndexOf("\\");
	if (backslashIndex > slashIndex) {
	    slashIndex = backslashIndex;
	}
	return this.path.substring(slashIndex + 1);
    }
}
