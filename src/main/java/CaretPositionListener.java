import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;

//  Example of a Listener-class for listener REGISTRATION:
// (This class will GENERATE  column/line-NUMBERS on events
public class CaretPositionListener implements CaretListener {
/**
 * setPane and setPositionLabel must be called before the first caret event, since caretUpdate uses
 * both.
 */
private TabbedEditor fileSession=null;
public Document document=null;
public JTextPane pane=null;
public JLabel positionLabel=null; // (ACTUAL position info shown here)
 
public CaretPositionListener(TabbedEditor fsession) {
 	fileSession=fsession;
}

public void setPane(JTextPane tp) {
    pane=tp;
}

public void setPositionLabel(JLabel pl) {
  	positionLabel=pl;
}
// generate REAL positions (NOT offsets)
public void caretUpdate(CaretEvent evt){
	 // Runs on every caret move, including changes that only alter the selection.
	 fileSession.updateAttributes();
   
     int caretPosition = evt.getDot();
     StyledDocument documentWithRootElement = (StyledDocument) pane.getDocument();
     Element rootElem = documentWithRootElement.getDefaultRootElement();
          
     int numLines = rootElem.getElementCount(); 
     // Line index and column are shown 1-based: a caret at 15 on a line starting at 10 is column
     // 6.
     int lineIndex = rootElem.getElementIndex(caretPosition);
     Element lineElem = rootElem.getElement(lineIndex);

     // Start- und Ende-Position von "lineElem" ergeben Laenge gesamte Zeile:
     int posLineStart = lineElem.getStartOffset(); // offset
     // getEndOffset is exclusive and includes the line end, so the length shown counts the newline
     // too.
     int posLineEnd = lineElem.getEndOffset(); // offset
     positionLabel.setText("Zeile: "+(lineIndex+1)+
                      " / Spalte: "+(caretPosition-posLineStart+1)+
                      "       #("+numLines+"/"+(posLineEnd-posLineStart)+")");
  
 }
}
