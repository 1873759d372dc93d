/*
 * Builds a panel with two combo boxes, titled Top and Bottom, that each pick an outside colouring
 * scheme by name, plus an "Invert Brightness" option, all stacked at the top. The getters return
 * the selected names as strings and the checkbox state. setColorSchemesSelection refills both
 * lists using the same filtered order as the blending panel, so the two panels offer matching
 * choices.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class OutsideColorOverlaySelectionPanel extends JPanel {

	private FractalGenerator parent;
	private JComboBox TopScheme;
	private JComboBox BottomScheme;
	private JCheckBox InvertBrightness;

	public OutsideColorOverlaySelectionPanel(FractalGenerator generator) {
		parent = generator;
		setupPanel();
	}

	public void setupPanel() {
		// Both lists start with all six names in the same order as the blending grid.
		TopScheme = new JComboBox();
		BottomScheme = new JComboBox();
		TopScheme.addItem("Iteration");
		TopScheme.addItem("Distance");
		TopScheme.addItem("Curvature");
		TopScheme.addItem("Stripe");
		TopScheme.addItem("Argument");
		TopScheme.addItem("Outline");
		BottomScheme.addItem("Iteration");
		BottomScheme.addItem("Distance");
		BottomScheme.addItem("Curvature");
		BottomScheme.addItem("Stripe");
		BottomScheme.addItem("Argument");
		BottomScheme.addItem("Outline");

		JPanel APanel = new JPanel();
		APanel.setLayout(new BorderLayout());
		JPanel BPanel = new JPanel();
		BPanel.setLayout(new BorderLayout());

		APanel.add(TopScheme, BorderLayout.CENTER);
		BPanel.add(BottomScheme, BorderLayout.CENTER);
		APanel.setBorder(BorderFactory.createTitledBorder(" Top "));
		BPanel.setBorder(BorderFactory.createTitledBorder(" Bottom "));

		JPanel BrightPanel = new JPanel();
		BrightPanel.setLayout(new BoxLayout(BrightPanel, BoxLayout.X_AXIS));
		InvertBrightness = new JCheckBox("Invert Brightness");
		BrightPanel.add(InvertBrightness);
		BrightPanel.add(Box.createHorizontalGlue());
		BrightPanel.setBorder(BorderFactory.createTitledBorder(" Overlay Options "));

		JPanel LineVert = new JPanel();
		LineVert.setLayout(new BoxLayout(LineVert, BoxLayout.Y_AXIS));
		LineVert.add(APanel);
		LineVert.add(BPanel);
		LineVert.add(BrightPanel);
		LineVert.add(new SmallVertSpace());
		setLayout(new BorderLayout());
		add(LineVert, BorderLayout.NORTH);
	}

	/**
	 * Returns the display string itself, so callers identify the scheme by its name.
	 */
	public String getTopOverlay() {
		return (String) TopScheme.getSelectedItem();
	}

	public String getBottomOverlay() {
		return (String) BottomScheme.getSelectedItem();
	}

	public boolean getInvertBrightness() {
		return InvertBrightness.isSelected();
	}

	/**
	 * Iteration and Outline are always offered. The other four names appear only when their flag
	 * is true, kept in the fixed order Distance, Curvature, Stripe, Argument.
	 */
	public void setColorSchemesSelection(boolean schemeAngleOn, boolean schemeDistanceOn, boolean schemeCurvatureOn, boolean schemeStripeOn) {

		// Clearing the lists drops the previous choice. The default combo box model then selects
		// the first item added, so both boxes show "Iteration" after this call.
		TopScheme.removeAllItems();
		BottomScheme.removeAllItems();
		TopScheme.addItem("Iteration");
		BottomScheme.addItem("Iteration");
		if (schemeDistanceOn) {
			TopScheme.addItem("Distance");
			BottomScheme.addItem("Distance");
		}
		if (schemeCurvatureOn) {
			TopScheme.addItem("Curvature");
			BottomScheme.addItem("Curvature");
		}
		if (schemeStripeOn) {
			TopScheme.addItem("Stripe");
			BottomScheme.addItem("Stripe");
		}
		if (schemeAngleOn) {
			TopScheme.addItem("Argument");
			BottomScheme.addItem("Argument");
		}
		TopScheme.addItem("Outline");
		BottomScheme.addItem("Outline");
	}

}
