/*
 * Paints the loaded image, then covers its bottom 37 pixels with a grey band holding a red frame
 * and two lines of text that show the version.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;

class SplashScreenIcon extends ImageIcon {
private String version;

  public SplashScreenIcon(String fileName,String vers) {
	super(fileName);
	version=vers;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    super.paintIcon(c, g, x, y); // picture -> icon
    
	int iw = getIconWidth();
	int ih = getIconHeight();
	
    g.setColor(new Color(220,220,220)); // GRAY lower area
  	// The band starts 37 pixels above the icon's bottom and reaches it. For height 300 it covers
  	// y+263 to y+300.
  	g.fillRect(x, y+ih-37, iw-1,37);
   
    g.setColor(new Color(200,0,0)); // RED box
    g.drawRect(x+5, y+ih-32, iw-10,27);
    g.setFont(new Font("Serif",Font.BOLD,11));
    g.drawString("Version: "+version, x+15,y+ih-20);
    g.drawString("Freeware (Copyright by A.Sample)", x+15,y+ih-9);
   }
}
