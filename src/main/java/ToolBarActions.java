/*
 * Drives a tabbed text editor's toolbar: it builds the buttons and sends each click through
 * actionPerformed to a file, view or tool action on the tab that is selected in the TabbedEditor.
 * Text files are read and written as ISO-8859-1. On load the line-ending type (DOS, Unix or
 * Binary) is detected and carriage returns are dropped from the document; on save they are put
 * back for DOS. RTF files go through the editor's RTFEditorKit. Twin mode pairs a text file with a
 * same-named ".rtf" file, so saving writes both and opening the text file loads the styled twin.
 * addToolBarButtons must run before anything that touches the buttons, and updateButtonStates
 * brings their enabled and selected state back in line with the selected tab.
 */
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * One instance is the listener of every toolbar button, so it tells clicks apart by comparing the
 * event source with its own button fields.
 */
class ToolBarActions implements ActionListener{
	
	/*
	 * Achtung!!!
	 * 1) kein HTML-Support.
	 */
	
	
	// Charset fuer TXT/RTF-Files
	private String charset = "ISO-8859-1";
	
	/**
	 * Every action works on the editor's selected tab: the document, path, file type and flags are
	 * fetched from it on each call and never cached here.
	 */
	private TabbedEditor editor;
	
	/**
	 * true  = alle wg. style modifications (warnung bei txt OUT)
	 * false = keine warnung bei saveToFile() txt
	 */
	private boolean showStyleWarning = true;
	
	/**
	 * Only the file chooser is set up here; the buttons stay null until addToolBarButtons runs, so
	 * that call must come before any click, updateButtonStates or openFile.
	 */
	public ToolBarActions(TabbedEditor editor){
		this.editor = editor;
		
		// fileChooser is declared further down with an initializer, and Java runs field
		// initializers before the constructor body, so the chooser already exists at this point.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// The filters join the chooser's list in this order, and the chooser's default accept-all
		// filter stays in the list as well.
		fileChooser.addChoosableFileFilter(new InternetSourceFilter());
		fileChooser.addChoosableFileFilter(new JavaFileFilter());
		fileChooser.addChoosableFileFilter(new CppFileFilter());
		fileChooser.addChoosableFileFilter(new IniFileFilter());
		fileChooser.addChoosableFileFilter(new TextFileFilter());
		fileChooser.addChoosableFileFilter(new RtfFileFilter());
	}
	
    //-----------------------------------------------------
    // Leiste
    //-----------------------------------------------------
	JFileChooser fileChooser = new JFileChooser(".");
	
	/**
	 * actionPerformed compares these fields by identity to decide which action a click runs.
	 */
	private JButton closeButton;
    private JButton newButton;
    private JButton openButton;
    
    private JButton saveButton;
    private JButton saveAsButton;
    
    /**
     * Its icon mirrors the line-ending type of the selected tab, and setFileTypeButton swaps it
     * between the three icons below.
     */
    private JButton fileTypeButton;
    /**
     * Icons are loaded from paths relative to the working directory, so they are found only when
     * the program starts in the folder that holds "images".
     */
    private ImageIcon dosIcon    = new ImageIcon("images/filetype_dos.gif");
    private ImageIcon unixIcon   = new ImageIcon("images/filetype_unix.gif");
    private ImageIcon binaryIcon = new ImageIcon("images/filetype_binary.gif");
    
    /**
     * Toggle buttons keep their own selected state, and actionPerformed copies it into the editor
     * on each click.
     */
    private JToggleButton twinModeButton;
    
    private JButton printButton;
    private JButton infoButton;
    private JToggleButton wrapButton;
    private JButton hexButton;
    private JButton executeButton;
    
    /**
     * A single zero Insets is shared by every button so that no padding appears around the icons.
     */
    private Insets noMargin = new Insets(0,0,0,0);
    
	/**
	 * Each block creates one button, makes this object its listener and appends it to the toolbar,
	 * so the toolbar order is the order of the blocks. Call it once, before any other method that
	 * uses the button fields.
	 */
	public void addToolBarButtons(JToolBar toolBar){

		
		//-- CLOSE --------------
		closeButton = new JButton(new ImageIcon("images/close.gif"));
        closeButton.setToolTipText("Close");
        closeButton.addActionListener(this);
        closeButton.setMargin(noMargin);
        
        toolBar.add(closeButton);

		
		//-- NEW ----------------
        
        newButton = new JButton(new ImageIcon("images/new.gif"));
        newButton.setToolTipText("New");
        newButton.addActionListener(this);
        newButton.setMargin(noMargin);        
        
        toolBar.add(newButton);
        
		
		//-- OPEN ---------------
        
        openButton = new JButton(new ImageIcon("images/open.gif"));
        openButton.setToolTipText("Open");
        openButton.addActionListener(this);
        openButton.setMargin(noMargin);        
        
        toolBar.add(openButton);
        
        //-- SAVE ---------------
        
        saveButton = new JButton(new ImageIcon("images/save.gif"));
        saveButton.setToolTipText("Save");
        saveButton.addActionListener(this);
        saveButton.setMargin(noMargin);
        
        toolBar.add(saveButton);
        
        //-- SAVE AS ------------
        
        saveAsButton = new JButton(new ImageIcon("images/saveas.gif"));
        saveAsButton.setToolTipText("Save as");
        saveAsButton.addActionListener(this);
        saveAsButton.setMargin(noMargin);
        
        toolBar.add(saveAsButton);
        
        //-- FILE TYPE ----------
        
        fileTypeButton = new JButton(unixIcon);
        
        fileTypeButton.setToolTipText("FileType");
        fileTypeButton.addActionListener(this);
        fileTypeButton.setMargin(noMargin);
        
        // Starts disabled; openFile, saveFileAs and updateButtonStates enable it once a non-RTF
        // tab is shown.
        fileTypeButton.setEnabled(false);
        toolBar.add(fileTypeButton);

        //-- TWIN MODE ----------
        
        twinModeButton = new JToggleButton(new ImageIcon("images/twinmode_off.gif"),true);
        twinModeButton.setSelectedIcon(new ImageIcon("images/twinmode_on.gif"));
        twinModeButton.setToolTipText("TwinMode: TXT+RTF save...");
        twinModeButton.addActionListener(this);
        twinModeButton.setMargin(noMargin);
        
        // The true passed to the constructor is overridden at once, so twin mode starts off and
        // disabled until a text document exists.
        twinModeButton.setSelected(false);
        twinModeButton.setEnabled(false);
        
        toolBar.add(twinModeButton);
        
        //-- PRINT ------------
        
        printButton = new JButton(new ImageIcon("images/print.gif"));
        printButton.setToolTipText("Print");
        printButton.addActionListener(this);
        printButton.setMargin(noMargin);
        
        toolBar.add(printButton);        
        
        //-- INFO -------------
        
        infoButton = new JButton(new ImageIcon("images/fileinfo.gif"));
        infoButton.setToolTipText("Information");
        infoButton.setMargin(noMargin);
        infoButton.addActionListener(this);
        
        toolBar.add(infoButton);             
        
        //-- WRAP ON/OFF ------
        
        wrapButton = new JToggleButton(new ImageIcon("images/wrap_off.gif"),true);
        // The selected icon is shown while wrap is on, and actionPerformed pushes that state to
        // the editor.
        wrapButton.setSelectedIcon(new ImageIcon("images/wrap_on.gif"));
        wrapButton.setToolTipText("Wrap on/off");
        wrapButton.addActionListener(this);
        wrapButton.setMargin(noMargin);
        
        toolBar.add(wrapButton);
        
        //-- CONVERT TO HEX ---
        
        hexButton = new JButton(new ImageIcon("images/to_hex.gif"));
        hexButton.setToolTipText("Document -> HEX");
        hexButton.setMargin(noMargin);

        hexButton.addActionListener(this);
        toolBar.add(hexButton);
        
        //-- Execute Progamm --
        
        executeButton = new JButton(new ImageIcon("images/exe.gif"));
        executeButton.setToolTipText("Execute Programm (Highlighted Text)");
        
        executeButton.setMargin(noMargin);
        
        executeButton.addActionListener(this);
        toolBar.add(executeButton);
        
        
	}

	//------------------------------------
	// CurrentTime
	//------------------------------------
    public String currentTime(){
    	// Builds a 24-hour HH:MM:SS stamp for status texts; any field below 10 gets a leading
    	// zero, so 9 h 5 min 3 s gives "09:05:03".
    	Calendar calendar = Calendar.getInstance();
    	int hour = calendar.get(Calendar.HOUR_OF_DAY);
    	int min  = calendar.get(Calendar.MINUTE);
    	int sec  = calendar.get(Calendar.SECOND);
    	
    	String strHour = (hour < 10) ? "0"+hour : ""+hour;
    	String strMin  = (min  < 10) ? "0"+min  : ""+min;
    	String strSec  = (sec  < 10) ? "0"+sec  : ""+sec;
    	
    	return strHour+':'+strMin+':'+strSec;
    }	
    
	//---------------------------------------------------------------------
    // actionPerformed
    //---------------------------------------------------------------------
    
    @Override
    public void actionPerformed(ActionEvent eventObject){

    	// Focus auf aktuelle TextPane setzen
    	editor.focusTextPane();
    	
    	// JButton and JToggleButton are sibling subclasses of AbstractButton, so the two
    	// instanceof branches never overlap; a source that matches neither reaches the error
    	// dialog.
    	Object source = eventObject.getSource();
        
    	//- JButtons ----------------------
    	
    	if(source instanceof JButton){
    		JButton sourceButton = (JButton)source;
    	
    		if(sourceButton == closeButton){
    			closeDocument();
    		}
    		else if(sourceButton == newButton){
    			newDocument();
    		}
    		else if(sourceButton == openButton){
    			openFileDialog();
    		}
    		else if(sourceButton == saveButton){
    			// saveFile returns true only when the write worked, so the tab is marked
    			// unmodified only then, and a failed save leaves the modified flag set.
    			editor.setModified(!saveFile());
    		}
    		else if(sourceButton == saveAsButton){
    			// In the same way, a cancelled or refused save-as returns false and the tab stays
    			// marked modified.
    			editor.setModified(!saveFileAs());
    		}
    		else if(sourceButton == fileTypeButton){
    			changeFileType();
    		}
    		else if(sourceButton == printButton){
    			printDocument();    
    		}
    		else if(sourceButton == infoButton){
    			showFileInfo();  
    		}
    		else if(sourceButton == hexButton){
    			newHexDocument();  
    		}
    		else if(sourceButton == executeButton){
    			runSelectedCommand();  
    		}
    		
    	}
    	
    	//- JToggleButtons ----------------
    	
    	else if(source instanceof JToggleButton){
    		JToggleButton sourceButton = (JToggleButton)source;
    		
    		if(sourceButton == twinModeButton){
    			// isSelected already holds the new state when the listener runs, so the editor
    			// gets the value the button now shows.
    			editor.setTwinMode(sourceButton.isSelected());    			
    		}
    		else if(sourceButton == wrapButton){
    			editor.setWrap(sourceButton.isSelected());    			
    		}
    	}
    	
    	
    	else{
    		JOptionPane.showMessageDialog(null,"Error: actionPerformed");
    	}
    	
    } // end actionPerformed
    
	//---------------------------------------------------------------------
    // runSelectedCommand
    //---------------------------------------------------------------------
    public void runSelectedCommand(){

	// Command
    	String strCommand = editor.getTextPane().getSelectedText();
    	
	// null or empty
    	if(strCommand == null || strCommand.equals("")){
		// The selected text is the whole command line; if nothing is selected it is null and is
		// turned away here.
		JOptionPane.showMessageDialog(null,"Cant run programm");
		return;
	}
	
	// => relative pathes do not work here
	else if(!strCommand.startsWith("/") && strCommand.indexOf(":") < 0){
		// A command counts as absolute only if it starts with "/" or contains ":", so "/bin/ls -l"
		// goes through and "ls -l" gets this message.
		JOptionPane.showMessageDialog(null,"Programm execution:\n\n"+
		"relative paths currently not supported!");

		return;
	}

	Runtime rt = Runtime.getRuntime();
	
	//1 execute command
	StringBuffer sbErr = null;
	StringBuffer sbIn  = null;
	Process proc = null;
	
	long free1 = rt.freeMemory();
	long total1= rt.totalMemory();
	
	try{
		sbErr = new StringBuffer();
		sbIn  = new StringBuffer();
		
		// Runtime.exec(String) splits the string at whitespace into the program and its arguments
		// without a shell, so pipes or redirections in the selection arrive as plain arguments.
		proc = rt.exec(strCommand);
		
		// any error message?
		StreamCollector scErr = new StreamCollector(proc.getErrorStream(), sbErr);
		// Each stream gets its own collector thread so that both pipes are drained while the
		// process runs; reading them one after the other could stall the process once the unread
		// pipe's buffer fills.
		StreamCollector scIn  = new StreamCollector(proc.getInputStream(),sbIn );
		
		// kick them off
		scErr.start();
		scIn.start();
		
		// any output?
		proc.waitFor();
		// The joins come after waitFor so that each collector has finished appending before its
		// buffer is read.
		scErr.join();
		scIn.join();
		
		// Each non-empty stream opens a new tab of its own, so one command yields zero, one or two
		// documents.
		if(sbErr.length() > 0){
			String sErr = sbErr.toString();
			editor.openNewDocument("Process-Error"
					,"Error-Stream of Process: "+strCommand+"\n\n"+sErr);		
		}
		
		if(sbIn.length() > 0){
			String sIn = sbIn.toString();
			editor.openNewDocument("Process-Input"
					,"Input-Stream of Process: "+strCommand+"\n\n"+sIn);
		}
		
	} 
	catch (Exception err){
		// An exception from starting the process or while waiting goes to the editor's handler,
		// and no output tab is opened.
		editor.handleException(err);
		err.printStackTrace();
	}
    }
    
	//---------------------------------------------------------------------
    // setFileTypeButton
    //---------------------------------------------------------------------
    public void setFileTypeButton(String fileType){
    	// The file type is "DOS", "Unix" or "Binary".
    	editor.setFileType(fileType);
    	
    	ImageIcon icon = null;
    	
    	// The type is stored in the editor before it is checked, so an unknown string still
    	// reaches the editor and the button is left without an icon after the dialog.
    	if(fileType.equals("DOS"))
    		icon = dosIcon;
    	else if(fileType.equals("Unix"))
    		icon = unixIcon;
    	else if(fileType.equals("Binary"))
    		icon = binaryIcon;
    	else
    		JOptionPane.showMessageDialog(null,"Programm-internal error: setFileTypeButton(String)");
    	
    	fileTypeButton.setIcon(icon);
    	
    } // end
        
	//---------------------------------------------------------------------
    // changeFileType
    //---------------------------------------------------------------------
    public void changeFileType(){
    	// Each click moves one step through the cycle DOS to Unix to Binary and back to DOS; an
    	// unknown current type is kept and reported.
    	String ft = editor.getFileType();
    	
    	String nft = ft;// new Filetype
    	
    	if(ft.equals("DOS"))
    		nft = "Unix";
    	else if(ft.equals("Unix"))
    		nft = "Binary";
    	else if(ft.equals("Binary"))
    		nft = "DOS";
    	else
    		JOptionPane.showMessageDialog(null,"Programm-internal error: changeFileType()");
    	
    	// setFileTypeButton both stores the type in the editor and changes the icon, so the next
    	// text save uses the new line endings.
    	setFileTypeButton(nft);
    	
    } // end
        
	//---------------------------------------------------------------------
    // readRtfFile
    //---------------------------------------------------------------------
    public boolean readRtfFile(String filePath){
    
    	// RTF ??
    	if(!filePath.toLowerCase().endsWith(".rtf")){
    		// The extension check only warns; reading goes ahead either way.
    		JOptionPane.showMessageDialog(null,"Program-Internal-Error:\n"+
    				"Method readRTFFileToDoc called with non RTF-File");
    	}    		
    	
    	StyledDocument doc = editor.getDocument();
    	RTFEditorKit kit = editor.getEditorKit();
	     
    	try(FileInputStream fis = new FileInputStream(filePath)){
    		InputStreamReader isr = new InputStreamReader(fis, charset);
    		BufferedReader rin = new BufferedReader(isr);
    		// The RTF content is inserted at offset 0 of the selected tab's document, so the
    		// target tab must already be added and selected, which openFile does through tryAddTab
    		// first.
    		kit.read(rin, doc, 0);		
    		rin.close();
    		isr.close();
    		fis.close();
    		return true;
    	}
    	catch(Exception err){
    		JOptionPane.showMessageDialog(null,"cant read RTF-File!");
    		editor.handleException(err);
    		err.printStackTrace();
    	}    	
	    // Reached only after a failed read; openFile stops loading when it gets false.
	    return false; // reported above
    } // end
            
	//---------------------------------------------------------------------
    // readTxtFile
    //---------------------------------------------------------------------
    public String[] readTxtFile(String filePath){
    
    	// kein RTF ??
    	if(filePath.toLowerCase().endsWith(".rtf")){
    		// As in readRtfFile, a wrong extension only warns and the read still runs.
    		JOptionPane.showMessageDialog(null,"Program-Internal-Error:\n"+
    			"Method readTXTFile called with RTF-File");
    	}    		
    	
    	// Return-Values
    	String result[] = new String[2];
    	
    	// Both slots stay null if reading throws, and openFile treats a null type as a failed read
    	// that has already been reported.
    	result[0] = null; //filetype
    	result[1] = null; //filecontent without x0D
    	
    	
    	try{	
    		FileInputStream fis = new FileInputStream(filePath);
    		InputStreamReader isr = new InputStreamReader(fis, charset);
    		BufferedReader rin = new BufferedReader(isr);
    		
       	       	
    		String all = "";
	        
    		// available() on the freshly opened stream serves as the file's byte count, and
    		// ISO-8859-1 turns each byte into exactly one char, so the array is sized for the
    		// whole text.
    		int size = fis.available();
	        char[] content = new char[size];
	        rin.read(content, 0, size);
	        //-- close
	        rin.close();
	        isr.close();
	        fis.close();
	        
	        all = new String(content);
	        
	        // The type is detected on the raw text before carriage returns are removed, because
	        // the CR count decides between DOS and Unix.
	        result[0] = detectFileType(all); //filetype
	        
	        result[1] = stripCarriageReturns(all, result[0]); //filecontent without x0D	        
    		
    	}
    	catch(Exception err){
    		JOptionPane.showMessageDialog(null,"cant read TXT file!");
    		editor.handleException(err);
    		err.printStackTrace();
    	}
    	
    	return result;
    	
    } // end
    
	//----------------------------------
	// detectFileType
	//----------------------------------
    private String detectFileType(String all){
    	
        //-- count Chars < 32
        int int_chars[] = new int[256];
        // Builds a histogram of char codes; with ISO-8859-1 decoding every char lies in 0..255, so
        // it fits the 256 slots.
        int length = all.length();       
        for(int i=0; i<length; i++){
        	int ch = all.charAt(i);
        	
        	//-- Achtung:Chars kann int > 128 sein !
        	if(ch < 0) ch = 256+ch;
        	int_chars[ch]++;
        }
        //-- Je nach Anzahl für '\r','\n' FileTyp testen
        int c_allChars = 0;
        // Sums every control character below 32, tab (9), LF (10) and CR (13) included.
        for(int i=0; i<32; i++) 
        	c_allChars += int_chars[i];
        
        // Binary is the fallback for any other control character, such as a form feed, and for CR
        // and LF counts that differ while CRs are present; "a\r\n\n" has 1 CR and 2 LF, which
        // fails the DOS test, and its CR then fails the Unix test.
        String fileType = "Binary";
        // DOS needs equal CR and LF counts and no control chars other than tab, LF and CR, so
        // "a\r\nb\r\n" (2 CR, 2 LF) is DOS. Text with no line breaks also lands here because both
        // counts are 0. Unix, tested next, allows only tabs and LFs, so "a\nb\n" is Unix.
        if(int_chars[13] == int_chars[10] && c_allChars-( int_chars[9]+int_chars[10]+int_chars[13]) == 0)
        	fileType = "DOS";
        else if(c_allChars - (int_chars[9]+int_chars[10])                               == 0)
        	fileType = "Unix";
        //---
        return fileType;
    } // end detectFileType
    
    //---------------------------------------------------------------------
    // stripCarriageReturns
    //---------------------------------------------------------------------
    public String stripCarriageReturns(String all, String fileType){
        // Binary text is returned untouched so that its chars survive. Other types lose every CR,
        // paired or lone, so "a\r\nb" becomes "a\nb".
        if(fileType.equals("Binary")) return all;

        StringBuffer sb = new StringBuffer(all);
        int i=0;
        // The index moves on only when nothing was deleted, because a deletion shifts the next
        // char into position i.
        while(i<sb.length()) {
            if(sb.charAt(i) == '\r')
                sb.deleteCharAt(i); // delete CR
            else
                i++;
        }
        return sb.toString();
    }
    
    //---------------------------------------------------------------------
    // toDosLineEndings
    //---------------------------------------------------------------------
    public String toDosLineEndings(String content, String fileType){
        // Only DOS content gets CR LF; Unix and Binary content is written exactly as the document
        // holds it.
        if(!fileType.equals("DOS")) return content;

        StringBuffer sb = new StringBuffer(content);
        for(int i=0; i<sb.length(); i++) {
            if(sb.charAt(i) == '\n'){
                // Inserting at i moves the LF to i+1, and the extra i++ lands on that LF so the
                // loop's own increment steps past it instead of finding it again forever. "a\nb\n"
                // becomes "a\r\nb\r\n".
                sb.insert(i,'\r'); // <CR> vor <LF> einfügen
                i++;
            }
        } // end for()
        return sb.toString();
    } // end toDosLineEndings()
                    
	//-------------------------------------------------------------------------
    // closeDocument
	//-------------------------------------------------------------------------
    void closeDocument(){
	// An unmodified tab closes at once. Otherwise the user is asked again after each failed or
	// cancelled save-as until a save works or they decline, and declining closes the tab without
	// saving.
	String filePath = editor.getFilePath();
	
	if(editor.isModified()){
	    boolean isSaved = false;
	    while(!isSaved){
		if(confirmSaveModified(filePath)){
		    // saveFileAs is used even when the tab already has a path, so the user picks the
		    // target each time.
		    isSaved = saveFileAs();
		}
		else{
		    //wenn nicht gespeichert werden soll
		    //Schleife abbrechen
		    break;
		}
	    }
	}	    	
	
	editor.closeTab();
	
    } // end closeDocument()
    
	//-------------------------------------------------------------------------
    // newDocument
	//-------------------------------------------------------------------------
    private void newDocument(){
	
	// neuer DateiName
	String fileName = "untitled";	
	// Tries untitled_1, untitled_2 and so on, and the new tab takes the first name tryAddTab
	// accepts; the loop ends only when tryAddTab returns true.
	String append = "";
	int iAppend = 0;
	
	while(true){
	    iAppend++;
	    append = fileName+"_"+iAppend;
	    
	    if(editor.tryAddTab(append)){
		// tryAddTab() hat Erfolg
		// => neues Doc an selectedIndex   
		break;
	    }
	}
	
	// Listeners
	editor.registerListeners();
	
	// The created time in the status text comes from currentTime, for example "[created:
	// 09:05:03]".
	editor.setStatusText("[new file] [created: "+currentTime()+"]");
	
	// kein RTF => TwinMode anbieten
	twinModeButton.setEnabled(true);
	// A new document is plain text, so twin mode is offered but starts off.
	editor.setTwinMode(false);
	
    } // end newDocument()

    //---------------------------------------------------------------------
    // newHexDocument
    //---------------------------------------------------------------------
    private void newHexDocument(){
    
    	String strTxt = "";
    	
    	// The text is read from the tab that is selected before the hex tab is added, so the dump
    	// shows the source document.
    	StyledDocument doc = editor.getDocument();
    	
    	// Text
    	try{
    		strTxt = doc.getText(0, doc.getLength());
    	} 
    	catch(BadLocationException ble){
    		editor.handleException(ble);
    	}

    	// Zeilenenden je nach FileType (DOS => CR LF)
    	strTxt = toDosLineEndings(strTxt, editor.getFileType());
    	
    	// new DateiName
    	String fileName = editor.getFilePath();
    	// The hex tab is named after the source path, so "notes.txt" gives "notes.txt[HEX]_1", or
    	// _2 and upward when that name is refused.
    	String extHex = "[HEX]";
    	String fileNameHex = fileName+extHex;	
    	String append = "";
    	int iAppend = 0;

    	while(true){
    		iAppend++;
    		append = fileNameHex+"_"+iAppend;

    		if(editor.tryAddTab(append)){
    			// tryAddTab() hat Erfolg
    			// => neues Doc an selectedIndex   
    			break;
    		}
    	}

    	// to hex
    	HexDumper hd = new HexDumper();
    	// For DOS files CR LF was restored above, so the dump shows the line endings as a DOS text
    	// save would write them.
    	String hexTxt = hd.dump(strTxt);

    	// insert
    	doc = editor.getDocument();

    	// doc was fetched again after tryAddTab, so the dump goes into the new hex tab and not the
    	// source; the monospaced family keeps the hex columns lined up.
    	SimpleAttributeSet sas = new SimpleAttributeSet();
    	StyleConstants.setFontFamily(sas, "Monospaced");

    	try{
    		doc.insertString(0,hexTxt,sas);
    	} 
    	catch(BadLocationException ble){
    		editor.handleException(ble);
    	}

    	// Listeners
    	editor.registerListeners();
    	
    	editor.setStatusText("[new hex file] [created: "+currentTime()+"]");

	// kein RTF => TwinMode anbieten
    	twinModeButton.setEnabled(true);
    	editor.setTwinMode(false);

	} // end newHexDocument()
    
	//-------------------------------------------------------------------------
	// saveFile 
	//-------------------------------------------------------------------------
    private boolean saveFile(){
	
	// The target path and the line-ending type both come from the selected tab, so saveFileAs
	// renames the tab before it calls this.
	String filePath = editor.getFilePath();
	String fileType = editor.getFileType();// Unix DOS Binary
	
	// bei bat-files nur möglich wenn DOS-Mode
	if((filePath.toLowerCase().endsWith(".bat") || 
		filePath.toLowerCase().endsWith(".ini")    )&&
		!fileType.equals("DOS"))
	{
	    // The warning does not stop the save: the file is still written with its current line
	    // endings.
	    JOptionPane.showMessageDialog(null,
		    "Windows BAT- or INI-Files need to be saved in 'DOS-Mode'.\n"+
		    "The file work with '"+fileType+"-Mode' not correctly\n\n"+
		    "File will be nevertheless saved after this message.");
	}
	
	boolean isSaved;
	
	// TwinMode
	if(editor.isTwinMode()){
	    
	    // !!!
	    showStyleWarning = false;
	    
	    // The RTF twin is the full name plus ".rtf", e.g. "notes.txt" gives "notes.txt.rtf";
	    // openFile looks for the twin the same way. The style warning is off for both writes
	    // because the RTF keeps the styles. saveToFile catches its own exceptions, so the flag is
	    // always restored.
	    String filePathRtf = filePath+ ".rtf";
	    
	    boolean okRTF = saveToFile(filePathRtf);
	    boolean okTXT = saveToFile(filePath);
	    
	    // !!!
	    showStyleWarning = true;
	    
		// Both writes are attempted even when the first fails, and the save counts as done only
		// when both worked.
		isSaved = okRTF && okTXT;
			
		if(!isSaved){
		    JOptionPane.showMessageDialog(null,
				"TwinMode:\n\n"+
				"Error while saving:\nRTF: "+okRTF+"\n"+
				"TXT: "+okTXT+"\n");		    
		}
	}
	// Single-File (ohne TwinMode)
	else{
	    isSaved = saveToFile(filePath);
	}
	
	return isSaved;	    
    }// end saveFile
    
	//-------------------------------------------------------------------------
    // speicherung in eine datei (rft oder txt)
	//-------------------------------------------------------------------------
    private boolean saveToFile(String filePath){
	    // The extension of filePath alone chooses RTF or text output, which lets saveFile write
	    // the twin pair from one document.
	    StyledDocument doc = editor.getDocument();
		RTFEditorKit kit = editor.getEditorKit();
		
        // An empty path is refused with a hint to use save as, and false tells the caller to keep
        // the tab modified.
        if(filePath.equals("")){
    		JOptionPane.showMessageDialog(null,
    			"No filename, because of new file.\n"+
    			"Select 'save as', to save current file.");
    		
    		return false;
        }
        
	    try{
	    	
	    	// Opening the stream creates or truncates the file before anything is written, so a
	    	// write that fails later can leave it empty or partial.
	    	FileOutputStream fos = new FileOutputStream(filePath);
	        
	        //-- rtf  
	        if(filePath.toLowerCase().endsWith(".rtf")){
	        	BufferedOutputStream bos = new BufferedOutputStream(fos);
	        	
	        	// save document => file
	        	kit.write(bos,doc,0, doc.getLength());
	        	
	        	bos.close();
	        }
	        //-- txt
	        else{
	        	OutputStreamWriter osw = new OutputStreamWriter(fos, charset);
				BufferedWriter bw=new BufferedWriter(osw);
				
		        //fileType UNIX DOS 
		        //new content		        
				String content = doc.getText(0, doc.getLength());
				// Line endings follow the tab's file type, not the extension, so a text file in
				// DOS mode gets its CR LF back.
				content = this.toDosLineEndings(content, editor.getFileType());
				
				bw.write(content);
				//---
				bw.close();
				osw.close();
				
				// In twin mode saveFile clears showStyleWarning around both writes, so this
				// warning appears only for a single text save of a styled document.
				if(showStyleWarning && editor.isStylesModified()){
					JOptionPane.showMessageDialog(null,
						"WARNING:\n"+
						"You have modified Styles in this Document, but the Styles "+
						"cannot be saved in TXT-Format!\n"+
						"To save styles, choose 'save as' and save to an .rtf-File.");	
				}
	        }
	        
	        fos.close();
	        
	        // The status text and the true result are reached only after every write and close
	        // above succeeded.
	        editor.setStatusText(filePath+" [saved: "+currentTime()+"]");
	        
	        return true;
	    }
	    catch(Exception err){
	    	JOptionPane.showMessageDialog(null,"cant save file!");
	    	editor.handleException(err);
	        err.printStackTrace();
	
	        return false;
	    }
    } //end saveToFile
    

    //-------------------------------------------------------------------------
    // setTwinModeState
	//-------------------------------------------------------------------------
    private void setTwinModeState(boolean isTwinMode, boolean enable){
		// Keeps the toggle button and the editor's twin flag in step, while enable decides whether
		// the user may change it afterwards.
		twinModeButton.setSelected(isTwinMode);		
		twinModeButton.setEnabled(enable);
		
		editor.setTwinMode(isTwinMode);
    }
    
	//-------------------------------------------------------------------------
    // openFileDialog
	//-------------------------------------------------------------------------

    private void openFileDialog(){

	//Filechooser
    fileChooser.setMultiSelectionEnabled(true);
    // Multi-selection is on only for this dialog and is reset below, so the save-as dialog, which
    // shares the chooser, stays single-select.
    int retval = fileChooser.showOpenDialog(null);
	
	if(retval == JFileChooser.APPROVE_OPTION){ // Open-Option

	    File[] files = fileChooser.getSelectedFiles();
	 
	    // wenn mind. 1 Datei ausgewaehlt
	    if(files.length > 0){
		
		for(int i=0; i<files.length; i++){
		    // Each chosen file is opened in turn in its own tab, and a file that openFile rejects
		    // does not stop the rest.
		    openFile(files[i]);
		}		
	    }
	    else{
		JOptionPane.showMessageDialog(null,"no file selected.");
	    }
	}
	// auf default zurueck
	fileChooser.setMultiSelectionEnabled(false);
    }
    
	//-------------------------------------------------------------------------
    // openFile
	//-------------------------------------------------------------------------
    /**
     * Alle geladenen Dateien sollen als Doc ->den Tabs<- hinzugefuegt werden.
     * Die folgend aktualisierten Werte muessen fuer die im Moment selektierte
     * Datei immer auf aktuellem Stand sein =>
     * filePath,fileName,Doc,fileType etc.
     */
    public void openFile(File file){
	
	// Every load path adds and selects a tab through tryAddTab before the content is read, because
	// the read methods fill the selected tab's document.
	if(file != null){

	    String filePath = file.getAbsolutePath();
	    
	    //---------------------
	    // RTF      
		if(filePath.toLowerCase().endsWith(".rtf")){
	    	// Ueberpruefung ob Datei.txt existiert
	    	String filePathTwinTxt = filePath.substring(0,filePath.length()-4);
	    	// Dropping the last four chars strips ".rtf" in any case, so "notes.txt.rtf" gives
	    	// "notes.txt"; if that file exists the RTF is a twin and only the text file may be
	    	// loaded.
	    	File fileTxt = new File(filePathTwinTxt);
	    	if(fileTxt.exists()){
				JOptionPane.showMessageDialog(null,"File: "+filePath+"\n"+
					"... is a TwinMode-File !\n"+
					"=> not loaded\n\n"+
					"Please load: "+filePathTwinTxt);
				return;
			}	   
	    	else{
				// A false result from tryAddTab is treated as the file being open already, and
				// nothing is loaded.
				if(!editor.tryAddTab(filePath)){
				    showAlreadyLoaded(filePath);
				    return;
				}	    		
				    
				if(!this.readRtfFile(filePath)) return; // unreadable: already reported
				// RTF tabs are stored as Unix with twin mode off and locked, since the RTF holds
				// the styles itself.
				this.setFileTypeButton("Unix");
				setTwinModeState(false, false);	
			}//end else
	    }
	    //---------------------
	    // Not-RTF
	    else{
		    // TwinMode ??
		    File fileTxt = new File(filePath);
		    // Under the same naming rule as saveFile, "notes.txt" has the twin "notes.txt.rtf".
		    File fileRtf = new File(filePath+".rtf");
		    
		    // Twin-File: gleichnamige RTF-Datei vorhanden
		    if(fileRtf.exists()){
				// Consistency-Check
				if(checkTimestamps(fileTxt, fileRtf)){
				    if(!editor.tryAddTab(filePath)){
				    	showAlreadyLoaded(filePath);
				    	return;
				    }	    	

				    // TWIN-RTF
				    if(!readRtfFile(filePath+".rtf")) return; // unreadable: already reported
				    // The document content comes from the RTF twin; the text file is read only for
				    // its line-ending type, and its text is discarded.
				    String ft = this.readTxtFile(filePath)[0];
				    if(ft == null) return; // unreadable: already reported by readTxtFile
				    setFileTypeButton(ft);
				    	  
				    // Twin mode is switched on, so the next save writes both files again.
				    setTwinModeState(true, true);
				}
				else return;
		    }//end if rtf.exists
		    // TXT ohne RTF
		    else{
				if(!editor.tryAddTab(filePath)){
				    showAlreadyLoaded(filePath);
				    return;
				}
				
				String cont[] = this.readTxtFile(filePath);
				if(cont[0] == null) return; // unreadable: already reported by readTxtFile
				
				// Plain text is inserted in a monospaced font with CRs already removed, and the
				// editor's highlighter then styles it by syntax type.
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setFontFamily(sas, "Monospaced");
				    
				StyledDocument doc = editor.getDocument();
				
				try{
				    doc.insertString(0,cont[1],sas);
				}
				catch(BadLocationException ble){
				    ble.printStackTrace();
				}
				
				editor.getSyntaxHighlighter().highlight(editor.getSyntaxType(),doc);
				
				setFileTypeButton(cont[0]);
				setTwinModeState(false, true);		    	    	    	    
		    }//end else ohne return
	    } 
	    //---------------------
	    editor.getTextPane().setCaretPosition(0);
	    
		// Listeners
	    editor.registerListeners();
		
	    // The caret is set to the start and the listeners are registered only after the content is
	    // in place, so loading itself does not go through those listeners.
	    editor.setStatusText(filePath+" [loaded: "+currentTime()+"]");
	}
	else{
	    JOptionPane.showMessageDialog(null,"Error: openFile(null)");
	}
    }//end openFile
    
	//---------------------------------------------------------------------
    // showAlreadyLoaded
    //---------------------------------------------------------------------
    private void showAlreadyLoaded(String filePath){
	JOptionPane.showMessageDialog(null,
		"File:\n'"+filePath+"'\n"+
		" already loaded.\n\n"+
		" => nothing done.");
    }
    
	//---------------------------------------------------------------------
    // confirmOverwrite
    //---------------------------------------------------------------------
    /**
     * 
     * @param filePath
     * @return true wenn OVERWRITE
     */
    private boolean confirmOverwrite(String filePath){
	//-- default FALSE
		int decision = JOptionPane.showConfirmDialog(null,
						"File:\n'"+
						filePath+"'\n"+
						"already exists !\n\n"+
						"Overwrite ?",
						"Overwrite ?",						
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE);
		// Only YES overwrites; NO, CANCEL or closing the dialog all count as keeping the file.
		if(decision == JOptionPane.YES_OPTION){
			return true;	    
		}	    
	    return false;
    }
    
	//---------------------------------------------------------------------
    // confirmSaveModified (ask user if not saved file should be saved)
    //---------------------------------------------------------------------
    /**
     * 
     * @param filePath
     * @return true wenn gespeichert werden soll
     */
    private boolean confirmSaveModified(String filePath){
	 //-- default FALSE
		int decision  = JOptionPane.showConfirmDialog(null,
						"File:\n'"+
						filePath+"'\n"+
						"not saved (modified) !\n\n"+
						"Do you want to save it ?",
						"Save File ?",						
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
		// Only YES saves; NO or closing the dialog makes closeDocument close the tab without
		// saving.
		if(decision == JOptionPane.YES_OPTION){
			return true;	    
		}	    
	    return false;
    }
	//---------------------------------------------------------------------
    // checkTimestamps
    //---------------------------------------------------------------------
    /**
     * 
     * @param fileTxt
     * @param fileRtf
     * @return true wenn die Zeitstempel passen oder trotzdem geladen werden soll
     */
    private boolean checkTimestamps(File fileTxt, File fileRtf){

	//erlaubter Zeitunterschied in Millisekunden		
	long delta = 5000; // 5 Sekunden
	
	// ZeitDiff
	long absDelta = fileTxt.lastModified()-fileRtf.lastModified();
	
	// The pair matches when the modification times are less than 5000 ms apart: text at 10000 and
	// RTF at 12000 give -2000, and the absolute value 2000 passes, while exactly 5000 apart
	// already asks the user.
	if(Math.abs(absDelta) < delta){
	    return true;
	}
	else{
	    // The dialog shows the signed difference, text minus RTF; only YES loads in twin mode, and
	    // any other answer makes openFile skip the file.
	    int decision = JOptionPane.showConfirmDialog(null,
		    "  "+fileTxt.getName()+" [lastModified]\n"+
			"- "+fileRtf.getName()+" [lastModified]\n"+
			"= "+absDelta+"ms > "+delta+"ms !\n"+
			"The Files might be inconsistent !\n\n"+
			"Proceed loading (as TwinMode) ?",
			"TwinMode",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE);
		if(decision == JOptionPane.YES_OPTION)
		    return true;
		else 
		    return false;
	}
    }
	//-------------------------------------------------------------------------
    // saveFileAs
	//-------------------------------------------------------------------------
    /**
     * 
     * @return true , wenn die Datei auch wirklich erfolgreich GESPEICHERT wurde
     */
    private boolean saveFileAs(){

	String filePath = editor.getFilePath();
	
	// The chooser starts on the current path so that the user can confirm the same name.
	fileChooser.setSelectedFile(new File(filePath));
	
	int retval = fileChooser.showSaveDialog(null);
	 
	//-- filePath
	File file  = fileChooser.getSelectedFile();
	
	//-- dialog abgebrochen
	if(file == null)
	    return false;
	
	// A cancelled dialog can still leave the earlier selected file set, so the return value is
	// checked as well as null.
	if(retval != JFileChooser.APPROVE_OPTION)
	    return false;

	// The tab is renamed to this path before saving, because saveFile takes its target from
	// editor.getFilePath().
	filePath = file.getAbsolutePath();
	
	//-- Bei existierendem File nachfragen ob updaten
	if(file.exists()){
	    // Declining the overwrite returns false before the tab is renamed, so the tab keeps its
	    // old path.
	    if(!confirmOverwrite(filePath)){
		JOptionPane.showMessageDialog(null,"file not saved !");
		return false;
	    }
	}

	//-- neuer Name Ueberschrift
	editor.renameTab(filePath);
	
	// rtf
        if(filePath.toLowerCase().endsWith(".rtf")){
    		// kein TWIN-Mode, fileType RTF
    		setFileTypeButton("Unix");

    		// jetzt nicht mehr moeglich
    		fileTypeButton.setEnabled(false);
    		// Saving as .rtf locks the type to Unix and turns twin mode off, because one RTF file
    		// holds everything.
    		setTwinModeState(false, false);		
        }
        else{
        	fileTypeButton.setEnabled(true); // kein rtf-File
        	// For other extensions the type button becomes usable and the current twin flag is
        	// kept.
        	setTwinModeState(editor.isTwinMode(), true);
        }

        //-- Speichern
        return saveFile();
    }// end saveFileAs
    
	//---------------------------------------------------------------------
    // printDocument
    //---------------------------------------------------------------------
    private void printDocument(){
    	new PrintManager(editor.getTextPane(), "RTF");
    }
    
	//---------------------------------------------------------------------
    // showFileInfo
    //---------------------------------------------------------------------
    private void showFileInfo(){
    	StyledDocument doc = editor.getDocument();
    	Element root = doc.getDefaultRootElement();
    	// Each paragraph is one child of the root element, so lines are counted as paragraphs, and
    	// an empty document still reports 1.
    	int numLines = root.getElementCount(); 	 
    	
    	JOptionPane.showMessageDialog(null, 
    		"Tab-Nr.[0..x]:   "+editor.selectedIndex +"\n"+
    		"Filename:        "+editor.getFilePath()+"\n"+
            "Syntax-Type:     "+editor.getSyntaxType()+"\n"+
            "File-Type:       "+editor.getFileType()+"\n"+
            "Modified:        "+editor.isModified()+"\n"+
    		"Styles-Modified: "+editor.isStylesModified()+"\n"+
    		"Twin-Mode:       "+editor.isTwinMode()+"\n"+
    		"Wrap:            "+editor.isWrap()+"\n"+
    		"#Lines:          "+numLines+"\n"+
    		"Length:          "+doc.getLength()+" Characters\n"
    	);
    	
    }
    
	//---------------------------------------------------------------------
    // update
    //---------------------------------------------------------------------
    public void updateButtonStates(){

		// kein Dokument da
    	if(editor.selectedIndex < 0){
    		// selectedIndex below 0 means no tab is open: only New and Open stay usable, and both
    		// toggles are cleared.
    		closeButton.setEnabled(false);
    		newButton.setEnabled(true);
    		openButton.setEnabled(true);
    		
    		saveButton.setEnabled(false);
    		saveAsButton.setEnabled(false);
    		
    		fileTypeButton.setEnabled(false);
     		
    		twinModeButton.setSelected(false);
    		twinModeButton.setEnabled(false);
    		
    		printButton.setEnabled(false);
    		infoButton.setEnabled(false);
    		
    		wrapButton.setSelected(false);
    		wrapButton.setEnabled(false);
    		
    		hexButton.setEnabled(false);
    		executeButton.setEnabled(false);
    	}
    	else{
    		
    		String fileName = editor.getFilePath();
    		
    		closeButton.setEnabled(true);
    		newButton.setEnabled(true);
    		openButton.setEnabled(true);

    		saveButton.setEnabled(true);
    		saveAsButton.setEnabled(true);
    		
    		if(fileName.toLowerCase().endsWith(".rtf")){
    	   		fileTypeButton.setEnabled(false);
    	   		// setFileTypeButton writes the tab's own type back to the editor and refreshes the
    	   		// icon; for RTF the button stays disabled so that the type cannot change.
    	   		setFileTypeButton(editor.getFileType());
    			
    			twinModeButton.setSelected(false);
    			twinModeButton.setEnabled(false);    			
    		}	
    		else{
    	   		fileTypeButton.setEnabled(true);
    	   		setFileTypeButton(editor.getFileType());
    	   		
    	   		// The toggle shows the selected tab's stored twin flag, so switching tabs shows
    	   		// each tab's own setting.
    	   		twinModeButton.setSelected(editor.isTwinMode());
    	   		twinModeButton.setEnabled(true);
    		}
    		
    		printButton.setEnabled(true);
    		infoButton.setEnabled(true);

    		wrapButton.setEnabled(true);
    		// The wrap toggle likewise shows the selected tab's own wrap flag.
    		wrapButton.setSelected(editor.isWrap());    		
    		
    		hexButton.setEnabled(true);
    		executeButton.setEnabled(true);
    	}
    	
    	

    } //end   
    
} // end class ToolBarActions
