/*
 * Builds a Swing options panel for distance-based coloring and reports the user's choices through
 * getters. The constructor stores the size and calls setupPanel, which creates the
 * GradientCreationPanel that getColorScheme forwards to. Seven independent checkboxes in a
 * scrolling list pick which distance metrics are used. Three radio-button groups choose how those
 * metrics are combined, whether scaling comes from the data or from a constant, and whether
 * overloaded values are trimmed or repeated. Every getter reads the live widget state at the time
 * of the call.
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class DistanceColorSelectionPanel extends JPanel{
    /**
     * Created in setupPanel using the width and height passed to the constructor.
     */
    GradientCreationPanel gradientIteration;
    private int width, height;
    
    /** Enables selecting the Distance from the farthest Gaussian Integer metric */
    private JCheckBox MaxGaussianInteger;
    /** Enables selecting the Distance from the nearest Gaussian Integer metric */
    private JCheckBox MinGaussianInteger;
    /** Enables selecting the Average Distance to Gaussian Integers metric */
    private JCheckBox AvgGaussianInteger;
    /** Enables selecting the Distance from the unit circle metric */
    private JCheckBox CloseCircle;
    /** Enables selecting the Distance from the real / x axis metric */
    private JCheckBox ValX;
    /** Enables selecting the Distance from the imaginary / y axis metric */
    private JCheckBox ValY;
    /** Enables selecting the Distance from the Origin metric */
    private JCheckBox ValMod;
		
    /**
     * The combine-mode buttons share one ButtonGroup; Minimum starts selected.
     */
    private JRadioButton MinMode;
    private JRadioButton MaxMode;
    private JRadioButton AvgMode;

    /** Enables selecting by value scaling */
    private JRadioButton MaxByData;
    /** Enables selecting by constant scaling */
    private JRadioButton MaxByConstant;

    /** Value for constant scaling */
    private JSpinner MaxConstant;

    /** Enables trimming overloaded values */
    private JRadioButton TrimOverload;
    /** Enables repeating overloaded values */
    private JRadioButton RepeatOverload;

	/** Creates a new instance of DistanceColorSelectionPanel */
	public DistanceColorSelectionPanel(int w, int h) {
		width = w;
		height = h;
		// Must run after width and height are assigned, since setupPanel sizes the gradient panel
		// from them.
		setupPanel();
	}

	/**
	 * The gradient row goes in NORTH. Below it, in CENTER, a nested panel stacks the mode rows at
	 * the top and gives the scrolling metric list the remaining height.
	 */
	public void setupPanel(){
		setLayout(new BorderLayout());

		JPanel IterationColorPanelLine = new JPanel();
		IterationColorPanelLine.setLayout(new BoxLayout(IterationColorPanelLine, BoxLayout.X_AXIS));

		IterationColorPanelLine.add(new JLabel(" "));
		gradientIteration = new GradientCreationPanel(width, height);
		IterationColorPanelLine.add(gradientIteration, BorderLayout.CENTER);
		IterationColorPanelLine.add(new JLabel(" "));

		JPanel IterationColorPanelLineVert = new JPanel();
		IterationColorPanelLineVert.setLayout(new BoxLayout(IterationColorPanelLineVert, BoxLayout.Y_AXIS));
		JLabel smallvertSpace = new JLabel();
		// A one-space label in a 4-point font makes a thin vertical gap; the second gap below
		// needs a new label, because one component cannot be added to two places.
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);
		IterationColorPanelLineVert.add(IterationColorPanelLine);
		
		smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);

		
		// The checkboxes are not grouped, so any number of metrics, including none, can be
		// selected. All of them start unchecked.
		MinGaussianInteger=new JCheckBox("Nearest to a Gaussian Integer");
		MaxGaussianInteger=new JCheckBox("Farthest from Gaussian Integers");
		AvgGaussianInteger=new JCheckBox("Average Distance to Gaussian Integer");
		CloseCircle=new JCheckBox("Distance to Unit Circle");
		ValX=new JCheckBox("Distance to Real/X Axis");
		ValY=new JCheckBox("Distance to Imaginary/Y Axis");
		ValMod=new JCheckBox("Distance to Origin");

		
		JPanel MinGIOptions = new JPanel();
		MinGIOptions.setLayout(new BoxLayout(MinGIOptions, BoxLayout.X_AXIS));
		MinGIOptions.add(MinGaussianInteger);
		MinGIOptions.add(Box.createHorizontalGlue());

		JPanel MaxGIOptions = new JPanel();
		MaxGIOptions.setLayout(new BoxLayout(MaxGIOptions, BoxLayout.X_AXIS));
		MaxGIOptions.add(MaxGaussianInteger);
		MaxGIOptions.add(Box.createHorizontalGlue());

		JPanel AvgGIOptions = new JPanel();
		AvgGIOptions.setLayout(new BoxLayout(AvgGIOptions, BoxLayout.X_AXIS));
		AvgGIOptions.add(AvgGaussianInteger);
		AvgGIOptions.add(Box.createHorizontalGlue());

		JPanel CircleOptions = new JPanel();
		CircleOptions.setLayout(new BoxLayout(CircleOptions, BoxLayout.X_AXIS));
		CircleOptions.add(CloseCircle);
		CircleOptions.add(Box.createHorizontalGlue());

		JPanel ValXOptions = new JPanel();
		ValXOptions.setLayout(new BoxLayout(ValXOptions, BoxLayout.X_AXIS));
		ValXOptions.add(ValX);
		ValXOptions.add(Box.createHorizontalGlue());

		JPanel ValYOptions = new JPanel();
		ValYOptions.setLayout(new BoxLayout(ValYOptions, BoxLayout.X_AXIS));
		ValYOptions.add(ValY);
		ValYOptions.add(Box.createHorizontalGlue());

		JPanel ValModOptions = new JPanel();
		ValModOptions.setLayout(new BoxLayout(ValModOptions, BoxLayout.X_AXIS));
		ValModOptions.add(ValMod);
		ValModOptions.add(Box.createHorizontalGlue());



		JPanel OptionsLineVert = new JPanel();
		OptionsLineVert.setLayout(new BoxLayout(OptionsLineVert, BoxLayout.Y_AXIS));
		// The rows are stacked in a different order from the one they were created in; the
		// unit-circle row comes last.
		OptionsLineVert.add(MinGIOptions);
		OptionsLineVert.add(MaxGIOptions);
		OptionsLineVert.add(AvgGIOptions);
		OptionsLineVert.add(ValXOptions);
		OptionsLineVert.add(ValYOptions);
		OptionsLineVert.add(ValModOptions);
		OptionsLineVert.add(CircleOptions);
		
		OptionsLineVert.add(Box.createVerticalGlue());
		
		// The list scrolls only vertically, and its scrollbar is always shown. Its preferred size
		// of 100x90 keeps it compact, and a unit increment of 16 pixels makes each arrow or wheel
		// step move a noticeable distance.
		JScrollPane DistanceSchemes = new JScrollPane(OptionsLineVert);
		DistanceSchemes.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		DistanceSchemes.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		DistanceSchemes.setPreferredSize(new Dimension(100,90));
		DistanceSchemes.getVerticalScrollBar().setUnitIncrement(16);

		MinMode = new JRadioButton("Minimum");
		MaxMode = new JRadioButton("Maximum");
		AvgMode = new JRadioButton("Average");
		ButtonGroup ModeBG = new ButtonGroup();
		ModeBG.add(MinMode);
		ModeBG.add(MaxMode);
		ModeBG.add(AvgMode);
		MinMode.setSelected(true);

		JPanel ModeOptions = new JPanel();
		ModeOptions.setLayout(new BoxLayout(ModeOptions, BoxLayout.X_AXIS));
		ModeOptions.add(new JLabel(" Combine by: "));
		ModeOptions.add(MinMode);
		ModeOptions.add(new JLabel("  "));
		ModeOptions.add(MaxMode);
		ModeOptions.add(new JLabel("  "));
		ModeOptions.add(AvgMode);
		ModeOptions.add(Box.createHorizontalGlue());

		// The constant ranges from 0.001 to 1000000 in steps of 0.001 and starts at 1.0. It stays
		// editable whichever scale button is chosen; getScaleMode reports which button that is.
		MaxConstant = new JSpinner(new SpinnerNumberModel(1.0, 0.001, 1000000.0, 0.001));
		Dimension tempdim = MaxConstant.getPreferredSize();
		// Pinning all three widths at 110 stops the BoxLayout row from stretching or squeezing the
		// spinner.
		MaxConstant.setPreferredSize(new Dimension(110, tempdim.height));
		MaxConstant.setMinimumSize(new Dimension(110, tempdim.height));
		MaxConstant.setMaximumSize(new Dimension(110, tempdim.height));

		MaxByData = new JRadioButton("Data");
		MaxByConstant = new JRadioButton("Constant");
		ButtonGroup MaxBG = new ButtonGroup();
		MaxBG.add(MaxByData);
		MaxBG.add(MaxByConstant);
		// Scaling by data and trimming overloads are the starting defaults.
		MaxByData.setSelected(true);

		JPanel MaxOptions = new JPanel();
		MaxOptions.setLayout(new BoxLayout(MaxOptions, BoxLayout.X_AXIS));
		MaxOptions.add(new JLabel(" Scale by: "));
		MaxOptions.add(MaxByData);
		MaxOptions.add(new JLabel("  "));
		MaxOptions.add(MaxByConstant);
		MaxOptions.add(new JLabel(": "));
		MaxOptions.add(MaxConstant);
		MaxOptions.add(Box.createHorizontalGlue());

		TrimOverload = new JRadioButton("Trim");
		RepeatOverload = new JRadioButton("Repeat");
		ButtonGroup OverloadBG = new ButtonGroup();
		OverloadBG.add(TrimOverload);
		OverloadBG.add(RepeatOverload);
		TrimOverload.setSelected(true);

		JPanel OverloadOptions = new JPanel();
		OverloadOptions.setLayout(new BoxLayout(OverloadOptions, BoxLayout.X_AXIS));
		OverloadOptions.add(new JLabel(" Overload: "));
		OverloadOptions.add(TrimOverload);
		OverloadOptions.add(new JLabel("  "));
		OverloadOptions.add(RepeatOverload);
		OverloadOptions.add(Box.createHorizontalGlue());

		JPanel ModeOptionsLineVert = new JPanel();
		ModeOptionsLineVert.setLayout(new BoxLayout(ModeOptionsLineVert, BoxLayout.Y_AXIS));
		ModeOptionsLineVert.add(new JSeparator(SwingConstants.HORIZONTAL));
		ModeOptionsLineVert.add(ModeOptions);
		ModeOptionsLineVert.add(MaxOptions);
		ModeOptionsLineVert.add(OverloadOptions);

		ModeOptionsLineVert.add(Box.createVerticalGlue());

		JPanel OptionsLineVertPack = new JPanel();
		OptionsLineVertPack.setLayout(new BorderLayout());
        OptionsLineVertPack.add(ModeOptionsLineVert, BorderLayout.NORTH);
		// The mode rows sit in NORTH at their preferred height, and the scrolling list in CENTER
		// takes whatever height is left.
		OptionsLineVertPack.add(DistanceSchemes, BorderLayout.CENTER);
		
		
		add(IterationColorPanelLineVert, BorderLayout.NORTH);
		add(OptionsLineVertPack, BorderLayout.CENTER);
	}

	/**
	 * Each metric getter reports the state of one checkbox, independent of the others.
	 */
	public boolean getUseGINear(){
		return MinGaussianInteger.isSelected();
	}
	public boolean getUseGIFar(){
		return MaxGaussianInteger.isSelected();
	}
	public boolean getUseGIAvg(){
		return AvgGaussianInteger.isSelected();
	}
	public boolean getUseX(){
		return ValX.isSelected();
	}
	public boolean getUseY(){
		return ValY.isSelected();
	}
	public boolean getUseMod(){
		return ValMod.isSelected();
	}
	public boolean getUseCircle(){
		return CloseCircle.isSelected();
	}

	/**
	 * Returns 0 for Minimum, 1 for Maximum and 2 for Average, with 0 when nothing is selected. In
	 * CurvatureColorSelectionPanel.getCurvatureMode, by contrast, Average is 0.
	 */
	public int getDistanceCombineMode(){
		if(MinMode.isSelected())return 0;
		if(MaxMode.isSelected())return 1;
		if(AvgMode.isSelected())return 2;
		return 0;
	}
	/**
	 * 0 means scale by data and 1 means scale by the constant from getConstantScaleValue; it falls
	 * back to 0.
	 */
	public int getScaleMode(){
		if(MaxByData.isSelected())return 0;
		if(MaxByConstant.isSelected())return 1;
		return 0;
	}
	/**
	 * Returns 0 for Trim and 1 for Repeat, falling back to 0.
	 */
	public int getOverloadMode(){
		if(TrimOverload.isSelected())return 0;
		if(RepeatOverload.isSelected())return 1;
		return 0;
	}
	/**
	 * The model holds Double values, so the cast succeeds. Narrowing to float keeps about seven
	 * significant digits, so 1.0 and 1000000.0 pass through unchanged, while 0.001 becomes the
	 * nearest float.
	 */
	public float getConstantScaleValue(){
		double max = (Double) MaxConstant.getValue();
		return (float)max;
	}
	
	/**
	 * Forwards to the gradient panel created in setupPanel.
	 */
	public ColorScheme getColorScheme(){
		return gradientIteration.getColorScheme();
	}
}
