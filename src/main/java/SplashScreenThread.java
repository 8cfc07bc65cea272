/*
 * Shows the splash image in a borderless window centred on the screen as soon as the object is
 * built. The thread then checks every 500 ms for up to 9 seconds and disposes of the window early
 * once a mouse press has set the close flag.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

class SplashScreenThread extends Thread {
JWindow splash;
/**
 * The flag is volatile because the event thread sets it and this thread reads it.
 */
volatile boolean closeRequested=false;

  public SplashScreenThread(String imageFile, String version) {
    splash = new JWindow();
    JLabel pictureLabel = new JLabel((new SplashScreenIcon(imageFile,version)));
    pictureLabel.setBorder(BorderFactory.createRaisedBevelBorder());
    splash.getContentPane().add(pictureLabel, BorderLayout.CENTER);

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    Dimension labelSize  = pictureLabel.getPreferredSize();

    int iw = labelSize.width;
    int ih = labelSize.height;

    // On a screen 1280 wide with a label 400 wide, x = 640 - 200 = 440.
    splash.setLocation(screenSize.width/2 - iw/2, // center of screen
                       screenSize.height/2 - ih/2);
    // a mouse click closes the splash screen early
    splash.addMouseListener(new MouseAdapter() {
           public void mousePressed(MouseEvent event) {
               closeRequested=true;
           }
    });
    splash.pack();
    splash.show(); // "pops up"
  }

  public void run() {
      int millis = 500;
      // 18 waits of 500 ms give 9 seconds. A click is noticed at the next check, up to 500 ms
      // later.
      for(int i=0;i<9 * 2;i++) { // 9 seconds max
      	   try{
			sleep(millis);
	  	  }catch(InterruptedException ie) {}
  	  if(closeRequested) {
  	        close();
  	  	return;
  	  }
  	  // Between checks the window is raised again so it stays in front of the main frame.
  	  splash.toFront();
       }
       close();
  }

  private void close() {
    splash.dispose();
  }
}
