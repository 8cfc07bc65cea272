/*
 * Undoes the session's last edit, then resets its attributes and returns focus to the text pane.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UndoAction extends AbstractAction {
private TabbedEditor fileSession;

  public UndoAction(TabbedEditor fsession) {
     fileSession = fsession;
     setEnabled(true);
  }

  public void actionPerformed(ActionEvent evt){
    fileSession.getUndoListener().undo();
    fileSession.resetAttributes();
    fileSession.focusTextPane();
  }
}
