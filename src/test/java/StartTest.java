/*
 * Checks the editor as it starts and ends: the start text in its own tab, the splash window
 * closing on a click, window closing that closes every tab and exits, and the tab that reports an
 * internal exception.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.security.Permission;

import javax.swing.text.StyleConstants;

import org.junit.Test;

public class StartTest extends EditorFixture {

    @Test
    public void startShowsTheStartTextBelowTheSplashIcon() throws Exception {
	assertEquals(1, editor.tabs.size());
	assertEquals("starttext.rtf", editor.tabbedPane.getTitleAt(0));
	assertTrue(text().contains("tabbed text and RTF editor"));
	// The character at offset 0 carries an icon attribute, read on the event thread.
	edt(() -> assertNotNull(StyleConstants.getIcon(editor.getDocument().getCharacterElement(0).getAttributes())));
	assertFalse(editor.isModified());
	// An index of -1 means the history holds nothing to undo yet.
	assertEquals(-1, editor.getUndoListener().index);
	assertTrue(editor.statusLabel.getText().contains("starttext.rtf [loaded: "));
	assertTrue(button("Save").isEnabled());
    }

    @Test(timeout = 5000)
    public void aClickClosesTheSplashWindow() throws Exception {
	SplashScreenThread splash = onEdt(() -> new SplashScreenThread("images/splashscreen.jpg", PIEdit.version));
	splash.start();
	edt(() -> splash.splash.dispatchEvent(new MouseEvent(splash.splash, MouseEvent.MOUSE_PRESSED,
								 0, 0, 5, 5, 1, false)));
	// Waits for the splash thread to end before checking that its window was disposed.
	splash.join();
	assertFalse(splash.splash.isDisplayable());
    }

    @Test
    public void closingTheWindowClosesEveryTab() throws Exception {
	press("New");
	// Turns System.exit into a SecurityException that edt rethrows here, so the test outlives the
	// exit; every other permission is allowed.
	System.setSecurityManager(new SecurityManager() {
	    public void checkPermission(Permission perm) {}

	    public void checkExit(int status) {
		throw new SecurityException("exit " + status);
	    }
	});
	try {
	    edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	    fail("the editor did not exit");
	}
	catch (SecurityException e) {
	    assertEquals("exit 0", e.getMessage());
	}
	finally {
	    // Removed in finally so later tests run without it.
	    System.setSecurityManager(null);
	}
	assertEquals(0, editor.tabs.size());
	assertEquals("No file loaded...", editor.statusLabel.getText());
    }

    @Test
    public void anInternalErrorOpensAnExceptionTab() throws Exception {
	edt(() -> editor.handleException(new IllegalStateException("broken")));
	assertEquals("Exception_1", editor.tabbedPane.getTitleAt(1));
	// The exception's text and stack trace fill a new tab in 1.
	assertTrue(text().startsWith("Programm-internal Exception:\n\njava.lang.IllegalStateException: broken\n\tat "));
    }
}
