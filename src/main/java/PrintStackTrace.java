/*
 * Turns a throwable's stack trace into text and shows it in a modal error dialog, in a 600 by 400
 * scrolling area.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a throwable's full stack trace in a read-only, scrollable text area.
 */
public class PrintStackTrace
{
	public static void message(Component parent, Throwable e)
	{
		StringWriter sw=new StringWriter();
		// The trace goes into the StringWriter instead of standard error, so the dialog can show
		// it.
		e.printStackTrace(new PrintWriter(sw));
		
		JTextArea text=new JTextArea(sw.toString());
		text.setEditable(false);
		// With the caret at 0 the area opens on the first line of the trace.
		text.setCaretPosition(0);
		
		JScrollPane sp=new JScrollPane(text);
		sp.setPreferredSize(new Dimension(600,400));
		
		JOptionPane.showMessageDialog(parent,sp,"Exception Stack Trace",JOptionPane.ERROR_MESSAGE);
	}
}
