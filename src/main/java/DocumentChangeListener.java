/*
 * Watches edits to the session's document. A single typed character may trigger a deferred swap of
 * a four-character underscore token for one character, and each insert or remove schedules syntax
 * highlighting for the edited lines. scheduleHighlight opens an undo group, and the queued
 * SyntaxHighlightTask ends that group when it runs. setEnabled(false) turns all three callbacks
 * into no-ops.
 */
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

class DocumentChangeListener implements DocumentListener {
public TextReplacer replaceTask = new TextReplacer();
public Document document = null;
public JTextPane pane = null;

private TabbedEditor fileSession;
private boolean enabled = true;

  public DocumentChangeListener(TabbedEditor fsession) {
    fileSession = fsession;
  }
  
  public void setPane(JTextPane tp) {
  	pane=tp;
  }
  
  public void setEnabled(boolean ok) {
      enabled=ok;
  }
  
  public void insertUpdate(DocumentEvent evnt){
    if(!enabled) return;
    DocumentEvent.EventType type = evnt.getType();
    if(type != DocumentEvent.EventType.INSERT) return;
    int offset = evnt.getOffset();
    int length = evnt.getLength();
    
    document = evnt.getDocument();
    // Only single-character inserts are checked for a token, at the last inserted offset.
    // Highlighting below still runs for inserts of any length.
    if(length<=1)
    try{
      replaceUmlautAt(offset+length-1);
    } catch(BadLocationException ble) {
      System.out.println("--> Error: insertUpdate");
    }
      StyledDocument doc = (StyledDocument) evnt.getDocument();
      scheduleHighlight(doc, offset,length);
  }
  
  public void changedUpdate(DocumentEvent evnt) {
    if(!enabled) return;
  }
  
  public void removeUpdate(DocumentEvent evnt) {
   if(!enabled) return;
    int offset = evnt.getOffset();
    int length = evnt.getLength();
    if(length<0)
    JOptionPane.showMessageDialog(null,"removeUpdate: length<0");
    StyledDocument doc = (StyledDocument) evnt.getDocument();
    scheduleHighlight(doc, offset,length);
  }
  
  public void scheduleHighlight(StyledDocument doc, int offset, int length) {
	if(!fileSession.getSyntaxHighlighter().hasSyntax(fileSession.getSyntaxType()))
		return;
		
	// NOT ALWAYS highlighting here makes the application UNPREDICTABLE
	// because the creator MUST close THIS GROUP !!
	
     fileSession.getUndoListener().beginGroup();
     // beginGroup must come before the task is queued, since the task's run ends the group in a
     // finally block; returning early above leaves no group open.
     SwingUtilities.invokeLater(new SyntaxHighlightTask(fileSession,doc, offset,length));
  }
  
  private void replaceUmlautAt(int pos) throws BadLocationException {
  String lastToken = document.getText(pos, 1);
  if(!lastToken.equals("_")) return;
    
  String subWord;
  int c,i;

  final int tokenLen=4;
  // The token is four characters ending at pos, so pos must be at least 3. For pos 10, i is 7 and
  // the text 7..10 is compared.
  if(pos< tokenLen-1) return;
  i=pos-(tokenLen-1);
  c=-1;
  
  subWord= document.getText(i, tokenLen);
  if(subWord.equals("_ue_")) c=252;
  if(subWord.equals("_Ue_")) c=220;
  if(subWord.equals("_ae_")) c=228;
  if(subWord.equals("_Ae_")) c=196;
  if(subWord.equals("_oe_")) c=246;
  if(subWord.equals("_Oe_")) c=214;
  if(subWord.equals("_ss_")) c=223;
  // Any other four-character text leaves the document unchanged.
  if(c<0) return;

  String newWord = new Character((char) c).toString();

// now do the substitution

 
    replaceTask.setPane(pane);
    replaceTask.setStart(i);
    replaceTask.setLength(tokenLen); // Anzahl zu loeschender Zeichen 
    replaceTask.setText(newWord); // Insert
    // Swing forbids changing a document inside its own listener notification, so the four
    // characters are replaced later through invokeLater.
    SwingUtilities.invokeLater(replaceTask);
   }
}
