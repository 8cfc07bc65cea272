import java.io.File;

/**
 * Internet Source File Filter
**/

class InternetSourceFilter extends ExtensionFileFilter
{

	// File: javascript, static html, css
	public boolean accept(File f) 
	{
		// Accepts whatever the base filter accepts, plus the extensions js, htm, html and css. A
		// null extension adds nothing.
		boolean acceptable = super.accept(f);
    if(!acceptable)
    {          
      String extension = getExtension(f);
      if(extension != null) acceptable = super.accept(f) 
      		|| extension.equals("js") || extension.equals("htm") || extension.equals("html") || extension.equals("css");
    }
    return acceptable;
	}
	
	//The description of this filter
	public String getDescription() { return "Internet Source-Files (*.js;*.htm;*.html;*.css)"; }
	
}
