import java.io.File;

// Filter for Java-Files ("ExtensionFileFilter" REQUIRED !!)

class JavaFileFilter extends ExtensionFileFilter {
  /**
   * Accepts what the base filter accepts plus extension "java"; a file without an extension passes
   * only through the base filter.
   */
  public boolean accept(File f) {
     boolean ok = super.accept(f);
          
     if(ok==false){ // test exception, if not (yet) accepted
       String ext = getExtension(f);
       if (ext != null) { // test exception
         ok = (super.accept(f)) || (ext.equals("java")); // other* OR java
       }
     }
     return ok;
  }
  
  public String getDescription() {return "Java Source-Files (*.java)";}
}
