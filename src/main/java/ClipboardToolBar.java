/*
 * Adds cut, copy and paste buttons to a toolbar and carries character styles through the system
 * clipboard, which itself receives only plain text. Copy or cut keeps the selected text plus a
 * run-length list of its attribute sets, and publishes the text with DOS line endings. Paste reads
 * the clipboard back and strips carriage returns. When the result equals the kept text, paste
 * reinserts it and reapplies the kept styles inside one undo group.
 */
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

class ClipboardToolBar implements ActionListener, ClipboardOwner {
    private Hashtable cache = new Hashtable();
    private TabbedEditor editor;
    private Clipboard clipboard;
    /**
     * attributes and lengths are parallel: entry k is an attribute set and the number of
     * consecutive selected characters carrying it; copyOrCut builds them and paste reads them.
     */
    private Vector attributes;
    private Vector lengths;
    /**
     * Text of the last non-empty copy or cut, or "" after one with no selection; paste compares
     * the clipboard against it to decide whether styles can be restored.
     */
    private String clipboardText;

    private JButton cutButton, copyButton, pasteButton;

    private Insets margin = new Insets(0, 0, 0, 0);

    public ClipboardToolBar(TabbedEditor editor, Clipboard clipboard) {
	this.editor = editor;
	this.clipboard = clipboard;
	this.clipboardText = "";
    }

    public void addClipboardButtons(JToolBar toolBar) {
	cutButton = new JButton(new ImageIcon("images/cut.gif"));
	cutButton.setToolTipText("Cut");
	cutButton.addActionListener(this);
	cutButton.setMargin(margin);
	cutButton.setMnemonic(KeyEvent.VK_X);
	toolBar.add(cutButton);

	copyButton = new JButton(new ImageIcon("images/copy.gif"));
	copyButton.setToolTipText("Copy");
	copyButton.addActionListener(this);
	copyButton.setMargin(margin);
	copyButton.setMnemonic(KeyEvent.VK_C);
	toolBar.add(copyButton);

	pasteButton = new JButton(new ImageIcon("images/paste.gif"));
	pasteButton.setToolTipText("Paste");
	pasteButton.addActionListener(this);
	pasteButton.setMargin(margin);
	pasteButton.setMnemonic(KeyEvent.VK_V);
	toolBar.add(pasteButton);
    }

    public void actionPerformed(ActionEvent e) {
	Object object = e.getSource();
	if (object instanceof JButton) {
	    JButton button = (JButton) object;
	    if (button == cutButton)
		copyOrCut(true);
	    else if (button == copyButton)
		copyOrCut(false);
	    else if (button == pasteButton)
		paste();
	}
	else {
	    JOptionPane.showMessageDialog(null, "Error: actionPerformed");
	}
	// Runs for every event source, the error case included, so the editor's attributes are reset
	// and the pane regains focus after each click.
	editor.resetAttributes();
	editor.focusTextPane();
    }

    private void copyOrCut(boolean doCut) {
	JTextPane textPane = editor.getTextPane();
	StyledDocument doc = editor.getDocument();

	clipboardText = textPane.getSelectedText();
	if (clipboardText == null || clipboardText.equals("")) {
	    clipboardText = "";
	}
	else {
	    int selectedEnd = textPane.getSelectionEnd();
	    int selectedStart = textPane.getSelectionStart();
	    // Normalises the range so the run loop below always walks forward from the lower offset.
	    if (selectedStart > selectedEnd) {
		int temp = selectedEnd;
		selectedEnd = selectedStart;
		selectedStart = temp;
	    }


	    int length = selectedEnd - selectedStart;
	    int i, j;
	    // Splits the selection into runs of identical attributes, with j marking where the current
	    // run began so i - j is its length: selecting "abcd" with "ab" bold and "cd" plain gives
	    // attributes [bold, plain] and lengths [2, 2].
	    for (i = 0, j = 0, attributes = new Vector(), lengths = new Vector(); i < length; j = i) {
		SimpleAttributeSet ais = new SimpleAttributeSet(
				      doc.getCharacterElement(i + selectedStart).getAttributes());
		do {
		    i++;
		} while ((i < length)
			 && new SimpleAttributeSet(doc.getCharacterElement(i + selectedStart).getAttributes()).isEqual(ais));
		attributes.add(ais);
		lengths.add(i - j);
	    }
	}

	// The cut comes after the runs are read, since removing the text first would discard the
	// elements the attributes are taken from.
	if (doCut) {
	    textPane.replaceSelection("");
	}
	if (clipboardText.equals("")) return; // nothing selected: the clipboard keeps what it holds
	String publicationText = editor.fileHandler.toDosLineEndings(clipboardText, editor.getFileType());
	// A null owner is passed, so this object is not registered to receive lostOwnership for this
	// content.
	clipboard.setContents(new StringSelection(publicationText), null);
    }

    private void paste() {
	JTextPane textPane = editor.getTextPane();
	String clipboardString = "";
	try {
	    Transferable transferable = clipboard.getContents(null);
	    if (transferable != null) {
		String pastedText = (String) transferable.getTransferData(DataFlavor.stringFlavor);
		clipboardString = editor.fileHandler.stripCarriageReturns(pastedText, editor.getFileType());
	    }
	}
	catch (Exception ex) {
	    editor.handleException(ex);
	}

	// The clipboard text, with carriage returns stripped, is compared with the text kept at copy
	// time; when they differ the clipboard's text is inserted as plain text without the kept
	// styles.
	if (!clipboardText.equals(clipboardString)) {
	    textPane.replaceSelection(clipboardString);
	}
	else if (clipboardText.equals("")) {
	    textPane.replaceSelection("");
	}
	else {
	    // Match: insert the kept text, then restyle run by run from where it began; with the caret
	    // at 20 after inserting 4 characters, startPointer is 16 and runs [2, 2] cover 16–17 and
	    // 18–19, the true flag replacing rather than merging attributes.
	    StyledDocument doc = editor.getDocument();
	    EditHistory undoListener = editor.getUndoListener();

	    undoListener.beginGroup();
	    textPane.replaceSelection(clipboardText);

	    int currentCaretPosition = textPane.getCaretPosition();
	    int startPointer = currentCaretPosition - clipboardText.length();
	    int currentPosition = startPointer;

	    for (int i = 0, length = attributes.size(); i < length; i++) {
		SimpleAttributeSet ais = (SimpleAttributeSet) attributes.elementAt(i);
		int stepSize = (Integer) lengths.elementAt(i);
		doc.setCharacterAttributes(currentPosition, stepSize, ais, true);
		currentPosition += stepSize;
	    }
	    editor.setStylesModified(true);
	    undoListener.endGroup();
	}
    }

    public void lostOwnership(Clipboard clip, Transferable trans) {}

    /**
     * All three buttons are enabled only while the editor's selectedIndex is non-negative.
     */
    public void updateEnabled() {
	if (editor.selectedIndex < 0) {
	    cutButton.setEnabled(false);
	    copyButton.setEnabled(false);
	    pasteButton.setEnabled(false);
	}
	else {
	    cutButton.setEnabled(true);
	    copyButton.setEnabled(true);
	    pasteButton.setEnabled(true);
	}
    }

}
