import java.io.File;

// Filter for Text-Files ("ExtensionFileFilter" REQUIRED !!)

class TextFileFilter extends ExtensionFileFilter {
  /**
   * Accepts what the base filter accepts plus extension "txt"; the match is case-sensitive on what
   * getExtension returns.
   */
  public boolean accept(File f) {
     boolean ok = super.accept(f);
          
     if(ok==false){ // test exception, if not (yet) accepted
       String ext = getExtension(f);
       if (ext != null) { // test exception
         ok = (super.accept(f)) || (ext.equals("txt")); // other OR txt
       }
     }
     return ok;
  }
  
  public String getDescription() {return "Text-Files (*.txt)";}
}
