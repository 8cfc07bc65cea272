/*
 * Holds one syntax's setup: keyword tables, regex lists, a token regex, comment markers and the
 * text attributes. compilePatterns builds three Patterns from these. The token regex and regexps
 * must be set before it is called, and the pattern getters return null until then. dumpDefinition
 * prints the lists and needs words, regexWords and regexps to be set.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.text.SimpleAttributeSet;

class SyntaxDefinition {
 // single words
 Hashtable words;
 Vector regexWords; // single "regex" words (memorize indices for word-boundary match)
 Vector regexps;
 String tokenRegex;
 String commentStart;
 String commentEnd;
 
 // derived from above
 SimpleAttributeSet attributes;
 Pattern tokenPattern;
 Pattern commentStartPattern;
 Pattern commentBoundaryPattern;
 
 public SyntaxDefinition() {}
 
 public void setAttributes(SimpleAttributeSet attr) {
	attributes=attr;
 }

 public void setWords(Hashtable w) {
	words=w;
 }

 public void setRegexWords(Vector w) {
	regexWords=w;
 }

 public void setRegexps(Vector r) {
	regexps=r;
 }

 public void setTokenRegex(String re) {
	tokenRegex=re;
 }
 
 public void setCommentMarkers(String start,String end) {
	commentStart=start;
	commentEnd=end;
 } 
 
// -------------
 
 public SimpleAttributeSet getAttributes() {
 	return attributes;
 }

 public Hashtable getWords() {
 	return words;
 }
 
 public Vector getRegexWords() {
 	return regexWords;
 }

 public Vector getRegexps() {
 	return regexps;
 }

 public String getTokenRegex() {
 	return tokenRegex;
 }
 
 public String getCommentStart() {
   return commentStart;
 }

 public String getCommentEnd() {
   return commentEnd;
 }
 
 // compiled patterns (in terms of the java.util.regex-functionality)
 
 public Pattern getTokenPattern() {
  	return tokenPattern;
 }

 public Pattern getCommentStartPattern() {
 return commentStartPattern;
  }
 
 public Pattern getCommentBoundaryPattern() {
 return commentBoundaryPattern;
 }  
 
 // used for faster range-highlighting
 public void compilePatterns() {
 	// single word highlighting
 	tokenPattern=Pattern.compile(getTokenRegex());

 	// multi-line multi-line comment related highlighting
	String regEx="";
	Enumeration enu=regexps.elements(); // regular expressions 
	while(enu.hasMoreElements()) {
		regEx=regEx+enu.nextElement()+"|"; 
	}
	// the configured comment markers, C-style where none are set
	String start=Pattern.quote(commentStart==null ? "/*" : commentStart);
	// Quoting makes a marker match literally, so "*" is not read as a quantifier. With an empty
	// regexps list, only the markers remain.
	String end=Pattern.quote(commentEnd==null ? "*/" : commentEnd);
	commentStartPattern=Pattern.compile(regEx+start); // multi-line comment start symbol
    // The boundary pattern matches either the start or the end marker, along with every regexp.
    commentBoundaryPattern=Pattern.compile(regEx+start+"|"+end); // both symbols
 }
 
// show map file ---------------------------------


 public void dumpDefinition() {
  // Each section lists its entries on one line, with a header line before it.
  String output="";
	
    Enumeration enu=words.elements();
	output+="\nWORDS:\n";
	while(enu.hasMoreElements()) {
	   output+=" "+enu.nextElement();
	 }
	output+="\nREGEXPR-WORDS:\n";
	enu=regexWords.elements();
	while(enu.hasMoreElements()) {
	   output+=" "+enu.nextElement();
	}
	output+="\nREGEXPR:\n";
	enu=regexps.elements();
	while(enu.hasMoreElements()) {
	   output+=" "+enu.nextElement();
	}
	output+="\nREG-EXPR:\n"+tokenRegex;
	System.out.println(output);
 }
}
