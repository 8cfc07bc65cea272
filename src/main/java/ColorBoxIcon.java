import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A filled box of one colour with a dark frame, the face of a palette button.
 */
class ColorBoxIcon implements Icon {
    private Color color;
    private int size = 16;

    public ColorBoxIcon(Color color) {
	this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
	g.setColor(color);
	g.fillRect(x, y, size, size);
	g.setColor(Color.darkGray);
	g.drawRect(x, y, size - 1, size - 1);
    }

    public int getIconWidth() {
	return size;
    }

    public int getIconHeight() {
	return size;
    }
}
