/*
 * Colours the text of a StyledDocument using syntax definitions that are themselves RTF files. At
 * construction, loadSyntaxes reads each file in the relative highlight/ directory, and loadSyntax
 * turns it into a SyntaxDefinition whose words, regexes and combined token pattern carry the
 * character styles the file shows them in. highlightRange then restyles a span in three steps: it
 * first extends a block comment already open at the span's start, then resets the rest to the
 * default style, and finally walks the combined pattern over the span. Each match is resolved
 * through four rule kinds in a fixed order. The syntaxes table is the only state the methods
 * share.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**	
 * Syntax Highlight
 */

class SyntaxHighlighter
{
	
	
	/**
	 * Maps the upper-cased file-name stem of each definition file to its SyntaxDefinition; an
	 * unknown key gives null, which highlightRange treats as nothing to highlight.
	 */
	Hashtable syntaxes = new Hashtable();
	
	
	//***********************************************************
	public SyntaxHighlighter()
	{	
			loadSyntaxes();
	}

	
	//*****************************************
	// Data Handling
	public void loadSyntaxes()
	{		
		// The path is relative, so it resolves against the process's working directory.
		File path = new File("highlight/");
		if(!path.exists()) return;
		
		File highlightFiles[] = path.listFiles();
		// listFiles also gives null when highlight/ is a plain file rather than a directory.
		if(highlightFiles==null) return;
		
		for(int n=0; n<highlightFiles.length; n++)
		{			
			// A file that can't be read as RTF gives null and is skipped; a later file with the
			// same stem replaces an earlier one in the table.
			SyntaxDefinition syntax = loadSyntax( highlightFiles[n] );
			String filename = highlightFiles[n].getName();	
			// For example, "java.rtf" gives the key "JAVA" and "a.b.rtf" gives "A.B"; a name without
			// a dot is taken whole.
			int dot = filename.lastIndexOf(".");
			String extension = filename.substring(0, dot < 0 ? filename.length() : dot).toUpperCase();
			if(syntax!=null) syntaxes.put(extension, syntax); 
		}
	}
	

	public boolean hasSyntax(String extension)
	{
		if( syntaxes.containsKey( extension ) ) return true;
		return false; 
	}
	
	
  
	//**************************************************
	// Syntax Highlighting

	public void highlight(String extension, StyledDocument doc)
	{
		int length = doc.getLength();
		if(length==0) return;
		highlightRange(extension, doc, 0, length);
	}
	
	
	/**
	 * Restyles doc between start and end with the definition stored under extension. The whole
	 * text is read so that comment scans can look outside the range. Every style call passes
	 * replace as true, so any manual formatting inside the range is lost.
	 */
	public synchronized void highlightRange(String extension, StyledDocument doc, int start, int end) 
  {
		// check paranoic exceptions
    SyntaxDefinition syntax = (SyntaxDefinition) syntaxes.get(extension);
    if (syntax == null) { return; }
    String docText = "";
    try { docText = doc.getText(0, doc.getLength()); } 
    catch (BadLocationException ex) { showError("syntaxHighlight(): BadLocationException", ex); return; }
    
    // set block comment
    String beginBlock = syntax.getCommentStart();
    String endBlock = syntax.getCommentEnd();
    
    // for start, end tokens
    if(start > 0) start--;
    // Together with the start-- above, this widens the range by one character on each side, so the
    // \W boundaries of word patterns can match the neighbouring characters; e.g. start 5 and end 9
    // in a 20-character document become 4 and 10.
    if(end < doc.getLength()) end++;
    
    // check for opening comment
    int firstBlock = findBlockStart(syntax, docText, start, end);    
    // A block comment that opened before start and is still open is painted in the comment style
    // up to its close, clamped to end, and token scanning resumes after it.
    if(firstBlock >= 0) 
    {
        int restartLocation = findBlockEnd(syntax, docText, start, end);
        if (restartLocation > end) restartLocation = end;// inside a comment
        // set attributes for block comment
        SimpleAttributeSet beginBlockStyle = (SimpleAttributeSet) syntax.getWords().get(beginBlock);
        doc.setCharacterAttributes(start, restartLocation - start, beginBlockStyle, true);
        start = restartLocation;// restart...
        if (start > end) return;
    }
    // Resets the remaining span to the definition's Standard style before tokens are painted over
    // it.
    doc.setCharacterAttributes(start, end - start, syntax.getAttributes(), true);
    
    // The leading space lets a \W-anchored word match at the first character. Each text index i
    // therefore maps to document offset start + i - 1, which is why the style call below subtracts
    // 1.
    String text = " " + docText.substring(start, end);
    
    Pattern p = Pattern.compile(syntax.getTokenRegex());
    Matcher m = p.matcher(text);
    
    // offset indexes text, not the document.
    int offset = 0;
    int tokenStart =0;
    int tokenLength =0;
    String token ="";
    while(offset < end - start) 
    {
        // find(offset) resets the matcher and searches from offset, so each pass starts just after
        // the last styled token.
        if(!m.find(offset)) break;
        
        int matchStart;
        int matchEnd;
        try 
        {
            matchStart = m.start();
            matchEnd = m.end();
            token = m.group();
        } 
        catch (IllegalStateException ise) { showError("syntaxHighlight(): IllegalStateException", ise); return; }
        
        SimpleAttributeSet tokenStyle = null;
        
        // check for block comment start
        if (tokenStyle == null) 
        {
            // A block-comment opener is coloured through the first closing marker after it, or to
            // the end of text, and so of the range, if no closer follows.
            if(token.equals(beginBlock)) 
            {
                int lastBlock;
                int fin = text.indexOf(endBlock, matchStart);
                if (fin < 0) lastBlock = text.length();
                else lastBlock = fin + endBlock.length();
                tokenStart = matchStart;
                tokenLength = lastBlock - matchStart;
                tokenStyle = (SimpleAttributeSet) syntax.getWords().get(beginBlock);                 
            }
        }

        // start search for regex
        if (tokenStyle == null) 
        {
            tokenStart = matchStart;
            tokenLength = matchEnd - matchStart;
            boolean match = false;
        		String matchString = "";
            // Whole-token regex rules (string and character literals, line comments) are tried
            // first, in definition order; the regex string itself is the key of its style in
            // words.
            Enumeration eRegexp = syntax.getRegexps().elements();
            while ( eRegexp.hasMoreElements() && match == false ) {
                matchString = (String) eRegexp.nextElement();
                if ( token.matches( matchString ) ) match = true;
            }
            if (match) tokenStyle = (SimpleAttributeSet) syntax.getWords().get(matchString); 
            else tokenStyle = null;            
        }
        
        // start search for common word
        if (tokenStyle == null) 
        {   
            // Word patterns include one non-word character on each side, so the token is trimmed
            // by one at both ends; e.g. token " if(" at matchStart 0 gives tokenStart 1, length 2
            // and the word "if".
            tokenStart = matchStart + 1;
            tokenLength = matchEnd - matchStart - 2;
            String str = token.substring(1, token.length() - 1);
            tokenStyle = (SimpleAttributeSet) syntax.getWords().get(str);                      
        }

        // search for RegEx words
        if (tokenStyle == null) 
        {      
        	  tokenStart = matchStart + 1;
            tokenLength = matchEnd - matchStart - 2;  
        		boolean match = false;
        		String str = token.substring(1, token.length() - 1);
        		String matchString = "";
            // Pattern words such as the number rule \d+ are tried last against the trimmed token,
            // again with the pattern as the style key.
            Enumeration eRegexp = syntax.getRegexWords().elements();
            while ( eRegexp.hasMoreElements() && match == false ) {
                matchString = (String) eRegexp.nextElement();
                if ( str.matches( matchString ) ) match = true;
            }
            if(match) tokenStyle = (SimpleAttributeSet) syntax.getWords().get(matchString); 
            else tokenStyle = null;            
        }
        
        if (tokenStyle == null) 
        {
        		// A token that no rule claims is shown in a dialog and keeps the default style.
        		JOptionPane.showMessageDialog (null, token);             
        }
        else doc.setCharacterAttributes(start + tokenStart - 1, tokenLength, tokenStyle, true);
        // Resuming at the styled token's end rather than at matchEnd leaves the trailing boundary
        // character for the next match; in the " if(" example offset becomes 3, so "(" can begin
        // the next word pattern.
        offset = tokenStart + tokenLength;
    }
  }

	
	/**
	* Returns the offset of a block comment that opens before start and
	* is still open at start, or -1 if there is none.
	*/
	private int findBlockStart(SyntaxDefinition syntax, String text, int start, int end) 
  {
      // set block comment tokens
      String beginBlock = syntax.getCommentStart();
      String endBlock = syntax.getCommentEnd();

      Matcher m = syntax.getCommentStartPattern().matcher(text);
      int blockStart = -1;
      int fromNewBlock = 0;
      while(fromNewBlock < start) 
      {
        if(!m.find(fromNewBlock)) break;
        String token;
        try 
        {
            blockStart = m.start();
            fromNewBlock = m.end();
            token = m.group();
        } 
        catch (IllegalStateException ise) { showError("findBCopen(): IllegalStateException", ise); return -1;}
        
        if (token.equals(beginBlock)) 
        {
            int lastBlock;
            int fin = text.indexOf(endBlock, blockStart);
            if (fin < 0) lastBlock = text.length();
            else lastBlock = fin + endBlock.length();
            if (blockStart < start && lastBlock > start) return blockStart;
            // This block closed at or before start, so the search continues after it.
            fromNewBlock = lastBlock;
        }
      }
      return -1;
  }


	/** Get offset of next multiline close.
	* Returns text.length() if no close found. */
	private int findBlockEnd(SyntaxDefinition syntax, String text, int start, int end) {
      int fromStart = 0;

      String beginBlock = syntax.getCommentStart();
      String endBlock = syntax.getCommentEnd();

      // Walks the markers from start. An opener skips past its own close, and the first lone
      // closer ends the comment that was open at start; the offset just after that closer is
      // returned.
      Matcher m = syntax.getCommentBoundaryPattern().matcher(text);
      int blockStart = -1;
      fromStart = start;
      while(m.find(fromStart))
      {
        String token;
        try 
        {
            blockStart = m.start();
            fromStart = m.end();
            token = m.group();
        } 
        catch (IllegalStateException ise) 
        { showError("findBCclose(): IllegalStateException", ise); return -1;  }        

        if ( token.equals(beginBlock) ) {
            int finishedBlock;
            int fin = text.indexOf(endBlock, blockStart);
            if (fin < 0) finishedBlock = text.length();// rest of file was in block
            else finishedBlock = fin + endBlock.length();
            fromStart = finishedBlock;
            // If a skipped block runs past end, its close is returned at once and the caller
            // clamps it to end.
            if(fromStart > end) return fromStart;
            else continue;
        } else if ( token.equals(endBlock) ) {
            return fromStart;
        }
      }
      return text.length();
  }

	//**************************************************
	// Other stuff
	
	
	private SyntaxDefinition loadSyntax(File file)
	{
			String filename = file.getAbsolutePath();		
			SyntaxDefinition syntax = new SyntaxDefinition();
			RTFEditorKit kit = new RTFEditorKit();
			String text = "";
			
			if(filename == null) return null;
			// A JTextPane's document lets RTFEditorKit keep the styled runs, so each item's style
			// can later be read from the character at its position.
			StyledDocument doc = (StyledDocument) new JTextPane().getDocument();
			
			try(FileInputStream fis = new FileInputStream(filename))
	    {					
				// Read RTF-Doc
	      InputStreamReader isr = new InputStreamReader(fis);
	      BufferedReader reader = new BufferedReader(isr);
	      kit.read(reader, doc, 0);
	      reader.close();
	      isr.close();
	      fis.close();
			  text = doc.getText(0, doc.getLength());
			}
			catch (Exception e) 
			{
				showError("getHighlightSyntax(): Exception (cant read RTF-File!)", e);
				return null;
			}
			
      // Each run of non-whitespace in the RTF text is one definition item.
      Pattern p = Pattern.compile("\\S+");
			Matcher m = p.matcher(text);
      StringBuffer sb = new StringBuffer();
      Hashtable words = new Hashtable();
      Vector syntaxRegexWords = new Vector();
      Vector syntaxRegexp = new Vector();
      String regex = "";
      String item = "";
      String key = "";
			int pos = 0;
			
			// every whitespace-separated item is a token definition,
			// styled with the attributes it has in the RTF document
      while( m.find() ) 
			{
				pos = m.start();
				item = m.group();
				
				// \" .. \"
				if(item.equals("\"..\"")) { regex = "(\"(\\\\\\\\|\\\\\"|[^\"])*\")"; key = regex; syntaxRegexp.add(key); }
				// \' .. \'
				else if(item.equals("'..'")) { regex = "('(\\\\\\\\|\\\\'|[^'])*')"; key = regex; syntaxRegexp.add(key); }				
				// // .. EOL
				else if(item.equals("//..EOL")) { regex = "//[^\\n]*"; key = regex; syntaxRegexp.add(key); }
				// /* .. add comment start
				else if(item.equals("/*..*/")) 
			  {
					regex = "/\\*";
			    syntax.setCommentMarkers(item.substring(0, 2), item.substring(item.length() - 2));
					key = "/*";
				}
				// 0..9
				else if(item.equals("0..9"))
				{
					// The key \d+ is matched against the trimmed token, while the combined pattern
					// needs a \W on each side to find it.
					key = "\\d+";
					regex = "\\W"+key+"\\W"; syntaxRegexWords.add(key);
				}
				else
				{
          // common word
		    	key = item;
		    	// A plain word must be enclosed by non-word characters, which is why
		    	// highlightRange trims one character from each side of such a match.
		    	regex = "\\W"+key+"\\W";
				}
				
				// save word + attribute				
        SimpleAttributeSet attr = new SimpleAttributeSet(doc.getCharacterElement(pos).getAttributes());
        // The item named Standard supplies the default style and adds no token. Every other item
        // stores key and style and appends its regex to the alternation; alternatives that match
        // at the same position are tried in file order.
        if(!item.equals("Standard")) 
        {
        	words.put(key, attr); // Word, Attribute 
	        
	        // combine regex string until all processed
        	sb.append(regex+"|");
        }
        else syntax.setAttributes(attr);
        
			}
			sb.deleteCharAt(sb.length() - 1); // delete the very last "|" from regexp

      // store tokens and patterns in the syntax definition
      syntax.setWords(words);
      syntax.setRegexWords(syntaxRegexWords);
      syntax.setRegexps(syntaxRegexp);
      syntax.setTokenRegex(sb.toString());
      syntax.compilePatterns();
			
			
			return syntax;
	}
	
	
	
	//*******************************************************
	// Error Handling
	private void showError(String msg,Exception ex) 
  {
    // Reports in a modal dialog; the stack trace goes to standard error.
    JOptionPane.showMessageDialog (null, "Exception in SyntaxHighlighter."+msg);
    ex.printStackTrace();
  }
	
	
}
