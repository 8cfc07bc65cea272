/*
 * Builds the editor window around one TabbedEditor session. Each toolbar helper gets that session,
 * is stored in one of its fields, and adds its buttons to one of two toolbars. The start file is
 * then opened, and a splash icon is put at its top. After that the modified flag and the undo
 * history are reset. main starts the splash window before the frame is built and shown.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class PIEdit extends JFrame {
static final String version = "2.00 [beta]";

String startFilename = "starttext.rtf"; // enter a filename to init the TextPane 

TabbedEditor fileSession = new TabbedEditor();

  public PIEdit() {
     // Closing is left to WindowCloseListener, which closes all tabs and then exits.
     setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); 
     // don't close, see windowCloseListener below !!
     
     addWindowListener(new WindowCloseListener(fileSession));
    
     Container cp = getContentPane();

     ToolBarActions toolBarActions = new ToolBarActions(fileSession);
     UndoRedoButtons undoRedoButtons = new UndoRedoButtons(fileSession);
     Clipboard clipboard = getToolkit().getSystemClipboard();
     ClipboardToolBar clipboardToolBar = new ClipboardToolBar(fileSession,clipboard);
     SearchButtons searchButtons = new SearchButtons(fileSession);
     FontFamilyToolBar fontFamilyToolBar = new FontFamilyToolBar(fileSession);
     FontSizeToolBar fontSizeToolBar = new FontSizeToolBar(fileSession);
     ColorPalette colorPalette = new ColorPalette(fileSession);
     StyleToolBar styleToolBar = new StyleToolBar(fileSession);
     SyntaxHighlightButtons syntaxHighlightButtons = new SyntaxHighlightButtons(fileSession);
     
     // add all components to the parent (=the tabbed pane !!)
     
     fileSession.fileHandler = toolBarActions;
     // Every helper is stored on the session before the start file is opened below.
     fileSession.undoRedoButtons = undoRedoButtons;
     fileSession.clipboardToolBar = clipboardToolBar;
     fileSession.searchButtons = searchButtons;
     fileSession.fontFamilyToolBar = fontFamilyToolBar;
     fileSession.fontSizeToolBar = fontSizeToolBar;
     fileSession.colorPalette = colorPalette;
     fileSession.styleToolBar = styleToolBar;
     fileSession.syntaxHighlightButtons = syntaxHighlightButtons;
     
     JToolBar toolBar1 = new JToolBar();
     JToolBar toolBar2 = new JToolBar();
     
     // toolBar1 holds the file, undo/redo, clipboard, search and highlight groups, split by
     // separators. toolBar2 holds font family, font size, colours and style.
     toolBarActions.addToolBarButtons(toolBar1);
     toolBar1.addSeparator();
     undoRedoButtons.addButtons(toolBar1);
     toolBar1.addSeparator();
     clipboardToolBar.addClipboardButtons(toolBar1);
     toolBar1.addSeparator();
     searchButtons.addButtons(toolBar1);
     toolBar1.addSeparator();
     syntaxHighlightButtons.addButtons(toolBar1);

     fontFamilyToolBar.addFontFamilyButtons(toolBar2);
     toolBar2.addSeparator();
     fontSizeToolBar.addFontSizeButtons(toolBar2);
     toolBar2.addSeparator();
     colorPalette.addButtons(toolBar2);
     toolBar2.addSeparator();
     styleToolBar.addStyleButtons(toolBar2);
        
    // start with text from FILE
     toolBarActions.openFile(new File(startFilename));
     
     // Runs after openFile, so the splash icon goes in at offset 0 of the freshly loaded start
     // text.
     JTextPane textPane = fileSession.getTextPane();
     
     // insertIcon inserts at the caret, so putting the caret at 0 places the icon before the
     // loaded text.
     textPane.setCaretPosition(0);
     textPane.insertIcon(new SplashScreenIcon("images/splashscreen.jpg",version));
     
     // Inserting the icon changed the document, so the file is marked unmodified again, and the
     // insert can't be undone.
     fileSession.setModified(false);
     fileSession.getUndoListener().clear(); // undo ALL                                   
     

     JPanel panel = new JPanel();
     panel.setLayout(new BorderLayout());
     panel.add(toolBar1,BorderLayout.NORTH);
     // The first toolbar goes above the session's main panel and the second below it.
     panel.add(fileSession.getMainPanel(), BorderLayout.CENTER);
     panel.add(toolBar2,BorderLayout.SOUTH);
     cp.add(panel,BorderLayout.CENTER);
  }

  public static void main(String[] args) {

	// The splash thread runs while the frame is built and closes itself after a click or at most 9
	// seconds.
	Thread th = new SplashScreenThread("images/splashscreen.jpg",version); 
	th.start();
	  
    JFrame frame = new PIEdit();
    frame.setTitle("PIEdit V"+version+" by Alex Sample");
    // Places the frame at screen point 40,100 with a size of 720 by 450.
    frame.setBounds(40,100,720,450);
    frame.setVisible(true);
  }
}
