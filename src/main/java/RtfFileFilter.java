import java.io.File;

/**
 * RTF File Filter
**/

class RtfFileFilter extends ExtensionFileFilter
{

	// File: rich text format
	public boolean accept(File f) 
	{
		// Accepts whatever the base filter accepts, plus the extension rtf. A null extension adds
		// nothing.
		boolean acceptable = super.accept(f);
    if(!acceptable)
    {          
      String extension = getExtension(f);
      if(extension != null) acceptable = super.accept(f) 
      		|| extension.equals("rtf");
    }
    return acceptable;
	}
	
	//The description of this filter
	public String getDescription() { return "Rich Text Format (*.rtf)"; }
	
}
