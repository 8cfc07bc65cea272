/*
 * Adds Undo and Redo buttons backed by the session's undo and redo actions. They show icons only,
 * and updateButtons enables or disables both together. updateButtons needs addButtons to have run
 * first, or the buttons are null.
 */
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

// Buttons for "Undo" and "Redo"


class UndoRedoButtons {

private TabbedEditor fileSession;
private JButton undoButton,redoButton;

private Insets noMargin = new Insets(0,0,0,0);
  
  public UndoRedoButtons(TabbedEditor fsession) {
     fileSession = fsession;
  }
  
  public void addButtons(JToolBar toolBar) {
                  
        undoButton = new JButton(fileSession.getUndoAction());
        // A JButton built from an Action takes its text from the action. Clearing it leaves only
        // the icon.
        undoButton.setText(null);
        undoButton.setIcon(new ImageIcon("images/undo.gif"));
        undoButton.setToolTipText("Undo");
        undoButton.setMnemonic(KeyEvent.VK_U);
        undoButton.setMargin(noMargin);
        toolBar.add(undoButton); 
        
        redoButton = new JButton(fileSession.getRedoAction());
        redoButton.setText(null);
        redoButton.setIcon(new ImageIcon("images/redo.gif"));
        redoButton.setToolTipText("Redo");
        redoButton.setMnemonic(KeyEvent.VK_R);
        redoButton.setMargin(noMargin);
        toolBar.add(redoButton); 
  }
 
  public void updateButtons() {
	// A negative selectedIndex disables both buttons. Any other value enables them.
	if(fileSession.selectedIndex<0) {
	 	undoButton.setEnabled(false);
		redoButton.setEnabled(false);
	} else {
		undoButton.setEnabled(true);
		redoButton.setEnabled(true);
	}
  }
}
