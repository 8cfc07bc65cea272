/*
 * Hosts the open documents as tabs of a JTabbedPane and routes each per-document request to the
 * tab in front. The tabs Vector holds one Document2 per pane tab at the same index, and
 * selectedIndex, kept in step by stateChanged, picks the current one. Because of this, every
 * accessor that goes through getCurrentTab needs at least one open tab. Toolbars are attached
 * through public fields after construction and are refreshed by refreshViews on each tab switch,
 * while updateAttributes keeps the font, size, colour and style bars in line with the text at the
 * caret.
 */
import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

class TabbedEditor  implements ChangeListener
{
	/**
	 * Toolbar references start null and are set from outside; refreshViews skips those still
	 * unset, but updateAttributes, closeAllTabs and openNewDocument use theirs without checks.
	 */
	public ToolBarActions fileHandler = null; 
	public UndoRedoButtons undoRedoButtons = null; 
	public ClipboardToolBar clipboardToolBar = null; 
	public SearchButtons searchButtons = null;
	public FontFamilyToolBar fontFamilyToolBar = null; 
	public FontSizeToolBar fontSizeToolBar = null;
	public ColorPalette colorPalette = null;
	public StyleToolBar styleToolBar = null;
	public SyntaxHighlightButtons syntaxHighlightButtons = null;
	
	/**
	 * Index of the current tab in both tabs and tabbedPane, or -1 while no tab is open.
	 */
	int selectedIndex; 
	JPanel mainPanel = new JPanel();
	JLabel positionLabel = new JLabel();
	JLabel statusLabel = new JLabel();
	JTabbedPane tabbedPane;
	/**
	 * One Document2 per tab, index-aligned with tabbedPane: tryAddTab appends to both and closeTab
	 * removes the same index from both.
	 */
	Vector tabs;

	public UndoAction undoAction = new UndoAction(this);
  public RedoAction redoAction = new RedoAction(this);
  public SyntaxHighlighter syntaxHighlighter;
    
  /**
   * Caret attributes last passed to the toolbars; null forces the next updateAttributes to refresh
   * them.
   */
  private AttributeSet lastAttributes = null;
  
  
  /**
   * After more than five exceptions, handleException stops opening documents and only prints.
   */
  int maxExceptions = 5;
  int exceptionCount = 0;
  	
	
  public TabbedEditor() 
	{		
		mainPanel.setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		mainPanel.add(tabbedPane, BorderLayout.CENTER);

    positionLabel.setText("Zeile: 1 / Spalte: 1");
		positionLabel.setBorder(BorderFactory.createEtchedBorder());
		statusLabel.setBorder(BorderFactory.createEtchedBorder());
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BorderLayout());
		labelPanel.add(positionLabel, "North");
		labelPanel.add(statusLabel, "South");
		mainPanel.add(labelPanel, "South");
 
    tabbedPane.addChangeListener(this);
   	tabs = new Vector(); selectedIndex = -1;
   	syntaxHighlighter = new SyntaxHighlighter();
  }
	
	
	//---------------------------------------------------------
	// Misc
	public JPanel getMainPanel() { return mainPanel; }	
	
	public void stateChanged(ChangeEvent e) 
	{
		// Follows the pane's selection, which becomes -1 once the last tab closes; focus moves
		// only when a document is showing.
		selectedIndex = tabbedPane.getSelectedIndex();
		refreshViews();
	  if (selectedIndex >= 0) getTextPane().requestFocus();
	} 	
	
	
	public void refreshViews()
  {	 	
		// Labels
  	if(selectedIndex>=0) refreshStatus();
  	else statusLabel.setText("No file loaded...");
  		
  	// Buttons  	
  	if(fileHandler  		!= null) fileHandler.updateButtonStates();
  	if(undoRedoButtons 					!= null) undoRedoButtons.updateButtons();
  	if(clipboardToolBar  		!= null) clipboardToolBar.updateEnabled();
  	if(searchButtons  			!= null) searchButtons.updateButtons();
  	
  	if(fontFamilyToolBar	 		!= null) fontFamilyToolBar.updateEnabled();
  	if(fontSizeToolBar 				!= null) fontSizeToolBar.updateEnabled();
  	if(colorPalette  					!= null) colorPalette.updateEnabled();
  	if(styleToolBar  				!= null) styleToolBar.updateEnabled();
  	if(syntaxHighlightButtons 			!= null) syntaxHighlightButtons.updateButtonStates();
  }
	
  
  public void updateAttributes() 
  {
    AttributeSet currentAttributes = getCurrentAttributes();
    // Toolbars are redrawn only when the attributes at the caret differ from last time; e.g.
    // moving within one bold run leaves them untouched.
    if(lastAttributes!=null) 
    {
    	if (currentAttributes.isEqual(lastAttributes)) return;
    }
        
    lastAttributes = currentAttributes;
    fontFamilyToolBar.updateHighlight();
    fontSizeToolBar.updateHighlight();
    colorPalette.updateSelection();
    styleToolBar.updateHighlight();    
  }

	
	/**
	 * With the cache cleared, the following update redraws the toolbars even if the attributes are
	 * unchanged.
	 */
	public void resetAttributes() { lastAttributes = null; updateAttributes(); }

	

	//---------------------------------------------------------
	// Tab-Management
		
	public boolean tryAddTab(String path) 
	{
		// Check for Duplicate
		boolean duplicate = false;
		// Duplicates are found by exact string equality of paths, so path must not be null.
		Enumeration en = tabs.elements(); 
    while(en.hasMoreElements())
    {
      Document2 n = (Document2) en.nextElement();
      if(path.equals(n.path)) { duplicate = true; break; }
    }  

  	if(!duplicate) 
  	{
  		Document2 newDocument = new Document2(this, path);
	  	newDocument.setStatusLabel(positionLabel);
	    // The document goes into tabs before addTab, because adding the first tab to an empty pane
	    // selects it and fires stateChanged, which already reads the current tab.
	    tabs.add(newDocument);
		  tabbedPane.addTab(newDocument.fileName, newDocument.panel);
		  // Set directly as well, since selecting a tab that is already selected fires no change
		  // event.
		  selectedIndex = tabs.size()-1; // set this new tab
			tabbedPane.setSelectedIndex(selectedIndex);
			setStatusText("Information"); // update status text
		  return true;
  	}
  	return false;
	}

	
	public void closeTab() 
	{
		// Copied first because removeTabAt can fire stateChanged, which overwrites selectedIndex;
		// tabs.remove runs before it, so that refresh already finds the remaining tabs.
		int selected = selectedIndex;
		tabs.remove(selected);
		tabbedPane.removeTabAt(selected);
	}


	public void closeAllTabs() 
	{	
		// Each pass brings tab 0 to the front and asks the file handler to close it; if a call
		// leaves that tab open, the same tab is tried again, so the loop ends only once each call
		// removes a tab.
		while(tabs.size() > 0)
		{
      tabbedPane.setSelectedIndex(0);
      refreshViews();
		 	fileHandler.closeDocument();
		}
	}


	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException when selectedIndex is -1.
	 */
	public Document2 getCurrentTab() { return (Document2) tabs.elementAt(selectedIndex); }

	
	
	//---------------------------------------------------------
	// Document
	
	public void registerListeners()
	{
		// Document Listener
		StyledDocument doc = getDocument();
		JTextPane textPane = getTextPane();		
		
		doc.addUndoableEditListener(getUndoListener());
		doc.addDocumentListener(getDocumentListener());				
		// The caret is moved before the caret listener is attached, and anything inserted before
		// this call is not seen by the undo or document listeners.
		textPane.setCaretPosition(0);
    textPane.addCaretListener(getCaretListener());
	}
	
	
	public void renameTab(String path) 
	{
		getCurrentTab().setPath(path);
		// The title is read after setPath, so it shows the name as updated there.
		tabbedPane.setTitleAt(selectedIndex, getCurrentTab().fileName);
	}

	
	public String getFilePath(){ return getCurrentTab().path; }
	public String getFileName(){ return getCurrentTab().getFileName(); }
	public String getFileType(){ return getCurrentTab().fileType; }
	public void setFileType(String fileType) { getCurrentTab().fileType = fileType; }	
	public JTextPane getTextPane(){ return getCurrentTab().textPane; }
	public StyledJTextPanel getStyledPanel(){ return getCurrentTab().panel; }
	public StyledDocument getDocument(){ return getCurrentTab().styledDocument; }
	public RTFEditorKit getEditorKit() { return getCurrentTab().rtfKit; }
	public DocumentChangeListener getDocumentListener() { return getCurrentTab().documentListener; }
  public CaretPositionListener getCaretListener() { return getCurrentTab().caretListener; }
	public void focusTextPane() { 
		if(selectedIndex>=0) { JTextPane textPane = getTextPane(); if(!textPane.hasFocus()) textPane.requestFocus(); } 		
	}
	
	public SyntaxHighlighter getSyntaxHighlighter() { return syntaxHighlighter; }
	/**
	 * Twin mode asks for a separate syntax keyed "TWINMODE-" plus the extension; e.g. extension
	 * "JAVA" gives "TWINMODE-JAVA", which loadSyntaxes would register from a file such as
	 * TWINMODE-JAVA.rtf.
	 */
	public String getSyntaxType() { String s = getCurrentTab().extension; if(isTwinMode()) return "TWINMODE-"+s; else return s; }
	
	
	//----------------------------------------------------------
	// Document States
	
	public void applyAttributes(SimpleAttributeSet attr, boolean replace) 
	{
		JTextPane textPane = getTextPane();
    int p0 = textPane.getSelectionStart();
    int p1 = textPane.getSelectionEnd();
    // With no selection, the whole paragraph holding the caret is styled; e.g. caret 12 in a
    // paragraph element from 10 to 25 gives p0 10, p1 25 and a length of 15.
    if (p0 == p1) 
    {
    	Element rootElem = getDocument().getDefaultRootElement();
      int index = rootElem.getElementIndex(p0);
      Element elem = rootElem.getElement(index);
      p0 = elem.getStartOffset();
      p1 = elem.getEndOffset();
    }
    if (p0 > p1) { int temp = p0; p0 = p1; p1 = temp; }
    getDocument().setCharacterAttributes(p0, p1 - p0, attr, replace);
    // Any style change marks the tab's styles as modified, which is separate from the text
    // modified flag.
    setStylesModified(true);
  }
	
	
	public AttributeSet getCurrentAttributes() 
  {
    int p0 = getTextPane().getSelectionStart();
    // Only the character at the selection start counts, even when the selection spans several
    // styles.
    return getDocument().getCharacterElement(p0).getAttributes();    
  }

  
	public void setModified(boolean modified){	
		// The title changes only on a real transition, so repeated calls don't stack " !"
		// suffixes; the flag is stored after the comparison.
		if(isModified()!=modified)
		{
			if(modified) tabbedPane.setTitleAt(selectedIndex, getCurrentTab().fileName+" !");
			else tabbedPane.setTitleAt(selectedIndex, getCurrentTab().fileName);
		}		
		getCurrentTab().modified = modified;
	}
	public boolean isModified(){ return getCurrentTab().modified; }
	
  public void setStylesModified(boolean stylesModified){ getCurrentTab().stylesModified = stylesModified; }
	public boolean isStylesModified(){ return getCurrentTab().stylesModified; }
	
	public void setTwinMode(boolean value){ getCurrentTab().twinMode = value; }
  public boolean isTwinMode() { return getCurrentTab().twinMode; }

  public void setWrap(boolean value){ getCurrentTab().wrap = value;	getStyledPanel().setWrap(value);	
  	if(!value) JOptionPane.showMessageDialog (null, "For Windows-Users:\n\nPlease resize window, to refresh it !!!\n\nSorry for this bug..."); 
  }
  public boolean isWrap() { return getCurrentTab().wrap; }

	
	public EditHistory 	getUndoListener() { return getCurrentTab().history; }
	public UndoAction 	getUndoAction() { return undoAction; }
  public RedoAction 	getRedoAction() { return redoAction; }

  
  //----------------------------------------------------------
  // Statuszeile
  
  public String getStatusText() { return getCurrentTab().statusText; }
  /**
   * Status text is kept per tab, so refreshStatus can restore it when that tab comes back to the
   * front.
   */
  public void setStatusText(String text) { getCurrentTab().statusText = text; statusLabel.setText(text); }
  public void refreshStatus() { statusLabel.setText(getStatusText()); }
	
  
  
  //----------------------------------------------------------
	// Exception-Handling
  
	public void handleException(Exception e)
	{
		// The count never resets, so the limit applies for the editor's whole lifetime.
		exceptionCount++;
		if(exceptionCount > maxExceptions) { e.printStackTrace(); System.out.println("TOO MANY EXCEPTIONS !!! ("+exceptionCount+")"); return; }
		ByteArrayOutputStream obyte = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(obyte);
		e.printStackTrace(pw);
		// Closing the writer flushes it into the byte buffer before that buffer is read as a
		// string.
		pw.close();
		String errorStr = obyte.toString();
 		openNewDocument("Exception", "Programm-internal Exception:\n\n"+errorStr);
	}
	
	public void openNewDocument(String fn, String text)
	{
		// Tries the names fn_1, fn_2 and so on until one is not an open tab's path; e.g. with
		// Exception_1 open, the next call opens Exception_2.
		int i=0; while(true) 
		{
			i++;
			if(tryAddTab(fn+"_"+i)) break;
		}
		// Needs fileHandler to be attached already.
		setStatusText("["+fn+" file] [created: "+fileHandler.currentTime()+"]");
		setTwinMode(false);		
		StyledDocument doc = getDocument();
		try
		{
			SimpleAttributeSet attr = new SimpleAttributeSet();
			StyleConstants.setFontFamily(attr, "Monospaced");
			doc.insertString(0, text, attr);
			getTextPane().setCaretPosition(0);
		}
		catch(BadLocationException e) { } 
		// Listeners are attached only after the text is in place, so the insertion is not reported
		// to them.
		registerListeners();
	}
	
	
}
