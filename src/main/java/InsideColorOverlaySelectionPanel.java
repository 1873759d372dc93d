/*
 * Offers two combo boxes that choose the top and bottom overlay schemes from the same list, plus
 * an "Invert Brightness" option, all stacked at the top of the panel. The getters return the
 * chosen item text and the checkbox state. setColorSchemesSelection refills both lists so they
 * offer only the enabled schemes, with "Solid Color" always present.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class InsideColorOverlaySelectionPanel extends JPanel
{
	private FractalGenerator parent;

	private JComboBox TopScheme;
	private JComboBox BottomScheme;
	private JCheckBox InvertBrightness;
	
	public InsideColorOverlaySelectionPanel(FractalGenerator p)
	{
	parent = p;
	setupPanel();
	}


	public void setupPanel()
	{
	TopScheme = new JComboBox();
	BottomScheme = new JComboBox();
	TopScheme.addItem("Solid Color");	
	TopScheme.addItem("Distance");	
	TopScheme.addItem("Argument");	
	BottomScheme.addItem("Solid Color");	
	BottomScheme.addItem("Distance");	
	BottomScheme.addItem("Argument");	
	JPanel APanel = new JPanel();
	APanel.setLayout(new BorderLayout());
	JPanel BPanel = new JPanel();
	BPanel.setLayout(new BorderLayout());

	// Each combo box sits at CENTER of its own bordered panel so that it fills the titled box.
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
	 * The result is the item text itself, so it is always one of the literals added in this class
	 * ("Solid Color", "Distance" or "Argument").
	 */
	public String getTopOverlay()
		{
		return (String)TopScheme.getSelectedItem();
		}

	public String getBottomOverlay()
		{
		return (String)BottomScheme.getSelectedItem();
		}

	public boolean getInvertBrightness()
		{
		return InvertBrightness.isSelected();
		}
		
	public void setColorSchemesSelection(boolean schemeAngleOn, boolean schemeDistanceOn)
		{
		// Both lists are emptied and refilled in the same order. With a default combo box model,
		// the first item added after emptying becomes selected, so each box falls back to "Solid
		// Color" after a refill.
		TopScheme.removeAllItems();	
		BottomScheme.removeAllItems();	
		TopScheme.addItem("Solid Color");		
		BottomScheme.addItem("Solid Color");
		if (schemeDistanceOn)
			{
			TopScheme.addItem("Distance");	
			BottomScheme.addItem("Distance");
			}
		if (schemeAngleOn)
			{
			TopScheme.addItem("Argument");	
			BottomScheme.addItem("Argument");
			}
		}
}
