/*
 * Adds italic, bold and underline buttons that toggle the matching attribute relative to the
 * editor's current attributes, then tint each button whose style is on. styleNames holds pairs of
 * icon file and tooltip name, so button k uses entries 2k and 2k+1. updateHighlight relies on the
 * buttons having been added in the order italic, bold, underline.
 */
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class StyleToolBar implements ActionListener {
    private TabbedEditor editor;
    private Vector buttons;
    /**
     * Pairs of icon file name and style name; the style name doubles as the tooltip and selects
     * the attribute to toggle.
     */
    private String[] styleNames = {
	"italic.gif",
	"Italic",
	"bold.gif",
	"Bold",
	"underline.gif",
	"Underline"
    };

    private Insets margin = new Insets(0, 0, 0, 0);
    Color highlightColor = new Color(255, 220, 220);

    public StyleToolBar(TabbedEditor editor) {
	this.editor = editor;
	buttons = new Vector();
    }

    public void addStyleButtons(JToolBar toolBar) {
	for (int i = 0; i < styleNames.length; i++) {
	    JButton button = new JButton(new ImageIcon("images/" + styleNames[i]));
	    button.addActionListener(this);
	    // The ++i reads the tooltip and, with the loop's own i++, advances two entries per button,
	    // so six entries give three buttons.
	    button.setToolTipText(styleNames[++i]);
	    button.setMargin(margin);
	    toolBar.add(button);
	    buttons.add(button);
	}
    }

    public void actionPerformed(ActionEvent e) {
	editor.focusTextPane();

	Object object = e.getSource();
	if (object instanceof JButton) {
	    JButton button = (JButton) object;
	    int buttonIndex = buttons.indexOf(button);
	    if (buttonIndex == -1) {
		JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
	    }
	    // The second button has index 1, so styleIndex is 2 and styleNames[3] is "Bold".
	    int styleIndex = buttonIndex * 2;
	    AttributeSet currentSet = editor.getCurrentAttributes();
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    String styleName = styleNames[styleIndex + 1];

	    if (styleName.equals("Italic")) {
		// Toggle: the new set holds the opposite of the current value, so italic text becomes
		// upright and upright text italic.
		StyleConstants.setItalic(attributes, !StyleConstants.isItalic(currentSet));
	    }
	    else if (styleName.equals("Bold")) {
		StyleConstants.setBold(attributes, !StyleConstants.isBold(currentSet));
	    }
	    else if (styleName.equals("Underline")) {
		StyleConstants.setUnderline(attributes, !StyleConstants.isUnderline(currentSet));
	    }
	    editor.applyAttributes(attributes, false);
	}
	else {
	    JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");
	}
	updateHighlight();
    }

    public void updateHighlight() {
	// Index 0, 1 and 2 are the italic, bold and underline buttons in the order they were added.
	AttributeSet ais = editor.getCurrentAttributes();
	if (!StyleConstants.isItalic(ais))
	    ((JButton) buttons.elementAt(0)).setBackground(null);
	else
	    ((JButton) buttons.elementAt(0)).setBackground(highlightColor);
	if (!StyleConstants.isBold(ais))
	    ((JButton) buttons.elementAt(1)).setBackground(null);
	else
	    ((JButton) buttons.elementAt(1)).setBackground(highlightColor);
	if (!StyleConstants.isUnderline(ais))
	    ((JButton) buttons.elementAt(2)).setBackground(null);
	else
	    ((JButton) buttons.elementAt(2)).setBackground(highlightColor);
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
