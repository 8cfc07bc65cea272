import java.awt.print.PrinterException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * Prints the styled content of a text pane: the print dialog, then the job under the given title.
 */
class PrintManager {

    public PrintManager(JTextPane textPane, String title) {
	PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
	attributes.add(new JobName(title, null));
	try {
	    textPane.print(null, null, true, null, attributes, true);
	}
	catch (PrinterException err) {
	    JOptionPane.showMessageDialog(null, "cant print document!\n" + err.getMessage());
	}
    }
}
