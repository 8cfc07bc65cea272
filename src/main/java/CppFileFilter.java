import java.io.File;

// Filter for C/C++-Files ("ExtensionFileFilter" REQUIRED !!)

class CppFileFilter extends ExtensionFileFilter {
  /**
   * Accepts what the base filter accepts plus the extensions c, cc, cpp and h; a file without an
   * extension passes only through the base filter.
   */
  public boolean accept(File f) {
     boolean ok = super.accept(f);
          
     if(ok==false){ // test exception, if not (yet) accepted
       String ext = getExtension(f);
       if (ext != null) { // test exception
         ok = (super.accept(f)) || 
              (ext.equals("c")) || (ext.equals("cc"))||(ext.equals("cpp")) // other C or Cpp OR ...
         	  ||
         	  (ext.equals("h")); // h
       }
     }
     return ok;
  }
  
  public String getDescription() {return "C++ Source-Files (*.c;*.cc;*.cpp;*.h)";}
}
