/*
 * Runnable that, when run, selects start to start + length in the given pane and replaces that
 * range with text; the setters must all be called first, e.g. start 5, length 3, text "xy"
 * replaces characters 5 to 7.
 */
import javax.swing.JTextPane;

class TextReplacer implements Runnable {

    JTextPane pane = null;
    int start = -1, length = -1;
    String text = "";

    public TextReplacer() {}

    public void setPane(JTextPane pane) {
	this.pane = pane;
    }

    public void setStart(int start) {
	this.start = start;
    }

    public void setLength(int length) {
	this.length = length;
    }

    public void setText(String text) {
	this.text = text;
    }

    public void run() {
	pane.select(start, start + length);
	pane.replaceSelection(text);
    }
}
