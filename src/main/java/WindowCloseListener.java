/*
 * On window close, closes every session tab and then ends the program.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
private TabbedEditor fileSession;

  public WindowCloseListener(TabbedEditor fsession) {
    fileSession = fsession;
  }

  public void windowClosing(WindowEvent evt) {
    fileSession.closeAllTabs();
    System.exit(0); 
  }
}
