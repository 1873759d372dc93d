/*
 * Shows a bar of three opaque labels at west, centre and east inside an etched border. Each setter
 * writes its text with a trailing space, and clear resets all three labels to a single space.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {

	private JLabel left;
	private JLabel center;
	private JLabel right;


	public StatusBar() {
		setupPanel();
	}

	private void setupPanel() {
		// Starting with a single space rather than empty text gives each label a line's height, so
		// the bar keeps its height before any text is set.
		left = new JLabel(" ");
		center = new JLabel(" ");
		right = new JLabel(" ");

		left.setOpaque(true);
		center.setOpaque(true);
		right.setOpaque(true);

		setLayout(new BorderLayout());
		add(left, BorderLayout.WEST);
		add(center, BorderLayout.CENTER);
		add(right, BorderLayout.EAST);

		setBorder(BorderFactory.createEtchedBorder());
	}

	public void clear() {
		left.setText(" ");
		center.setText(" ");
		right.setText(" ");
	}

	public void setLeft(String s) {
		// setLeft("Done") displays "Done ", leaving a gap before the neighbouring label or border.
		left.setText(s + " ");
	}

	public void setCenter(String s) {
		center.setText(s + " ");
	}

	public void setRight(String s) {
		right.setText(s + " ");
	}


}
