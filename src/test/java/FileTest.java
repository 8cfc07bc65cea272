/*
 * Checks the file side of the editor through its toolbar: numbering of new tabs, opening with
 * line-ending detection, the chooser's filters, save and save-as, twin mode, closing, the
 * file-type and wrap buttons, the information and hex views, and running a selected command. Files
 * are written into the fixture's temporary folder and read back as ISO-8859-1 bytes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.StyleConstants;

import org.junit.Test;

public class FileTest extends EditorFixture {

    void select(int tab) throws Exception {
	edt(() -> editor.tabbedPane.setSelectedIndex(tab));
    }

    String fileTypeIcon() {
	// The icon's description is its image path, which names the file type.
	return ((ImageIcon) button("FileType").getIcon()).getDescription();
    }

    @Test
    public void newNumbersUntitledTabs() throws Exception {
	press("New");
	press("New");
	// Tab 0 is the start text, so two News give tabs 1 and 2, numbered from 1, and the newer one
	// is selected.
	assertEquals("untitled_1", editor.tabbedPane.getTitleAt(1));
	assertEquals("untitled_2", editor.tabbedPane.getTitleAt(2));
	assertEquals(2, editor.selectedIndex);
	assertTrue(button("TwinMode: TXT+RTF save...").isEnabled());
    }

    @Test
    public void openDetectsTheFileTypeAndStripsCarriageReturns() throws Exception {
	File dos = file("dos.txt", "a\r\nb\r\n");
	open(dos, file("unix.txt", "a\nb\n"), file("mixed.txt", "a\r\nb\n"),
	     file("styled.rtf", "{\\rtf1\\ansi plain {\\b bold}\\par}"));
	// Per opened file in tab order: title, detected type and document text. CRLF throughout is DOS
	// and loses its carriage returns, mixed endings are Binary and kept as read, and the RTF file
	// reports Unix.
	String[][] expected = {{"dos.txt", "DOS", "a\nb\n"}, {"unix.txt", "Unix", "a\nb\n"},
			       {"mixed.txt", "Binary", "a\r\nb\n"}, {"styled.rtf", "Unix", "plain bold\n"}};
	for (int i = 0; i < expected.length; i++) {
	    select(i + 1);
	    assertEquals(expected[i][0], editor.tabbedPane.getTitleAt(i + 1));
	    assertEquals(expected[i][1], editor.getFileType());
	    assertEquals("images/filetype_" + expected[i][1].toLowerCase() + ".gif", fileTypeIcon());
	    assertEquals(expected[i][2], text());
	}
	// Tab 4, the RTF file, is still selected: offset 7 in "bold" is bold, offset 1 in "plain" is
	// not.
	assertTrue(StyleConstants.isBold(attributesAt(7)));
	assertFalse(StyleConstants.isBold(attributesAt(1)));
	assertFalse(button("FileType").isEnabled());

	// messages.get(0) is the chooser's null, so get(1) is the warning; no fifth file tab is added.
	List<String> messages = press("Open", dos, JOptionPane.OK_OPTION);
	assertTrue(messages.get(1).contains("already loaded"));
	assertEquals(5, editor.tabs.size());

	// typed names that do not exist: each read failure is reported, not thrown on or shown as loaded
	File[] missing = {new File(folder.getRoot(), "missing.txt"), new File(folder.getRoot(), "missing.rtf")};
	// The two OK replies answer one read error per missing file, in the order chosen.
	messages = press("Open", missing, JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
	assertEquals("cant read TXT file!", messages.get(1));
	assertEquals("cant read RTF-File!", messages.get(2));
	assertFalse(editor.statusLabel.getText().contains("[loaded: "));
    }

    @Test
    public void theChoosersFiltersAcceptTheirExtensionsAndFolders() throws Exception {
	String[] extensions = {"js htm html css", "java", "c cc cpp h", "ini", "txt", "rtf"};
	FileFilter[] filters = editor.fileHandler.fileChooser.getChoosableFileFilters();
	// Seven filters; the loop checks the six after the first, in the order of extensions.
	assertEquals(7, filters.length);
	for (int i = 0; i < extensions.length; i++) {
	    FileFilter filter = filters[i + 1];
	    assertTrue(filter.accept(folder.getRoot()));
	    assertFalse(filter.accept(new File("a.xyz")));
	    assertFalse(filter.accept(new File("noextension")));
	    for (String extension : extensions[i].split(" ")) {
		assertTrue(filter.getDescription(), filter.accept(new File("A." + extension.toUpperCase())));
		assertTrue(filter.getDescription().contains("*." + extension));
	    }
	}
    }

    @Test
    public void saveWritesDosLineEndingsAndSaveAsRenamesTheTab() throws Exception {
	File dos = file("dos.txt", "a\r\nb\r\n");
	open(dos);
	type("x");
	// Typing at offset 0 gives "xa\nb\n" and appends " !" to the title until the next save, which
	// writes CRLF again.
	assertEquals("dos.txt !", editor.tabbedPane.getTitleAt(1));
	press("Save");
	assertEquals("xa\r\nb\r\n", read(dos));
	assertEquals("dos.txt", editor.tabbedPane.getTitleAt(1));
	assertTrue(editor.statusLabel.getText().startsWith(dos.getPath() + " [saved: "));

	File rtf = new File(folder.getRoot(), "copy.rtf");
	press("Save as", rtf);
	assertEquals("copy.rtf", editor.tabbedPane.getTitleAt(1));
	assertEquals(rtf.getPath(), editor.getFilePath());
	assertTrue(read(rtf).startsWith("{\\rtf"));
	assertFalse(button("TwinMode: TXT+RTF save...").isEnabled());

	// The overwrite question is answered No, then the "file not saved !" message OK; the file is
	// untouched and the tab stays modified.
	List<String> messages = press("Save as", dos, JOptionPane.NO_OPTION, JOptionPane.OK_OPTION);
	assertTrue(messages.get(1).contains("already exists"));
	assertEquals("file not saved !", messages.get(2));
	assertEquals("xa\r\nb\r\n", read(dos));
	assertTrue(editor.isModified());
    }

    @Test
    public void twinModeSavesTextAndStylesAndReopensThemTogether() throws Exception {
	File txt = file("notes.txt", "plain bold\r\n");
	open(txt);
	press("TwinMode: TXT+RTF save...");
	edt(() -> editor.getTextPane().select(6, 10));
	press("Bold");
	press("Save");
	// Twin save writes the plain text with DOS endings to notes.txt and the styles to
	// notes.txt.rtf beside it.
	assertEquals("plain bold\r\n", read(txt));
	File rtf = new File(txt.getPath() + ".rtf");
	assertTrue(read(rtf).startsWith("{\\rtf"));

	press("Close");
	open(txt);
	// Reopening the text file loads both halves: DOS type, the bold word and a selected twin
	// button.
	assertEquals("TWINMODE-TXT", editor.getSyntaxType());
	assertEquals("DOS", editor.getFileType());
	assertTrue(text().startsWith("plain bold\n"));
	assertTrue(StyleConstants.isBold(attributesAt(7)));
	assertTrue(button("TwinMode: TXT+RTF save...").isSelected());

	// The RTF half is refused on its own; only the start tab and notes.txt stay open.
	List<String> messages = press("Open", rtf, JOptionPane.OK_OPTION);
	assertTrue(messages.get(1).contains("is a TwinMode-File"));
	assertEquals(2, editor.tabs.size());

	press("Close");
	// An RTF 10 seconds older than its text file raises a consistency question; No leaves the file
	// unopened and only the start tab remains.
	rtf.setLastModified(txt.lastModified() - 10000);
	messages = press("Open", txt, JOptionPane.NO_OPTION);
	assertTrue(messages.get(1).contains("The Files might be inconsistent"));
	assertEquals(1, editor.tabs.size());
	assertTrue(editor.statusLabel.getText().contains("starttext.rtf [loaded: "));
    }

    @Test
    public void closeAsksToSaveAModifiedTab() throws Exception {
	press("New");
	open(file("unix.txt", "a\n"));
	select(1);
	type("x");
	// The untitled tab in 1 holds the typed "x"; No closes it without saving and leaves unix.txt
	// current.
	List<String> messages = press("Close", JOptionPane.NO_OPTION);
	assertTrue(messages.get(0).contains("not saved (modified)"));
	assertEquals(2, editor.tabs.size());
	assertEquals("unix.txt", editor.getCurrentTab().fileName);
	assertTrue(editor.statusLabel.getText().contains("unix.txt [loaded: "));
	assertTrue(button("TwinMode: TXT+RTF save...").isEnabled());
    }

    @Test
    public void theFileTypeButtonCyclesAndSavingFollowsIt() throws Exception {
	File dos = file("dos.txt", "a\r\nb\r\n");
	open(dos);
	// The button cycles DOS, Unix, Binary and back to DOS; saving while Unix writes bare newlines.
	press("FileType");
	assertEquals("Unix", editor.getFileType());
	assertEquals("images/filetype_unix.gif", fileTypeIcon());
	press("Save");
	assertEquals("a\nb\n", read(dos));
	press("FileType");
	assertEquals("Binary", editor.getFileType());
	press("FileType");
	assertEquals("DOS", editor.getFileType());
	assertEquals("images/filetype_dos.gif", fileTypeIcon());
    }

    @Test
    public void wrapFollowsTheButton() throws Exception {
	press("New");
	edt(() -> editor.getTextPane().replaceSelection(new String(new char[300]).replace('\0', 'w')));
	flush();
	assertFalse(editor.isWrap());
	// Wrap starts off for a new tab, so the 300-character line makes the pane wider than its
	// viewport; with wrap on both widths match.
	assertTrue(onEdt(() -> editor.getTextPane().getWidth() > editor.getTextPane().getParent().getWidth()));
	press("Wrap on/off");
	assertTrue(editor.isWrap());
	assertTrue(onEdt(() -> editor.getTextPane().getWidth() == editor.getTextPane().getParent().getWidth()));
	press("Wrap on/off", JOptionPane.OK_OPTION);
	assertFalse(editor.isWrap());
	assertFalse(button("Wrap on/off").isSelected());
	assertTrue(onEdt(() -> editor.getTextPane().getWidth() > editor.getTextPane().getParent().getWidth()));
    }

    @Test
    public void informationReportsTheTab() throws Exception {
	File unix = file("unix.txt", "a\nb\n");
	open(unix);
	String info = press("Information", JOptionPane.OK_OPTION).get(0);
	assertTrue(info.contains("Filename:        " + unix.getPath() + "\n"));
	assertTrue(info.contains("File-Type:       Unix\n"));
	assertTrue(info.contains("Modified:        false\n"));
	// "a\nb\n" counts as three lines, the last one empty.
	assertTrue(info.contains("#Lines:          3\n"));
    }

    @Test
    public void hexDumpsTheDocumentWithItsLineEndings() throws Exception {
	open(file("dos.txt", "ab\r\ncd"));
	press("Document -> HEX");
	assertEquals("dos.txt[HEX]_1", editor.tabbedPane.getTitleAt(2));
	// The dump shows the file's DOS bytes 0d 0a although the document holds "ab\ncd"; six bytes
	// are padded to the eight-byte text column, and non-printing bytes show as dots.
	assertEquals("61 62 0d 0a 63 64        ab..cd\n", text());
    }

    @Test
    public void executeRunsTheSelectedAbsoluteCommand() throws Exception {
	press("New");
	type("/bin/echo hello");
	edt(() -> editor.getTextPane().selectAll());
	// Needs /bin/echo: its output lands in a new tab after a header line and a blank line.
	press("Execute Programm (Highlighted Text)");
	assertEquals("Process-Input_1", editor.tabbedPane.getTitleAt(2));
	assertEquals("Input-Stream of Process: /bin/echo hello\n\nhello\n", text());

	select(1);
	edt(() -> editor.getTextPane().replaceSelection("echo hi"));
	edt(() -> editor.getTextPane().selectAll());
	// A relative command is refused with a message and opens no tab, so three tabs remain.
	String message = press("Execute Programm (Highlighted Text)", JOptionPane.OK_OPTION).get(0);
	assertTrue(message.contains("relative paths currently not supported!"));
	assertEquals(3, editor.tabs.size());
    }
}
