import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.StyledDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void lineEndingsAreDetectedStrippedAndRestored() throws Exception {
	ToolBarActions actions = new ToolBarActions(new TabbedEditor());
	String[][] cases = {{"a\r\nb\r\n", "DOS", "a\nb\n"}, {"", "DOS", ""}, {"a\tb\nc", "Unix", "a\tb\nc"},
			    {"a\r\nb\n", "Binary", "a\r\nb\n"}, {"a\r\r\n", "Binary", "a\r\r\n"},
			    {"a\u0001\r\n", "Binary", "a\u0001\r\n"}, {"a\rb\n", "DOS", "ab\n"}};
	for (String[] c : cases) {
	    File f = folder.newFile();
	    Files.write(f.toPath(), c[0].getBytes(StandardCharsets.ISO_8859_1));
	    assertArrayEquals(c[0], new String[] {c[1], c[2]}, actions.readTxtFile(f.getPath()));
	}
	assertEquals("a\nb", actions.stripCarriageReturns("a\r\r\nb", "DOS"));
	assertEquals("\r\na\r\n\r\n", actions.toDosLineEndings("\na\n\n", "DOS"));
	assertEquals("a\nb", actions.toDosLineEndings("a\nb", "Unix"));
	assertEquals("a\nb", actions.toDosLineEndings("a\nb", "Binary"));
    }

    @Test
    public void hexDumpPadsTheShortLastLine() {
	String dump = new HexDumper().dump("abcdefgh\u00e9\n~");
	assertEquals("61 62 63 64 65 66 67 68  abcdefgh\n" +
		     "e9 0a 7e                 ..~\n", dump);
	assertEquals("", new HexDumper().dump(""));
    }

    static TabbedEditor editorWithTab() {
	TabbedEditor editor = new TabbedEditor();
	editor.tryAddTab("x");
	editor.registerListeners();
	return editor;
    }

    static String text(StyledDocument doc) throws Exception {
	return doc.getText(0, doc.getLength());
    }

    @Test
    public void historyGroupsAndCutsOffRedo() throws Exception {
	TabbedEditor editor = editorWithTab();
	StyledDocument doc = editor.getDocument();
	EditHistory history = editor.getUndoListener();
	doc.insertString(0, "a", null);
	history.beginGroup();
	doc.insertString(1, "b", null);
	history.beginGroup();
	doc.insertString(2, "c", null);
	history.endGroup();
	doc.insertString(3, "d", null);
	history.endGroup();
	assertEquals(2, history.edits.size());
	history.undo();
	assertEquals("a", text(doc));
	history.redo();
	assertEquals("abcd", text(doc));
	history.undo();
	history.undo();
	history.undo();
	assertEquals("", text(doc));
	history.redo();
	doc.insertString(1, "x", null);
	history.redo();
	assertEquals("ax", text(doc));
	history.undo();
	history.undo();
	assertEquals("", text(doc));
    }

    @Test
    public void historyKeepsTheNewestHundredEdits() throws Exception {
	TabbedEditor editor = editorWithTab();
	StyledDocument doc = editor.getDocument();
	for (int i = 0; i < 105; i++) {
	    doc.insertString(i, "" + (char) ('0' + i % 10), null);
	}
	EditHistory history = editor.getUndoListener();
	assertEquals(100, history.edits.size());
	assertEquals(99, history.index);
	for (int i = 0; i < 110; i++) {
	    history.undo();
	}
	assertEquals("01234", text(doc));
    }
}
