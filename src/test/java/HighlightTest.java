/*
 * Checks syntax highlighting: Java files styled when opened, while typing and on request,
 * highlight tables reloaded from definition files, and the highlighter used directly on a document
 * to handle block comments that cross the edited lines. keyword and number are the colours the
 * Java table is expected to give.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class HighlightTest extends EditorFixture {
    static final Color keyword = new Color(128, 0, 128), number = new Color(0, 0, 255);

    static AttributeSet at(StyledDocument doc, int offset) {
	return doc.getCharacterElement(offset).getAttributes();
    }

    @Test
    public void javaFilesAreHighlightedOnOpenWhileTypingAndOnRequest() throws Exception {
	// Here offset 0 is "int", 4 is "x", 8 starts "12", 15 lies inside "// note" and 32 is the "if"
	// inside a string literal, which must stay unbold.
	open(file("Demo.java", "int x = 12; // note\nString s = \"if\";"));
	assertEquals(keyword, StyleConstants.getForeground(attributesAt(0)));
	assertTrue(StyleConstants.isBold(attributesAt(0)));
	assertFalse(StyleConstants.isBold(attributesAt(4)));
	assertEquals(number, StyleConstants.getForeground(attributesAt(8)));
	assertTrue(StyleConstants.isItalic(attributesAt(15)));
	assertFalse(StyleConstants.isBold(attributesAt(32)));
	assertEquals("Monospaced", StyleConstants.getFontFamily(attributesAt(4)));

	edt(() -> editor.getTextPane().setCaretPosition(editor.getDocument().getLength()));
	type(" while ");
	// The typed "while" starts at 37, so 38 shows it styled as soon as typing ends.
	assertTrue(StyleConstants.isBold(attributesAt(38)));

	edt(() -> editor.getTextPane().selectAll());
	press("180 0 0");
	press("Syntax-Highlight entire Document");
	assertEquals(keyword, StyleConstants.getForeground(attributesAt(0)));
	// Highlighting the whole document replaces the chosen colour: keywords get theirs back and
	// other text goes black.
	assertEquals(Color.black, StyleConstants.getForeground(attributesAt(4)));

	editor.getSyntaxHighlighter().syntaxes.clear();
	press("Reload Syntax-Highlight-Tables");
	assertTrue(editor.getSyntaxHighlighter().hasSyntax("JAVA"));

	open(file("plain.txt", "int x;"));
	String message = press("Syntax-Highlight entire Document", JOptionPane.OK_OPTION).get(0);
	assertTrue(message.contains("No Syntax-Highlighting available"));
	assertFalse(StyleConstants.isBold(attributesAt(0)));
    }

    @Test
    public void aDefinitionNamedWithoutADotAndATokenNoRuleStyles() throws Exception {
	// "a.b" matches "axb" as a pattern, but no style is kept under "axb"
	File definition = new File("highlight/script");
	// Written relative to the working directory; the finally removes it so later tests do not load
	// the script syntax.
	Files.write(definition.toPath(), "{\\rtf1\\ansi Standard {\\b a.b if}}".getBytes());
	try {
	    press("Reload Syntax-Highlight-Tables");
	}
	finally {
	    definition.delete();
	}
	assertTrue(editor.getSyntaxHighlighter().hasSyntax("SCRIPT"));
	List<String> messages = press("Open", file("demo.script", "axb if x"), JOptionPane.OK_OPTION);
	// get(0) is the chooser's null; the reply closes the message naming " axb ", and "if" at
	// offset 4 is still bold.
	assertEquals(" axb ", messages.get(1));
	assertTrue(StyleConstants.isBold(attributesAt(4)));
    }

    @Test
    public void blockCommentsAroundAnEditedRange() throws Exception {
	SyntaxHighlighter highlighter = new SyntaxHighlighter();
	StyledDocument doc = new DefaultStyledDocument();
	doc.insertString(0, "/* a\n b */ int\nint /* c\nint\n", null);
	// an edit inside the comment's second line: comment up to its close, code after it
	highlighter.highlightRange("JAVA", doc, 6, 14);
	assertTrue(StyleConstants.isItalic(at(doc, 7)));
	assertTrue(StyleConstants.isItalic(at(doc, 9)));
	assertTrue(StyleConstants.isBold(at(doc, 11)));
	assertFalse(StyleConstants.isItalic(at(doc, 11)));
	// a comment that opens on the line and never closes runs past it
	highlighter.highlightRange("JAVA", doc, 15, 23);
	assertTrue(StyleConstants.isBold(at(doc, 15)));
	assertTrue(StyleConstants.isItalic(at(doc, 21)));
	// a line inside that unclosed comment
	highlighter.highlightRange("JAVA", doc, 24, 27);
	assertTrue(StyleConstants.isItalic(at(doc, 25)));
	assertFalse(StyleConstants.isBold(at(doc, 25)));
    }
}
