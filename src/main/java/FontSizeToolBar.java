/*
 * Shows one button per fixed point size and applies the clicked size through the editor, then
 * tints the button matching the current size. Button k in buttons corresponds to fontSizes[k]. No
 * button is tinted until updateHighlight first runs, and updateEnabled enables or disables all of
 * them from the editor's selectedIndex.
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
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class FontSizeToolBar implements ActionListener {
    private TabbedEditor editor;
    private Vector buttons;

    private int fontSizes[] =
    {8, 9, 10, 11, 12, 14, 16, 18, 24, 36, 48};
    private Insets margin = new Insets(0, 0, 0, 0);
    Color highlightColor = new Color(255, 220, 220);

    public FontSizeToolBar(TabbedEditor editor) {
	this.editor = editor;
	buttons = new Vector();
    }

    public void addFontSizeButtons(JToolBar toolBar) {
	for (int i = 0; i < fontSizes.length; i++) {
	    JButton button = new JButton(fontSizes[i] + "");
	    button.setToolTipText("Font-Size " + fontSizes[i]);
	    button.addActionListener(this);
	    button.setMargin(margin);
	    toolBar.add(button);
	    buttons.add(button);
	}
    }

    public void actionPerformed(ActionEvent e) {
	// Focus goes back to the text pane before the size is applied.
	editor.focusTextPane();

	Object object = e.getSource();
	if (object instanceof JButton) {
	    JButton button = (JButton) object;
	    int buttonIndex = buttons.indexOf(button);
	    if (buttonIndex == -1) {
		JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
	    }
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    // Only the size is set in the new attribute set, so other attributes are left to
	    // applyAttributes.
	    StyleConstants.setFontSize(attributes, fontSizes[buttonIndex]);
	    editor.applyAttributes(attributes, false);
	}
	else {
	    JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");
	}
	updateHighlight();
    }

    public void updateHighlight() {
	// Exact match only: a current size not in the list, such as 13, leaves every button plain.
	int currentFontSize = StyleConstants.getFontSize(editor.getCurrentAttributes());
	for (int i = 0; i < fontSizes.length; i++) {
	    JButton button = (JButton) buttons.elementAt(i);
	    if (fontSizes[i] != currentFontSize)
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
