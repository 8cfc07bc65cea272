/*
 * Drives the editor's editing features from the toolbar as a user would: typing, undo and redo,
 * clipboard, search, formatting, umlaut tokens and the status line. Tab 0 of the fixture's fresh
 * frame holds the start text, so New or Open puts the work in tab 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

public class EditTest extends EditorFixture {
    /**
     * The background each formatting button is expected to show while the caret sits in text that
     * carries its format.
     */
    static final Color marked = new Color(255, 220, 220);

    void select(int start, int end) throws Exception {
	edt(() -> editor.getTextPane().select(start, end));
    }

    @Test
    public void undoAndRedoTypingAndAGroupedHighlight() throws Exception {
	press("New");
	type("abc");
	// Type feeds one character per edit, so two Undo presses on "abc" take back "c" and "b" and
	// leave "a"; Redo then restores only "b".
	press("Undo");
	press("Undo");
	assertEquals("a", text());
	press("Redo");
	assertEquals("ab", text());

	open(file("Demo.java", "int x;"));
	select(0, 6);
	// The button with tooltip "180 0 0" sets the foreground to Color(180, 0, 0), as the check at
	// offset 4 later confirms.
	press("180 0 0");
	press("Bold");
	assertFalse(StyleConstants.isBold(attributesAt(0)));
	press("Syntax-Highlight entire Document");
	assertTrue(StyleConstants.isBold(attributesAt(0)));
	// One Undo must revert the whole highlight as a single grouped step: the bold goes, and the
	// colour set before the highlight is back at offset 4.
	press("Undo");
	assertFalse(StyleConstants.isBold(attributesAt(0)));
	assertEquals(new Color(180, 0, 0), StyleConstants.getForeground(attributesAt(4)));
	press("Redo");
	assertTrue(StyleConstants.isBold(attributesAt(0)));
    }

    @Test
    public void pastingCopiedTextRestoresItsStyles() throws Exception {
	open(file("dos.txt", "plain bold\r\n"));
	select(6, 10);
	press("Bold");
	select(0, 11);
	press("Copy");
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	// Copying from a DOS file puts the carriage return back on the clipboard, while the document
	// keeps the bare newline.
	assertEquals("plain bold\r\n", clipboard.getData(DataFlavor.stringFlavor));
	select(11, 11);
	press("Paste");
	// The copy is pasted at offset 11, so the second "bold" spans 17 to 20; offset 18 must be bold
	// and offset 12, inside the second "plain", must not.
	assertEquals("plain bold\nplain bold\n", text());
	assertTrue(StyleConstants.isBold(attributesAt(18)));
	assertFalse(StyleConstants.isBold(attributesAt(12)));
	press("Undo");
	assertEquals("plain bold\n", text());

	select(0, 6);
	press("Cut");
	assertEquals("bold\n", text());
	assertEquals("plain ", clipboard.getData(DataFlavor.stringFlavor));
	clipboard.setContents(new StringSelection("other\r\n"), null);
	// Text set on the system clipboard from outside also loses its carriage return when pasted.
	press("Paste");
	assertEquals("other\nbold\n", text());
    }

    @Test
    public void searchFindsTheSelectedStringBothWays() throws Exception {
	press("New");
	type("one two one two");
	select(4, 7);
	press("Set Search-String from Highlighted Text");
	press("Forward-Search");
	assertEquals(12, editor.getTextPane().getSelectionStart());
	assertEquals("two", editor.getTextPane().getSelectedText());
	// Forward search moved from the selected "two" at 4 to the next one at 12; the first backward
	// press lands on 12 again, and only the second reaches 4.
	press("Backward-Search");
	assertEquals(12, editor.getTextPane().getCaretPosition());
	press("Backward-Search");
	assertEquals(4, editor.getTextPane().getCaretPosition());
	assertEquals("two", editor.getTextPane().getSelectedText());
	List<String> messages = press("Backward-Search", JOptionPane.OK_OPTION);
	assertEquals("'two' not found.", messages.get(0));
    }

    @Test
    public void formattingChangesTheSelectionAndTheToolbarsMarkIt() throws Exception {
	press("New");
	type("abc def");
	select(0, 3);
	String[] marks = {"Serif", "Font-Size 24", "180 0 0", "Bold", "Italic", "Underline"};
	for (String tip : marks)
	    press(tip);
	AttributeSet attributes = attributesAt(1);
	assertEquals("Serif", StyleConstants.getFontFamily(attributes));
	assertEquals(24, StyleConstants.getFontSize(attributes));
	assertEquals(new Color(180, 0, 0), StyleConstants.getForeground(attributes));
	assertTrue(StyleConstants.isBold(attributes) && StyleConstants.isItalic(attributes)
		   && StyleConstants.isUnderline(attributes));
	assertTrue(editor.isStylesModified());
	assertFalse(StyleConstants.isBold(attributesAt(5)));

	// A caret inside the formatted "abc" marks all six buttons; a caret inside "def" marks none.
	select(2, 2);
	for (String tip : marks)
	    assertEquals(tip, marked, button(tip).getBackground());
	select(6, 6);
	for (String tip : marks)
	    assertFalse(tip, marked.equals(button(tip).getBackground()));
	// With the caret at 6 and nothing selected, Bold is expected to keep offset 1 bold and to bold
	// offset 5 as well.
	press("Bold");
	assertTrue(StyleConstants.isBold(attributesAt(1)));
	assertTrue(StyleConstants.isBold(attributesAt(5)));
    }

    @Test
    public void umlautTokensAreReplaced() throws Exception {
	press("New");
	type("_ue_ _Ue_ _ae_ _Ae_ _oe_ _Oe_ _ss_ _xy_");
	assertEquals("\u00fc \u00dc \u00e4 \u00c4 \u00f6 \u00d6 \u00df _xy_", text());
    }

    @Test
    public void theStatusFollowsTheCaretAndTheTab() throws Exception {
	press("New");
	type("ab\ncd");
	assertEquals("Zeile: 2 / Spalte: 3       #(2/3)", editor.positionLabel.getText());
	edt(() -> editor.tabbedPane.setSelectedIndex(0));
	assertTrue(editor.statusLabel.getText().contains("starttext.rtf [loaded: "));
	assertFalse(button("FileType").isEnabled());
	assertTrue(button("Wrap on/off").isSelected());
	edt(() -> editor.tabbedPane.setSelectedIndex(1));
	assertTrue(editor.statusLabel.getText().startsWith("[new file] [created: "));
	assertTrue(button("FileType").isEnabled());
	assertFalse(button("Wrap on/off").isSelected());
    }
}
