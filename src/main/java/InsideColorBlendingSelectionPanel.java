/*
 * Builds a grid that pairs a checkbox with a percentage spinner for each of the Solid, Distance
 * and Argument inside-coloring blends. The getters read each checkbox and its spinner value.
 * setColorSchemesSelection rebuilds the grid so that it shows only the rows whose schemes are
 * enabled, and it unticks every checkbox. setupPanel must run before any other method, because all
 * the fields are created there.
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

public class InsideColorBlendingSelectionPanel extends JPanel
{
	private JCheckBox UseSolid;
	private JCheckBox UseAngle;
	private JCheckBox UseDistance;
	
	private JSpinner SolidAmt;
	private JSpinner AngleAmt;
	private JSpinner DistanceAmt;
	
	private JPanel SolidLine;
	private JPanel AngleLine;
	private JPanel DistanceLine;

	private JPanel BlendMainPanel;

	public InsideColorBlendingSelectionPanel()
	{
		setupPanel();
	}

	/**
	 * Pins the spinner to 80 pixels wide by setting its preferred, minimum and maximum sizes
	 * together, and keeps its own preferred height. BoxLayout would otherwise stretch the spinner
	 * across the row. The trailing glue takes up the spare width, so the spinner and the "%" label
	 * stay at the left.
	 */
	public JPanel MakePercLine(JSpinner persel)
		{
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
							
	public void setupPanel()
		{
		UseSolid = new JCheckBox("Solid");
		// The double arguments give a model that holds Double values from 0 to 100. This is what
		// lets the amount getters cast getValue() to Double.
		SolidAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		SolidLine = MakePercLine(SolidAmt);
		
		UseAngle = new JCheckBox("Argument");
		AngleAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		AngleLine = MakePercLine(AngleAmt);
			
		UseDistance = new JCheckBox("Distance");
		DistanceAmt = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.001));
		DistanceLine = MakePercLine(DistanceAmt);
		
		BlendMainPanel = new JPanel();
		// The rows are added as Solid, Distance, Argument, with the checkbox in the left cell and
		// the percentage line in the right cell.
		BlendMainPanel.setLayout(new GridLayout(3,2));
		BlendMainPanel.add(UseSolid);
		BlendMainPanel.add(SolidLine);
		BlendMainPanel.add(UseDistance);
		BlendMainPanel.add(DistanceLine);
		BlendMainPanel.add(UseAngle);
		BlendMainPanel.add(AngleLine);
		
		JPanel BlendMainPanelPack = new JPanel();
		BlendMainPanelPack.setLayout(new BorderLayout());
		// Placing the grid at WEST, and then at NORTH of this panel, keeps it at its preferred
		// size instead of letting it fill the available space.
		BlendMainPanelPack.add(BlendMainPanel, BorderLayout.WEST);
		
		setLayout(new BorderLayout());
		add(BlendMainPanelPack, BorderLayout.NORTH);
		}
		
	public boolean useSolid()
		{
		return UseSolid.isSelected();
		}

	public boolean useAngle()
		{
		return UseAngle.isSelected();
		}
	
	public boolean useDistance()
		{
		return UseDistance.isSelected();
		}
		
	public double SolidAmount()
		{
		return (Double)SolidAmt.getValue();
		}
	
	public double AngleAmount()
		{
		return (Double)AngleAmt.getValue();
		}
	
	public double DistanceAmount()
		{
		return (Double)DistanceAmt.getValue();
		}	
		
	/**
	 * The row count starts at 3 and drops by one for each disabled scheme. For example, angle off
	 * and distance on gives 2 rows, and both off gives 1 row (Solid only). The same component
	 * instances are added again, so spinner values survive a rebuild.
	 */
	public void setColorSchemesSelection(boolean schemeAngleOn, boolean schemeDistanceOn)
		{
		int numSelectors = 3;
		if (!schemeAngleOn)
			numSelectors--;
		if (!schemeDistanceOn)
			numSelectors--;
			
		// Clearing first is required, because adding to a 2-column grid without it would stack new
		// rows under the old ones.
		BlendMainPanel.removeAll();
		BlendMainPanel.setLayout(new GridLayout(numSelectors,2));
		BlendMainPanel.add(UseSolid);
		BlendMainPanel.add(SolidLine);
		
		if (schemeDistanceOn)
			{
			BlendMainPanel.add(UseDistance);
			BlendMainPanel.add(DistanceLine);
			}
		
		
		if (schemeAngleOn)
			{
			BlendMainPanel.add(UseAngle);
			BlendMainPanel.add(AngleLine);
			}

		// Clearing all three checkboxes means a hidden row can never report itself as in use
		// through useAngle or useDistance.
		UseSolid.setSelected(false);
		UseAngle.setSelected(false);
		UseDistance.setSelected(false);
		
		}
		
	}
