/*
 * Redoes the session's last undone edit, then resets its attributes and returns focus to the text
 * pane.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RedoAction extends AbstractAction {
private TabbedEditor fileSession;

  public RedoAction(TabbedEditor fsession) {
     fileSession = fsession;
     setEnabled(true);
  }

  public void actionPerformed(ActionEvent evt){
    fileSession.getUndoListener().redo();
    fileSession.resetAttributes();
    fileSession.focusTextPane();
  }
}
