/*
 * Builds one toolbar button per RGB triple in a flat int table and, on a click, applies that color
 * as the foreground of the editor's text. Button order mirrors the table, so button j maps to
 * entries 3j to 3j+2. After each click, the button whose color equals the current foreground is
 * highlighted. addButtons fills the button list that the other methods walk.
 */
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ColorPalette implements ActionListener {

	private TabbedEditor editor;
	private Vector buttons;

	private final int componentMax = 180;

	/**
	 * Seven colors stored as consecutive r, g, b entries, each component either 0 or componentMax;
	 * entries 3 to 5 give 180, 0, 0.
	 */
	private int colorTable[] = {
		0, 0, 0, componentMax, 0, 0,
		componentMax, componentMax, 0, 0, componentMax, 0,
		0, componentMax, componentMax, 0, 0, componentMax,
		componentMax, 0, componentMax};

	private Insets buttonMargin = new Insets(0,0,0,0);

	Color selectedBackground = new Color(255,220,220);

	public ColorPalette(TabbedEditor editor) {
		this.editor = editor;
		buttons = new Vector();
	}

	public void addButtons(JToolBar toolbar) {
		// The two increments inside the body plus the loop's own step advance i by three per
		// color, so the table length must be a multiple of three.
		for (int i=0; i<colorTable.length; i++) {
			int r = colorTable[i++];
			int g = colorTable[i++];
			int b = colorTable[i];

			Color c = new Color(r,g,b);

			JButton but = new JButton(new ColorBoxIcon(c));
			but.setDisabledIcon(new ColorBoxIcon(new Color(100,100,100)));
			but.addActionListener(this);
			but.setToolTipText(r + " " + g + " " + b);
			but.setMargin(buttonMargin);
			toolbar.add(but);
			buttons.add(but);
		}
	}


	public void actionPerformed(ActionEvent ev) {
		editor.focusTextPane();
		Object obj = ev.getSource();
		if (obj instanceof JButton) {
			JButton source = (JButton)obj;
			int index = buttons.indexOf(source);
			if (index == -1) {
				JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
			}
			// A click on the third button gives index 2, so i is 6 and the color is 180, 180, 0.
			int i = index * 3;

			SimpleAttributeSet attr;
			attr = new SimpleAttributeSet();
			StyleConstants.setForeground(attr, new Color(colorTable[i], colorTable[i+1], colorTable[i+2]));

			editor.applyAttributes(attr, false);

		}
		else {
			JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");
		}

		// update the selection
		updateSelection();

	}

	public void updateSelection() {
		AttributeSet attr = editor.getCurrentAttributes();
		Color c = StyleConstants.getForeground(attr);
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();

		for (int j=0; j<buttons.size(); j++) {
			JButton but = (JButton)buttons.elementAt(j);
			int i= j * 3;
			// Only an exact component match highlights a button, so a foreground outside the table
			// leaves every button unhighlighted.
			if (colorTable[i]==r && colorTable[i+1]==g && colorTable[i+2]==b) {
				but.setBackground(selectedBackground);
			} else {
				// A null background returns the button to its default look.
				but.setBackground(null);
			}
		}
	}

	public void updateEnabled() {
		if (editor.selectedIndex < 0) {
			for (Enumeration e = buttons.elements() ; e.hasMoreElements() ;) {
				((JButton) e.nextElement()).setEnabled(false);
			}
		} else {
			for (Enumeration e = buttons.elements() ; e.hasMoreElements() ;) {
				((JButton) e.nextElement()).setEnabled(true);
			}
		}
	}
}
