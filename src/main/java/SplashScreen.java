/*
 * Shows an image in a borderless window centred on screen and closes it on a mouse press or after
 * about seven seconds. The showing flag is shared: the mouse listener clears it as it disposes the
 * window, and waitAndClose, which blocks its calling thread with one-second sleeps, returns as
 * soon as it sees the flag cleared.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

class SplashScreen {
    JWindow w;
    boolean showing;

    public SplashScreen(String logoName) {
	showing = true;
	w = new JWindow();

	JLabel l = new JLabel(new ImageIcon(logoName));
	l.setBorder(BorderFactory.createRaisedBevelBorder());
	w.getContentPane().add(l, BorderLayout.CENTER);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension labelSize = l.getPreferredSize();
	int marginX = labelSize.width;
	int marginY = labelSize.height;
	// Centred from the label's preferred size: a 400x300 label on a 1920x1080 screen is placed at
	// (760, 390).
	w.setLocation(screenSize.width / 2 - marginX / 2, screenSize.height / 2 - marginY / 2);
	MouseListener mouseListener = new MouseAdapter() {
	    public void mousePressed(MouseEvent evt) {
		showing = false;
		w.dispose();
	    }
	};
	w.addMouseListener(mouseListener);
	w.pack();
	w.show();
    }

    public void waitAndClose() {
	int countdown = 7;
	for (int i = 0; i < countdown; i++) {
	    try {
		Thread.sleep(1000);
	    }
	    catch (InterruptedException e) {}
	    if (!showing)
		return;
	}
	if (showing) {
	    w.dispose();
	}
    }
}
