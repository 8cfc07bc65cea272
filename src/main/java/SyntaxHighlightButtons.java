/*
 * Adds two toolbar buttons. One highlights the whole current document and the other reloads the
 * highlighter's syntax tables. Whole-document highlighting runs only if the session's syntax type
 * has a definition, and it is wrapped in one undo group. After any press the session's attributes
 * are reset and focus goes back to the text pane. updateButtonStates switches both buttons
 * together through buttonList.
 */
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

class SyntaxHighlightButtons implements ActionListener {
private Hashtable highlightTables=new Hashtable();


private TabbedEditor fileSession;
private JButton highlightAllButton,reloadButton;
/**
 * Collects the buttons so updateButtonStates can enable or disable them all in one loop.
 */
private Vector buttonList;

private Insets noMargin = new Insets(0,0,0,0);

  public SyntaxHighlightButtons(TabbedEditor fsession) {
     fileSession = fsession;
     buttonList = new Vector();
  }
  	
  public void addButtons(JToolBar toolBar) {

        highlightAllButton = new JButton(new ImageIcon("images/SHall.gif"));
        highlightAllButton.setToolTipText("Syntax-Highlight entire Document");
        highlightAllButton.addActionListener(this);
        highlightAllButton.setMargin(noMargin);
        toolBar.add(highlightAllButton);
        buttonList.add(highlightAllButton);

        reloadButton = new JButton(new ImageIcon("images/SHreload.gif"));
        reloadButton.setToolTipText("Reload Syntax-Highlight-Tables");
        reloadButton.addActionListener(this);
        reloadButton.setMargin(noMargin);
        toolBar.add(reloadButton);
        buttonList.add(reloadButton);
  }
  
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();

    if(source instanceof JButton) { // syntax-highlight button pressed

      JButton buttonPressed = (JButton) source;
      if(buttonPressed==highlightAllButton) highlightDocument();
      else if(buttonPressed==reloadButton) reloadTables(); 
    } else JOptionPane.showMessageDialog(null,"Error: actionPerformed");
	 
	// This runs after every press, including a source that is not a button.
	fileSession.resetAttributes();
	fileSession.focusTextPane();
  }

  public void highlightDocument() {

	SyntaxHighlighter highlighter = fileSession.getSyntaxHighlighter();
	String syntaxType = fileSession.getSyntaxType();
	
	// Syntax support is looked up by the syntax type; a file without a syntax gets a message and
	// its document is left unchanged.
	if(!highlighter.hasSyntax(syntaxType)) {
		JOptionPane.showMessageDialog(null,
		    "The actual File cannot be highlighted."+
		    "\nNo Syntax-Highlighting available for this File-Type.");
		return;
	}
	
	EditHistory editHistory=fileSession.getUndoListener();
	// The group marks the whole-document highlight as one span in the edit history.
	editHistory.beginGroup();
	highlighter.highlight(syntaxType,fileSession.getDocument());
	editHistory.endGroup();
  }
  
  public void reloadTables() {
   	// Reloading replaces the highlighter's tables. Documents already highlighted keep their
   	// attributes until highlighted again.
   	fileSession.getSyntaxHighlighter().loadSyntaxes();
  }

  public void updateButtonStates() {
	// A negative selectedIndex disables every button and stops there.
	if(fileSession.selectedIndex<0) {
	 	Enumeration enu = buttonList.elements();
	 	while (enu.hasMoreElements()){
	 	  ((JButton) enu.nextElement()).setEnabled(false);
	 	}
	 	return;
	}
	// activate all buttons
	Enumeration enu = buttonList.elements();
	while (enu.hasMoreElements()){
	  ((JButton) enu.nextElement()).setEnabled(true);
	}
  }
}
