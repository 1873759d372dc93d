/*
 * Lays out the iteration-coloring controls. A gradient editor sits at the top, with the outline
 * color and its "last N iterations" count below it, followed by a group of three smoothing modes.
 * The constructor stores the width and height before calling setupPanel, because the gradient
 * panel is built from them. The getters read the controls directly, and getColorScheme hands back
 * whatever the gradient panel produces.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IterationColorSelectionPanel extends JPanel
{
	private GradientCreationPanel gradientIteration;

	private int width;
	private int height;

	private JRadioButton PolySmooth;
	private JRadioButton ExpSmooth;
	private JRadioButton NoSmooth;
	private JCheckBox normalizeExp;

	private JSpinner SmoothDegree;

	private ColorSelectionPanel OutlineColorSelector;
	private JSpinner OutlineColorAmt;
	
	public IterationColorSelectionPanel(int w, int h)
	{	
	width = w;
	height = h;
	setupPanel();
	}
	
	
	public void setupPanel()
	{
	setLayout(new BorderLayout());

	JPanel IterationColorPanelLine = new JPanel();
	IterationColorPanelLine.setLayout(new BoxLayout(IterationColorPanelLine, BoxLayout.X_AXIS));
	// Blank labels on both sides pad the gradient horizontally.
	IterationColorPanelLine.add(new JLabel(" "));
	gradientIteration = new  GradientCreationPanel(width, height);
	IterationColorPanelLine.add(gradientIteration, BorderLayout.CENTER);
	IterationColorPanelLine.add(new JLabel(" "));
	
	JPanel IterationColorPanelLineVert = new JPanel();
	IterationColorPanelLineVert.setLayout(new BoxLayout(IterationColorPanelLineVert, BoxLayout.Y_AXIS));
	// A label holding one space in a 4-point font acts as a thin vertical gap.
	JLabel smallvertSpace = new JLabel();
	smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
	smallvertSpace.setText(" ");	
	IterationColorPanelLineVert.add(smallvertSpace); 	
	IterationColorPanelLineVert.add(IterationColorPanelLine);
	// A new label is created here because a Swing component can have only one parent. Adding the
	// first label again would move it rather than copy it.
	smallvertSpace = new JLabel();
	smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
	smallvertSpace.setText(" ");	
	IterationColorPanelLineVert.add(smallvertSpace); 

	JPanel OutlineLine = new JPanel();
	OutlineLine.setLayout(new BoxLayout(OutlineLine, BoxLayout.X_AXIS));
	OutlineColorSelector = new ColorSelectionPanel(" Outline Color: ", Color.WHITE, 50 , 20);	
	OutlineLine.add(OutlineColorSelector);
	OutlineLine.add(new JLabel(" use for last "));
	// This integer model runs from 0 to 100000 and holds Integer values, which
	// getOutlineIterations relies on when it casts.
	OutlineColorAmt = new JSpinner(new SpinnerNumberModel(0, 0 , 100000, 1));
	// The spinner is locked to 80 pixels wide so that BoxLayout cannot stretch it. Its natural
	// height is kept.
	Dimension tempdim = OutlineColorAmt.getPreferredSize();
	OutlineColorAmt.setPreferredSize(new Dimension(80, tempdim.height));
	OutlineColorAmt.setMinimumSize(new Dimension(80, tempdim.height));
	OutlineColorAmt.setMaximumSize(new Dimension(80, tempdim.height));	
	OutlineLine.add(OutlineColorAmt);
	OutlineLine.add(Box.createHorizontalGlue());	
	
	JPanel NoSmoothLine = new JPanel();
	NoSmoothLine.setLayout(new BoxLayout(NoSmoothLine, BoxLayout.X_AXIS));
	NoSmooth = new JRadioButton("No Smoothing");
	NoSmoothLine.add(NoSmooth);
	NoSmoothLine.add(Box.createHorizontalGlue()); 
	
	JPanel SmoothLine = new JPanel();
	SmoothLine.setLayout(new BoxLayout(SmoothLine, BoxLayout.X_AXIS));
	PolySmooth = new JRadioButton("Polynomial Smoothing: ");
	SmoothLine.add(PolySmooth);
	SmoothLine.add(new JLabel("Degree: "));
	// The degree defaults to 2.0 and cannot go below 1.1. The step is 0.01, and the values are
	// Doubles for getSmoothDegree.
	SmoothDegree = new JSpinner(new SpinnerNumberModel(2.0, 1.1, 10000.0, 0.01));
	tempdim = SmoothDegree.getPreferredSize();
	SmoothDegree.setPreferredSize(new Dimension(90, tempdim.height));
	SmoothDegree.setMinimumSize(new Dimension(90, tempdim.height));
	SmoothDegree.setMaximumSize(new Dimension(90, tempdim.height));	
	SmoothLine.add(SmoothDegree);
	SmoothLine.add(Box.createHorizontalGlue()); 
	
	JPanel ExpSmoothLine = new JPanel();
	ExpSmoothLine.setLayout(new BoxLayout(ExpSmoothLine, BoxLayout.X_AXIS));
	ExpSmooth = new JRadioButton("Exponential Smoothing: ");
	ExpSmoothLine.add(ExpSmooth);
												
	normalizeExp = new JCheckBox("Normalize");
	ExpSmoothLine.add(normalizeExp);
	ExpSmoothLine.add(Box.createHorizontalGlue()); 

	// The ButtonGroup allows at most one smoothing mode to be selected. Selecting NoSmooth here
	// makes getSmooth start at 0.
	ButtonGroup smoothBG = new ButtonGroup();
	smoothBG.add(PolySmooth);
	smoothBG.add(ExpSmooth);
	smoothBG.add(NoSmooth);
	NoSmooth.setSelected(true);
	 
	JPanel OptionsLineVert = new JPanel();
	OptionsLineVert.setLayout(new BoxLayout(OptionsLineVert, BoxLayout.Y_AXIS));

	OptionsLineVert.add(new JSeparator(JSeparator.HORIZONTAL)); 
	OptionsLineVert.add(new SmallVertSpace(2));
	OptionsLineVert.add(OutlineLine);
	OptionsLineVert.add(new SmallVertSpace(2));	
	OptionsLineVert.add(new JSeparator(JSeparator.HORIZONTAL)); 
	OptionsLineVert.add(new SmallVertSpace());
	OptionsLineVert.add(NoSmoothLine);
	OptionsLineVert.add(SmoothLine);
	OptionsLineVert.add(ExpSmoothLine);  
	OptionsLineVert.add(new SmallVertSpace());	
	OptionsLineVert.add(Box.createVerticalGlue()); 
		
	JPanel OptionsLineVertPack = new JPanel();
	OptionsLineVertPack.setLayout(new BorderLayout());
 	// Placing the options at NORTH of a wrapper panel keeps them at their natural height instead
 	// of spreading them over the CENTER area.
 	OptionsLineVertPack.add(OptionsLineVert, BorderLayout.NORTH);

	add(IterationColorPanelLineVert, BorderLayout.NORTH);
	add(OptionsLineVertPack, BorderLayout.CENTER);
	}

	public Color getOutlineColor()
		{
		return OutlineColorSelector.getColor();
		}
	
	public int getOutlineIterations()
		{
		return (Integer)OutlineColorAmt.getValue();
		}
	
	public double getSmoothDegree()
		{
		return (Double)SmoothDegree.getValue();
		}


	// 0 = no smoothing, 1 = polynomial, 2 = exponential
	public int getSmooth()
		{
		// Because the radio buttons are exclusive, at most one of these checks matches. If neither
		// matches, the result stays 0.
		int retval = 0;
		if (PolySmooth.isSelected()) retval = 1;
		if (ExpSmooth.isSelected()) retval = 2;
		return retval;
		}


	public boolean getExpSmoothNormalize()
		{
		return normalizeExp.isSelected();
		}
	
	public ColorScheme getColorScheme()
		{			
		return gradientIteration.getColorScheme();
		}
}
