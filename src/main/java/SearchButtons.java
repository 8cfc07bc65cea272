/*
 * Three toolbar buttons search the session's current document for one stored string. The set
 * button copies the selection into that string, and the back and forward buttons look for it
 * before or after the caret and select any match. Focus goes back to the text pane after every
 * press. updateButtons enables or disables all three together.
 */
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

// Buttons for Object-Search

class SearchButtons implements ActionListener {

private TabbedEditor fileSession;
private JButton backButton, setButton, forwardButton;
  
private Insets noMargin = new Insets(0,0,0,0);

/**
 * Starts empty until a selection is taken.
 */
private String searchText; // shared for BOTH buttons (global)
  
  
  public SearchButtons(TabbedEditor fsession) {
     fileSession = fsession;
     searchText = "";
  }

  public void addButtons(JToolBar toolBar) {

        backButton = new JButton(new ImageIcon("images/search_back.gif"));
        backButton.setToolTipText("Backward-Search");
        backButton.addActionListener(this);
        backButton.setMargin(noMargin);
        backButton.setMnemonic(KeyEvent.VK_B);         
        toolBar.add(backButton);

        setButton = new JButton(new ImageIcon("images/search_set.gif"));
        setButton.setToolTipText("Set Search-String from Highlighted Text");
        setButton.addActionListener(this);
        setButton.setMargin(noMargin );
        toolBar.add(setButton);

        forwardButton = new JButton(new ImageIcon("images/search_forward.gif"));
        forwardButton.setToolTipText("Forward-Search");
        forwardButton.addActionListener(this);
        forwardButton.setMargin(noMargin);
        forwardButton.setMnemonic(KeyEvent.VK_F);         
        toolBar.add(forwardButton);
  }
  
public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();

    if(source instanceof JButton) { // SEARCH button pressed

      JButton search = (JButton) source;
      // compare memory address (the buttons are SINGLETONS!)
      if(search==backButton) searchBackward();
      else if(search==setButton) setSearchFromSelection();
      else if(search==forwardButton) searchForward();
      fileSession.focusTextPane();
    } else JOptionPane.showMessageDialog(null,"Error: actionPerformed");
  }

// SEARCHES for Text-Selection

public void searchBackward() {
  int c,j;
  String wholeText;
  JTextPane textPane = fileSession.getTextPane();
  StyledDocument doc =  fileSession.getDocument();
 
  c = textPane.getCaretPosition(); // Position before selection
  // With the caret at 0 there is no text before it to search.
  if(c<1) return;
  wholeText="";
  try{
    wholeText=doc.getText(0,c);
  }catch(BadLocationException ble) {
  	fileSession.handleException(ble);
  	ble.printStackTrace(); // "Abort"
  	return;
  }
  // Only text before the caret is searched. Text "abcab" with caret at 5 and searchText "ab" gives
  // j=3, so 3..5 is selected.
  j=wholeText.lastIndexOf(searchText); // backwards from c-1
  if(j<0)  JOptionPane.showMessageDialog(null,"'"+searchText+"' not found.");
  else{
     // select searchText
     textPane.setCaretPosition(j+searchText.length()); // "mark"
     // The dot is left at the match start, so the next backward search reads only 0..j and moves
     // to the earlier match.
     textPane.moveCaretPosition(j); // "dot" (VISIBLE caret)
  }
}

public void searchForward() {
  int c,j;
  String wholeText;
  JTextPane textPane = fileSession.getTextPane();
  StyledDocument doc =  fileSession.getDocument();

  c = textPane.getCaretPosition(); // Position of current selection
  // With the caret at the end of the document, nothing is searched.
  if(c>doc.getLength()-1) return;
  wholeText="";
  try{
    wholeText=doc.getText(0,doc.getLength());
  }catch(BadLocationException ble) {
  	fileSession.handleException(ble);
  	ble.printStackTrace(); // "Abort"
  	return;
  }
  // The search begins at the caret. Since the last match leaves the dot at its end, pressing again
  // finds the next one.
  j=wholeText.indexOf(searchText,c); // forwards from c
  if(j<0)  JOptionPane.showMessageDialog(null,"'"+searchText+"' not found.");
  else{
     // select searchText
    textPane.setCaretPosition(j); // "mark"
    textPane.moveCaretPosition(j+searchText.length());
  }
}

public void setSearchFromSelection(){
   String selected = fileSession.getTextPane().getSelectedText();
   // A null selection keeps the old string and shows it in a message.
   if(selected!=null) searchText = selected;
   else JOptionPane.showMessageDialog(null,"Set to '"+searchText+"'");
}

public void updateButtons() {
	// A negative selectedIndex disables every search button. Any other value enables them.
	if(fileSession.selectedIndex<0) {
	    backButton.setEnabled(false);
	    setButton.setEnabled(false);
	    forwardButton.setEnabled(false);
	} else {
	    backButton.setEnabled(true);
	    setButton.setEnabled(true);
	    forwardButton.setEnabled(true);
	}
 }

}
