/*
 * Shows one button per font family, each labelled in its own family, and applies the clicked
 * family through the editor. Button k in buttons corresponds to families[k], so a button's
 * position picks the family. After each click, updateHighlight tints the button whose family
 * equals the editor's current one and clears the rest; updateEnabled switches all buttons by the
 * editor's selectedIndex.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class FontFamilyToolBar implements ActionListener {
    private TabbedEditor editor;
    private Vector buttons;
    private String families[] =
    {"SansSerif", "Monospaced", "Serif"};
    private Insets margin = new Insets(0, 0, 0, 0);
    Color highlightColor = new Color(255, 220, 220);

    public FontFamilyToolBar(TabbedEditor editor) {
	this.editor = editor;
	buttons = new Vector();
    }

    public void addFontFamilyButtons(JToolBar toolBar) {
	for (int i = 0; i < families.length; i++) {
	    JButton button = new JButton(families[i]);
	    button.setFont(new Font(families[i], Font.BOLD, 12));
	    button.setToolTipText("Font");
	    button.addActionListener(this);
	    button.setMargin(margin);
	    toolBar.add(button);
	    buttons.add(button);
	}
	((JButton) buttons.elementAt(1)).setBackground(highlightColor);
	((JButton) buttons.elementAt(0)).setBackground(null);
    }

    public void actionPerformed(ActionEvent e) {
	// Focus returns to the text pane before the new family is applied.
	editor.focusTextPane();
	Object object = e.getSource();
	if (object instanceof JButton) {
	    JButton button = (JButton) object;
	    int buttonIndex = buttons.indexOf(button);
	    if (buttonIndex == -1) {
		JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
	    }
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    StyleConstants.setFontFamily(attributes, families[buttonIndex]);
	    editor.applyAttributes(attributes, false);
	}
	else {
	    JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");
	}
	updateHighlight();
    }

    public void updateHighlight() {
	// Exact string match: a current family outside these three leaves every button untinted.
	String currentFamily = StyleConstants.getFontFamily(editor.getCurrentAttributes());
	for (int i = 0; i < families.length; i++) {
	    JButton button = (JButton) buttons.elementAt(i);
	    if (!families[i].equals(currentFamily))
		button.setBackground(null);
	    else
		button.setBackground(highlightColor);
	}
    }

    public void updateEnabled() {
	if (editor.selectedIndex < 0) {
	    for (Enumeration e = buttons.elements(); e.hasMoreElements(); ) {
		((JButton) e.nextElement()).setEnabled(false);
	    }
	}
	else {
	    for (Enumeration e = buttons.elements(); e.hasMoreElements(); ) {
		((JButton) e.nextElement()).setEnabled(true);
	    }
	}
    }
}
