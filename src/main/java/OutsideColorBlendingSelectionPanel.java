/*
 * Builds a Swing panel of six rows, each a checkbox paired with a percentage spinner, and reads
 * back which rows are ticked and what amount each spinner holds. The constructor calls setupPanel,
 * which creates every checkbox, spinner and row before placing them in a two-column grid.
 * setColorSchemesSelection later rebuilds that grid from those same components, so it must only be
 * called after setupPanel has run. The grid is wrapped so it keeps its preferred size in the
 * top-left corner instead of stretching to fill the panel.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class OutsideColorBlendingSelectionPanel extends JPanel {

	private JCheckBox UseIteration;
	private JCheckBox UseAngle;
	private JCheckBox UseDistance;
	private JCheckBox UseCurvature;
	private JCheckBox UseStripe;
	private JCheckBox UseOutline;
	private JSpinner IterationAmt;
	private JSpinner AngleAmt;
	private JSpinner DistanceAmt;
	private JSpinner CurvatureAmt;
	private JSpinner StripeAmt;
	private JSpinner OutlineAmt;

	private JPanel BlendMainPanel;
	private JPanel IterationLine;
	private JPanel AngleLine;
	private JPanel DistanceLine;
	private JPanel CurvatureLine;
	private JPanel OutlineLine;
	private JPanel StripeLine;

	public OutsideColorBlendingSelectionPanel() {
		setupPanel();
	}

	/**
	 * Fixes the spinner at 80 pixels wide by setting its preferred, minimum and maximum widths,
	 * while keeping its own preferred height. BoxLayout honours the maximum size, so the spinner
	 * cannot stretch. The trailing glue pushes the spinner and its " %" label to the left.
	 */
	public JPanel MakePercLine(final JSpinner persel) {
		JPanel PercLine = new JPanel();
		PercLine.setLayout(new BoxLayout(PercLine, BoxLayout.X_AXIS));
		Dimension tempdim = persel.getPreferredSize();
		persel.setPreferredSize(new Dimension(80, tempdim.height));
		persel.setMinimumSize(new Dimension(80, tempdim.height));
		persel.setMaximumSize(new Dimension(80, tempdim.height));
		PercLine.add(persel);
		PercLine.add(new JLabel(" %"));
		PercLine.add(Box.createHorizontalGlue());
		return PercLine;
	}

	public void setupPanel() {
		UseIteration = new JCheckBox("Iteration");
		// The model is built from double arguments, so getValue returns a Double, which the amount
		// getters rely on when they cast. The range is 0 to 100 in steps of 0.001.
		IterationAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		IterationLine = MakePercLine(IterationAmt);

		UseAngle = new JCheckBox("Argument");
		AngleAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		AngleLine = MakePercLine(AngleAmt);

		UseDistance = new JCheckBox("Distance");
		DistanceAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		DistanceLine = MakePercLine(DistanceAmt);

		UseCurvature = new JCheckBox("Curvature");
		CurvatureAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		CurvatureLine = MakePercLine(CurvatureAmt);

		
		UseOutline = new JCheckBox("Outline");
		OutlineAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		OutlineLine = MakePercLine(OutlineAmt);

		UseStripe = new JCheckBox("Stripe");
		StripeAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		StripeLine = MakePercLine(StripeAmt);

		
		
		BlendMainPanel = new JPanel();
		// Rows are added in the order Iteration, Distance, Curvature, Stripe, Argument, Outline,
		// which is not the order they were built above. setColorSchemesSelection and the overlay
		// panel's combo boxes use this same order.
		BlendMainPanel.setLayout(new GridLayout(6, 2));
		BlendMainPanel.add(UseIteration);
		BlendMainPanel.add(IterationLine);

		BlendMainPanel.add(UseDistance);
		BlendMainPanel.add(DistanceLine);

		BlendMainPanel.add(UseCurvature);
		BlendMainPanel.add(CurvatureLine);

		BlendMainPanel.add(UseStripe);
		BlendMainPanel.add(StripeLine);

		BlendMainPanel.add(UseAngle);
		BlendMainPanel.add(AngleLine);

		BlendMainPanel.add(UseOutline);
		BlendMainPanel.add(OutlineLine);

		// Placing the grid at WEST of this wrapper, and the wrapper at NORTH of the panel, keeps
		// the grid at its preferred size.
		JPanel BlendMainPanelPack = new JPanel();
		BlendMainPanelPack.setLayout(new BorderLayout());
		BlendMainPanelPack.add(BlendMainPanel, BorderLayout.WEST);

		setLayout(new BorderLayout());
		add(BlendMainPanelPack, BorderLayout.NORTH);
	}

	public boolean useIteration() {
		return UseIteration.isSelected();
	}

	public boolean useAngle() {
		return UseAngle.isSelected();
	}

	public boolean useDistance() {
		return UseDistance.isSelected();
	}

	public boolean useCurvature() {
		return UseCurvature.isSelected();
	}

	public boolean useStripe() {
		return UseStripe.isSelected();
	}
	
	public boolean useOutline() {
		return UseOutline.isSelected();
	}

	/**
	 * The cast holds because the model was created with Double values; each of the amount getters
	 * below works the same way.
	 */
	public double IterationAmount() {
		return ((Double) IterationAmt.getValue()).doubleValue();
	}

	public double AngleAmount() {
		return ((Double) AngleAmt.getValue()).doubleValue();
	}

	public double DistanceAmount() {
		return ((Double) DistanceAmt.getValue()).doubleValue();
	}

	public double CurvatureAmount() {
		return ((Double) CurvatureAmt.getValue()).doubleValue();
	}

	public double StripeAmount() {
		return ((Double) StripeAmt.getValue()).doubleValue();
	}
	
	public double OutlineAmount() {
		return ((Double) OutlineAmt.getValue()).doubleValue();
	}

	/**
	 * Each false flag removes one row from the starting count of six. The Iteration and Outline
	 * rows are always kept. For example, with angle and stripe off, the grid has 4 rows:
	 * Iteration, Distance, Curvature, Outline.
	 */
	public void setColorSchemesSelection(boolean schemeAngleOn, boolean schemeDistanceOn, boolean schemeCurvatureOn, boolean schemeStripeOn) {

		int numSelectors = 6;
		if (!schemeAngleOn)
			numSelectors--;
		if (!schemeDistanceOn)
			numSelectors--;
		if (!schemeCurvatureOn)
			numSelectors--;
		if (!schemeStripeOn)
			numSelectors--;

		// The same component instances are re-added, so the spinner values survive the rebuild.
		BlendMainPanel.removeAll();
		BlendMainPanel.setLayout(new GridLayout(numSelectors, 2));

		BlendMainPanel.add(UseIteration);
		BlendMainPanel.add(IterationLine);

		if (schemeDistanceOn) {
			BlendMainPanel.add(UseDistance);
			BlendMainPanel.add(DistanceLine);
		}

		if (schemeCurvatureOn) {
			BlendMainPanel.add(UseCurvature);
			BlendMainPanel.add(CurvatureLine);
		}

		if (schemeStripeOn) {
			BlendMainPanel.add(UseStripe);
			BlendMainPanel.add(StripeLine);
		}

		if (schemeAngleOn) {
			BlendMainPanel.add(UseAngle);
			BlendMainPanel.add(AngleLine);
		}


		BlendMainPanel.add(UseOutline);
		BlendMainPanel.add(OutlineLine);

		// Every checkbox is cleared, including those for hidden rows. A scheme that was just
		// hidden therefore cannot still report itself as in use.
		UseIteration.setSelected(false);
		UseAngle.setSelected(false);
		UseDistance.setSelected(false);
		UseCurvature.setSelected(false);
		UseStripe.setSelected(false);
		UseOutline.setSelected(false);
		
	}

}
