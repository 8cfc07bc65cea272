/*
 * Gives each test a fresh editor frame, built and shown on the event thread, plus helpers that
 * press toolbar buttons found by tooltip, type text, write files into a temporary folder and read
 * back the current tab's text and attributes. Actions run on the event thread while the test
 * thread waits for the dialogs they open and answers them in order. A dialog left showing fails
 * the test, both after each action and at teardown.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Builds the editor's frame as PIEdit.main does, presses its buttons by tooltip and answers the
 * dialogs they open. Everything that touches Swing runs on the event thread.
 */
public abstract class EditorFixture {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PIEdit frame;
    /**
     * The frame's tab manager; tests read its tabs, labels and current document directly.
     */
    TabbedEditor editor;

    interface Step {
	void run() throws Exception;
    }

    @Before
    public void startEditor() throws Exception {
	frame = onEdt(() -> {
	    PIEdit f = new PIEdit();
	    f.setBounds(40, 100, 720, 450);
	    f.setVisible(true);
	    return f;
	});
	editor = frame.fileSession;
    }

    @After
    public void closeEditor() throws Exception {
	edt(() -> frame.dispose());
	assertNoDialog();
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
	FutureTask<T> future = new FutureTask<>(task);
	// Queued rather than run inline, and get bounds the wait at 30 seconds; an exception in the
	// task is rethrown here from its cause.
	SwingUtilities.invokeLater(future);
	try {
	    return future.get(30, TimeUnit.SECONDS);
	}
	catch (ExecutionException e) {
	    throw (Exception) e.getCause();
	}
    }

    static void edt(Step step) throws Exception {
	onEdt(() -> {
	    step.run();
	    return null;
	});
    }

    /** Lets the tasks that the last action queued (highlighting, umlauts) run. */
    static void flush() throws Exception {
	// The first empty task runs after everything queued before it, the second after whatever those
	// tasks queued in turn.
	edt(() -> {});
	edt(() -> {});
    }

    /**
     * Runs the action on the event thread and answers the dialogs it opens in turn: an Integer
     * option for a JOptionPane, a File or File[] for the file chooser (null cancels it). Returns
     * the JOptionPane messages; a dialog left over or an exception from the action fails the test.
     */
    static List<String> act(Step action, Object... replies) throws Exception {
	Throwable[] thrown = new Throwable[1];
	// Not waited on, because the action may block in a modal dialog until the loop below answers
	// it; thrown carries any exception back from the event thread.
	SwingUtilities.invokeLater(() -> {
	    try {
		action.run();
	    }
	    catch (Throwable e) {
		thrown[0] = e;
	    }
	});
	List<String> messages = new ArrayList<>();
	for (Object reply : replies) {
	    // Each reply answers the next dialog that shows; a file chooser yields null, so message
	    // indexes count chooser steps too, which is why tests read get(1) after an Open.
	    messages.add(answer(reply));
	}
	flush();
	assertNoDialog();
	if (thrown[0] != null)
	    throw new AssertionError("the action threw", thrown[0]);
	return messages;
    }

    List<String> press(String tip, Object... replies) throws Exception {
	return act(() -> button(tip).doClick(), replies);
    }

    AbstractButton button(String tip) {
	AbstractButton b = find(frame, AbstractButton.class, tip);
	if (b == null)
	    fail("no button " + tip);
	return b;
    }

    void open(File... files) throws Exception {
	// The cast keeps the File array as one reply for the chooser instead of spreading it into one
	// reply per file.
	press("Open", (Object) files);
    }

    void type(String text) throws Exception {
	for (char c : text.toCharArray()) {
	    // One replaceSelection per character, so each character becomes its own edit for undo.
	    edt(() -> editor.getTextPane().replaceSelection(String.valueOf(c)));
	}
	flush();
    }

    File file(String name, String content) throws Exception {
	File f = new File(folder.getRoot(), name);
	// ISO-8859-1 writes each char as one byte, so "\r\n" reaches the file as exactly the bytes 0d
	// 0a.
	Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
	return f;
    }

    static String read(File f) throws Exception {
	return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    String text() throws Exception {
	return onEdt(() -> editor.getDocument().getText(0, editor.getDocument().getLength()));
    }

    AttributeSet attributesAt(int offset) throws Exception {
	return onEdt(() -> editor.getDocument().getCharacterElement(offset).getAttributes());
    }

    private static String answer(Object reply) throws Exception {
	// Polls every 20 ms for up to 10 seconds for a showing dialog, then fails.
	long end = System.currentTimeMillis() + 10000;
	while (System.currentTimeMillis() < end) {
	    JDialog dialog = showingDialog();
	    if (dialog != null) {
		return onEdt(() -> {
		    JOptionPane pane = find(dialog, JOptionPane.class, null);
		    if (pane != null) {
			// Setting the value closes the option pane's dialog with that choice; its message is
			// returned as text.
			pane.setValue(reply);
			return String.valueOf(pane.getMessage());
		    }
		    JFileChooser chooser = find(dialog, JFileChooser.class, null);
		    if (reply == null) {
			chooser.cancelSelection();
		    }
		    else {
			chooser.setSelectedFiles(reply instanceof File ? new File[] {(File) reply} : (File[]) reply);
			chooser.approveSelection();
		    }
		    return null;
		});
	    }
	    Thread.sleep(20);
	}
	fail("no dialog opened");
	return null;
    }

    private static JDialog showingDialog() {
	for (Window w : Window.getWindows()) {
	    if (w instanceof JDialog && w.isShowing())
		return (JDialog) w;
	}
	return null;
    }

    static void assertNoDialog() throws Exception {
	JDialog dialog = showingDialog();
	if (dialog != null) {
	    JOptionPane pane = find(dialog, JOptionPane.class, null);
	    edt(() -> dialog.dispose());
	    fail("unexpected dialog: " + (pane == null ? dialog.getTitle() : pane.getMessage()));
	}
    }

    /** The first component of that type below c, with that tooltip or text where one is given. */
    static <T extends Component> T find(Component c, Class<T> type, String tip) {
	// Depth-first, first match wins. A non-null tip casts to AbstractButton, so tips are only for
	// button types; other lookups pass null.
	if (type.isInstance(c) && (tip == null || tip.equals(((AbstractButton) c).getToolTipText())
				   || tip.equals(((AbstractButton) c).getText())))
	    return type.cast(c);
	if (c instanceof Container) {
	    for (Component child : ((Container) c).getComponents()) {
		T found = find(child, type, tip);
		if (found != null)
		    return found;
	    }
	}
	return null;
    }
}
