/*
 * Builds the Swing options panel for angle-based coloring: a gradient editor on top, then a row
 * choosing continuous or discrete coloring with a color count, a row choosing how angles are
 * combined (minimum, maximum or average), and three checkboxes choosing which orbit arguments feed
 * the angle. All controls are created in setupPanel, which the constructor calls after storing the
 * size fields. The getters read each control's current state on demand, so callers poll the panel
 * rather than receive events. The palette and its repeat count come from the embedded
 * GradientCreationPanel.
 */
import java.awt.BorderLayout;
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

public class AngleColorSelectionPanel extends JPanel{
	/**
	 * Gradient editor built in setupPanel with this panel's width and height; getPaletteRepeatNum
	 * and getColorScheme both read from it, so it is null until setupPanel has run.
	 */
	GradientCreationPanel gradientIteration;
	private int width, height;
	
	private JSpinner NumColors;
	
	private JRadioButton ContinuousRB, DiscreteRB;
	private JCheckBox FinalOrbit;
	private JCheckBox WeightedAverageOverOrbit;
	private JCheckBox AverageOverOrbit;
	private JRadioButton MinMode, MaxMode, AvgMode;
	
	public AngleColorSelectionPanel(int w, int h)
	{
		// width and height must be assigned before setupPanel runs, because setupPanel passes them
		// to the GradientCreationPanel constructor.
		width = w;
		height = h;
		setupPanel();
	}
	
	public void setupPanel()
	{
		setLayout(new BorderLayout());

		JPanel IterationColorPanelLine = new JPanel();
		IterationColorPanelLine.setLayout(new BoxLayout(IterationColorPanelLine,BoxLayout.X_AXIS));
		IterationColorPanelLine.add(new JLabel(" "));
		gradientIteration = new GradientCreationPanel(width, height);		
		IterationColorPanelLine.add(gradientIteration, BorderLayout.CENTER);
		IterationColorPanelLine.add(new JLabel(" "));

		JPanel IterationColorPanelLineVert = new JPanel();
		IterationColorPanelLineVert.setLayout(new BoxLayout(IterationColorPanelLineVert,BoxLayout.Y_AXIS));
		// A label holding one space in a 4-point font gives a thin vertical gap above the gradient
		// editor; a second such label adds the same gap below it.
		JLabel smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT",Font.PLAIN,4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);
		IterationColorPanelLineVert.add(IterationColorPanelLine);
		smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT",Font.PLAIN,4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);
		
		ContinuousRB = new JRadioButton("Continuous");
		DiscreteRB = new JRadioButton("Discrete: ");
		// The group makes Continuous and Discrete mutually exclusive; Continuous starts selected,
		// so getContinuousMode returns true until the user picks Discrete.
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(ContinuousRB);
		modeGroup.add(DiscreteRB);
		ContinuousRB.setSelected(true);
		JPanel ModeLineOptions = new JPanel();
		ModeLineOptions.setLayout(new BoxLayout(ModeLineOptions,BoxLayout.X_AXIS));
		ModeLineOptions.add(ContinuousRB);
		ModeLineOptions.add(new JLabel("     "));
		ModeLineOptions.add(DiscreteRB);
		ModeLineOptions.add(new JLabel("Colors: "));
		// Integer model starting at 2, limited to 2 through 10000 in steps of 1; because its
		// values are Integers, getDiscreteColorNum can cast getValue to Integer.
		NumColors = new JSpinner(new SpinnerNumberModel(2, 2, 10000, 1));
		Dimension tempdim = NumColors.getPreferredSize();
		// Giving preferred, minimum and maximum the same 70-pixel width keeps BoxLayout from
		// stretching the spinner across the row, while the height stays the spinner's own.
		NumColors.setPreferredSize(new Dimension(70,tempdim.height));
		NumColors.setMinimumSize(new Dimension(70,tempdim.height));
		NumColors.setMaximumSize(new Dimension(70,tempdim.height));
		ModeLineOptions.add(NumColors);
		// The glue takes up the leftover width so the buttons and spinner stay packed to the left.
		ModeLineOptions.add(Box.createHorizontalGlue());
		
		MinMode = new JRadioButton("Minimum");
		MaxMode = new JRadioButton("Maximum");
		AvgMode = new JRadioButton("Average");
		ButtonGroup ModeBG = new ButtonGroup();
		ModeBG.add(MinMode);
		ModeBG.add(MaxMode);
		ModeBG.add(AvgMode);
		// Minimum starts selected, so getAngleCombineMode reports 0 until the user chooses another
		// mode.
		MinMode.setSelected(true);
		JPanel ModeOptions = new JPanel();
		ModeOptions.setLayout(new BoxLayout(ModeOptions,BoxLayout.X_AXIS));
		ModeOptions.add(new JLabel(" Combine by: "));
		ModeOptions.add(MinMode);
		ModeOptions.add(new JLabel("  "));
		ModeOptions.add(MaxMode);
		ModeOptions.add(new JLabel("  "));
		ModeOptions.add(AvgMode);
		ModeOptions.add(Box.createHorizontalGlue());
		
		// These three checkboxes share no ButtonGroup: all start unchecked, and any combination,
		// including none, can be selected at once.
		FinalOrbit = new JCheckBox("Argument of Final Point in Orbit");
		AverageOverOrbit = new JCheckBox("Average of Arguments over Orbit");
		WeightedAverageOverOrbit = new JCheckBox("Weighted Average of Arguments over Orbit");
		
		JPanel FinalOrbitOptions = new JPanel();
		FinalOrbitOptions.setLayout(new BoxLayout(FinalOrbitOptions,BoxLayout.X_AXIS));
		FinalOrbitOptions.add(FinalOrbit);
		FinalOrbitOptions.add(Box.createHorizontalGlue());
		JPanel AverageOptions = new JPanel();
		AverageOptions.setLayout(new BoxLayout(AverageOptions,BoxLayout.X_AXIS));
		AverageOptions.add(AverageOverOrbit);
		AverageOptions.add(Box.createHorizontalGlue());
		JPanel WeightedAverageOptions = new JPanel();
		WeightedAverageOptions.setLayout(new BoxLayout(WeightedAverageOptions,BoxLayout.X_AXIS));
		WeightedAverageOptions.add(WeightedAverageOverOrbit);
		WeightedAverageOptions.add(Box.createHorizontalGlue());

		JPanel AngleOptions = new JPanel();
		AngleOptions.setLayout(new BoxLayout(AngleOptions,BoxLayout.Y_AXIS));
		AngleOptions.add(FinalOrbitOptions);
		AngleOptions.add(AverageOptions);
		AngleOptions.add(WeightedAverageOptions);
		AngleOptions.add(Box.createVerticalGlue());

		JPanel OptionsLineVert = new JPanel();
		OptionsLineVert.setLayout(new BoxLayout(OptionsLineVert,BoxLayout.Y_AXIS));
		OptionsLineVert.add(new JSeparator(JSeparator.HORIZONTAL));

		
		OptionsLineVert.add(ModeLineOptions);
		OptionsLineVert.add(new JSeparator(JSeparator.HORIZONTAL));
		OptionsLineVert.add(ModeOptions);
		OptionsLineVert.add(new JSeparator(JSeparator.HORIZONTAL));
		OptionsLineVert.add(AngleOptions);
		OptionsLineVert.add(new SmallVertSpace());
		OptionsLineVert.add(Box.createVerticalGlue());
		
		JPanel OptionsLineVertPack = new JPanel();
		OptionsLineVertPack.setLayout(new BorderLayout());
		// Placing the options stack in the NORTH slot of a BorderLayout keeps it at its preferred
		// height at the top instead of stretching it to fill the center.
		OptionsLineVertPack.add(OptionsLineVert,BorderLayout.NORTH);

		this.add(IterationColorPanelLineVert,BorderLayout.NORTH);
		this.add(OptionsLineVertPack,BorderLayout.CENTER);
	}
	public boolean getUseFinalOrbit()
	{
		return FinalOrbit.isSelected();
	}
	public boolean getUseAverageOverOrbit()
	{
		return AverageOverOrbit.isSelected();
	}
	public boolean getUseWeightedAverageOverOrbit()
	{
		return WeightedAverageOverOrbit.isSelected();
	}
	// 0 = minimum, 1 = maximum, 2 = average
	public int getAngleCombineMode()
	{
		// The buttons are tested in order; the final else returns 0, the minimum code, if none is
		// selected.
		if(MinMode.isSelected())
			return 0;
		else if(MaxMode.isSelected())
			return 1;
		else if(AvgMode.isSelected())
			return 2;
		else
			return 0;
	}
	public int getDiscreteColorNum()
	{
		return ((Integer)NumColors.getValue()).intValue();
	}
	public boolean getContinuousMode()
	{
		return ContinuousRB.isSelected();
	}
	public int getPaletteRepeatNum()
	{
		// The Repeat spinner shown is the gradient editor's, so its value comes from there.
		return gradientIteration.getColorScheme().repeat;
	}
	/**
	 * Both this method and getPaletteRepeatNum go through gradientIteration.getColorScheme(), so
	 * the palette and its repeat count both come from the gradient editor.
	 */
	public ColorScheme getColorScheme()
	{
			return gradientIteration.getColorScheme();
	}
	
}
