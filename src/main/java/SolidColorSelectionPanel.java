/*
 * Shows one ColorSelectionPanel, built from the constructor's message, start colour and size, as a
 * left-aligned row beneath a thin spacer, pinned to the top of the panel. getColor forwards to
 * that inner panel. The constructor stores its arguments before calling setupPanel because
 * setupPanel reads them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SolidColorSelectionPanel extends JPanel {

	private ColorSelectionPanel SolidColor;

	private String message;
	private Color startColor;
	private int width;
	private int height;

	public SolidColorSelectionPanel(String mes, Color startCol, int w, int h) {
		message = mes;
		startColor = startCol;
		width = w;
		height = h;
		setupPanel();
	}

	public void setupPanel() {
		setLayout(new BorderLayout());

		JPanel SolidColorPanelLine = new JPanel();
		SolidColorPanelLine.setLayout(new BoxLayout(SolidColorPanelLine, BoxLayout.X_AXIS));
		SolidColor = new ColorSelectionPanel(message, startColor, width, height);
		SolidColorPanelLine.add(SolidColor);
		SolidColorPanelLine.add(Box.createHorizontalGlue());

		JPanel SolidColorPanelLineVert = new JPanel();
		SolidColorPanelLineVert.setLayout(new BoxLayout(SolidColorPanelLineVert, BoxLayout.Y_AXIS));
		// A label holding a single space in a 4-point font gives a small fixed vertical gap above
		// the row.
		JLabel smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		SolidColorPanelLineVert.add(smallvertSpace);
		SolidColorPanelLineVert.add(SolidColorPanelLine);

		add(SolidColorPanelLineVert, BorderLayout.NORTH);

	}

	/**
	 * Returns whatever colour the inner selection panel currently holds.
	 */
	public Color getColor() {
		return SolidColor.getColor();
	}

}
