import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * The view of one tab: a JTextPane in a scroll pane. With wrap on, the pane follows the
 * viewport's width; with wrap off, it keeps its lines whole and scrolls sideways.
 */
class StyledJTextPanel extends JPanel {
    private boolean wrap = false;
    private JTextPane textPane;

    public StyledJTextPanel(RTFEditorKit kit) {
	textPane = new JTextPane() {
	    public boolean getScrollableTracksViewportWidth() {
		// Unwrapped text still fills a viewport that is wider than its longest line.
		return wrap || getUI().getPreferredSize(this).width <= getParent().getWidth();
	    }
	};
	// The pane's document is created by the kit, so kit.read and kit.write work on it.
	textPane.setEditorKit(kit);
	setLayout(new BorderLayout());
	add(new JScrollPane(textPane), BorderLayout.CENTER);
    }

    public JTextPane getTextPane() {
	return textPane;
    }

    public StyledDocument getStyledDocument() {
	return textPane.getStyledDocument();
    }

    /**
     * Line wrap on or off; the text is laid out again at once.
     */
    public void setWrap(boolean wrap) {
	this.wrap = wrap;
	textPane.revalidate();
	textPane.repaint();
    }
}
