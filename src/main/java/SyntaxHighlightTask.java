import javax.swing.text.Element;
import javax.swing.text.StyledDocument;

// to run as "Thread" (via "invokeLater")

// Caution: In order to run several Threads WITHOUT CONFLICTS
//          any Attributes used by the "run" method
//          must be inserted by the consctructor (no central access)
//          Concurrency seems to be restricted to this class

class SyntaxHighlightTask implements Runnable {

/**
 * The syntax type and highlighter are captured at construction, so a tab switch before run does
 * not change which file type is used.
 */
private TabbedEditor fileSession;
private String syntaxType;
private SyntaxHighlighter highlighter;
private StyledDocument document;
int offset,length;

  public SyntaxHighlightTask(TabbedEditor fsession,StyledDocument doc,int start, int length) {
     fileSession = fsession;
     syntaxType = fileSession.getSyntaxType(); // extract file-extension for maps
     highlighter = fileSession.getSyntaxHighlighter();
     document = doc;
     offset = start; 
     this.length = length;
  }

  // run one line
  public synchronized void run() {
  // This run closes the group that scheduleHighlight opened, so every scheduled task must run
  // exactly once to keep the groups balanced.
  EditHistory editHistory=fileSession.getUndoListener();
  
    // now compute range of lines to highlight
    Element rootElem = document.getDefaultRootElement();
    Element lineElem; 
    // convert offset to entire line
    lineElem = rootElem.getElement(rootElem.getElementIndex(offset));
    // The range is widened to the start of the line holding offset.
    int start = lineElem.getStartOffset();
    
    // now add end of range to this (note: COULD extend beyond one line!)
    int end = lineElem.getEndOffset();
    // If the edit runs past this line, end moves to the line containing offset+length: an
    // edit at 5 of length 20 on a line ending at 12 uses the line holding offset 25.
    if(offset+length>end) { // extend range to last line
      // here the assumption is: never more than 2 lines (==>general case ?)
      lineElem = rootElem.getElement(rootElem.getElementIndex(offset+length));
      end = lineElem.getEndOffset();
    }
    // getEndOffset is exclusive, so end-1 is the last offset inside the range.
    try { highlighter.highlightRange(syntaxType,document,start,end-1); }
    finally { editHistory.endGroup(); }
  }
}
