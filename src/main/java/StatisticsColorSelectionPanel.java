/*
 * Builds a panel with a gradient editor at the top and three exclusive radio buttons below it. The
 * buttons choose which quantity is measured: the absolute real or X part, the absolute imaginary
 * or Y part, or the modulus. getStatisticsMode turns the choice into 0, 1 or 2, and getColorScheme
 * forwards to the gradient editor. The constructor stores width and height before setupPanel
 * because the gradient editor is sized from them.
 */
import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class StatisticsColorSelectionPanel extends JPanel {

	GradientCreationPanel gradientIteration;

	private int width;
	private int height;

	private JRadioButton ValX;
	private JRadioButton ValY;
	private JRadioButton ValMod;

	public StatisticsColorSelectionPanel(int w, int h) {
		width = w;
		height = h;
		setupPanel();
	}

	public void setupPanel() {
		setLayout(new BorderLayout());

		JPanel IterationColorPanelLine = new JPanel();
		IterationColorPanelLine.setLayout(new BoxLayout(IterationColorPanelLine, BoxLayout.X_AXIS));
		IterationColorPanelLine.add(new JLabel(" "));
		gradientIteration = new GradientCreationPanel(width, height);
		// BoxLayout ignores the CENTER constraint, so the gradient simply sits between two space
		// labels that pad it horizontally.
		IterationColorPanelLine.add(gradientIteration, BorderLayout.CENTER);
		IterationColorPanelLine.add(new JLabel(" "));

		JPanel IterationColorPanelLineVert = new JPanel();
		IterationColorPanelLineVert.setLayout(new BoxLayout(IterationColorPanelLineVert, BoxLayout.Y_AXIS));
		JLabel smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);
		IterationColorPanelLineVert.add(IterationColorPanelLine);
		smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);

		ValX = new JRadioButton("|Real| or |X|");
		ValY = new JRadioButton("|Imaginary| or |Y|");
		ValMod = new JRadioButton("Modulus or Length");
		// The ButtonGroup makes the three options mutually exclusive, and ValX starts selected, so
		// one option is on from the start.
		ButtonGroup ValGroup = new ButtonGroup();
		ValGroup.add(ValX);
		ValGroup.add(ValY);
		ValGroup.add(ValMod);
		ValX.setSelected(true);

		JPanel OptionsLineVert = new JPanel();
		OptionsLineVert.setLayout(new BoxLayout(OptionsLineVert, BoxLayout.Y_AXIS));
		OptionsLineVert.add(new JSeparator(JSeparator.HORIZONTAL));
		OptionsLineVert.add(new SmallVertSpace());
		OptionsLineVert.add(ValX);
		OptionsLineVert.add(ValY);
		OptionsLineVert.add(ValMod);
		OptionsLineVert.add(new SmallVertSpace());
		OptionsLineVert.add(Box.createVerticalGlue());

		JPanel OptionsLineVertPack = new JPanel();
		OptionsLineVertPack.setLayout(new BorderLayout());
		OptionsLineVertPack.add(OptionsLineVert, BorderLayout.NORTH);

		add(IterationColorPanelLineVert, BorderLayout.NORTH);
		add(OptionsLineVertPack, BorderLayout.CENTER);

	}

	/**
	 * Mode 0 is absolute X, 1 is absolute Y and 2 is modulus. If nothing is selected, it falls
	 * back to 0, the same as the default ValX choice.
	 */
	public int getStatisticsMode() {
		if (ValX.isSelected())
			return 0;
		else if (ValY.isSelected())
			return 1;
		else if (ValMod.isSelected())
			return 2;
		else
			return 0;
	}

	/**
	 * Returns whatever scheme the gradient editor builds; no copy is made here.
	 */
	public ColorScheme getColorScheme() {
		return gradientIteration.getColorScheme();
	}

}
