/*
 * Builds a Swing options panel for curvature-based coloring and reports the user's current choices
 * through getters. The constructor stores the requested size and then calls setupPanel. setupPanel
 * creates the GradientCreationPanel with that size, and getColorScheme simply forwards to it. Two
 * radio-button groups pick the graph mode and the interpolation method, and a spinner holds the
 * interpolation degree. Each getter reads the live widget state, so it returns whatever is set at
 * the moment of the call.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class CurvatureColorSelectionPanel extends JPanel{
    /**
     * Created in setupPanel with the width and height given to the constructor; it stays null
     * until setupPanel has run.
     */
    GradientCreationPanel gradientIteration;
    /**
     * Used only to size the gradient panel that setupPanel creates.
     */
    private int width, height;
    
    /** Linear Interpolation Option */
    private JRadioButton LinearInterp;
    /** Catmull-Rom Spline Interpolation Option */
    private JRadioButton CatmullRomSpline;
    /** Smoothing degree of Linear Interpolation (Must be at least 1) */
    private JSpinner SmoothDegree;

		/**
		 * The three graph-mode buttons share one ButtonGroup, so at most one is selected at a
		 * time; Average starts selected.
		 */
		private JRadioButton MinMode;
		private JRadioButton MaxMode;
		private JRadioButton AvgMode;

	/** Creates a new instance of CurvatureColorSelectionPanel */
	public CurvatureColorSelectionPanel(int w, int h) {
		width = w;
		height = h;
		// Must come after the two assignments above, because setupPanel passes width and height on
		// to the gradient panel.
		setupPanel();
	}

	/**
	 * The gradient row, padded by thin spacer labels, goes in the NORTH region and the stacked
	 * option rows fill CENTER. Each call builds new components and reassigns the fields.
	 */
	public void setupPanel(){
		setLayout(new BorderLayout());

		JPanel IterationColorPanelLine = new JPanel();
		IterationColorPanelLine.setLayout(new BoxLayout(IterationColorPanelLine, BoxLayout.X_AXIS));

		// One-space labels act as narrow horizontal margins on either side of the gradient panel.
		IterationColorPanelLine.add(new JLabel(" "));
		gradientIteration = new GradientCreationPanel(width, height);
		IterationColorPanelLine.add(gradientIteration, BorderLayout.CENTER);
		IterationColorPanelLine.add(new JLabel(" "));

		JPanel IterationColorPanelLineVert = new JPanel();
		IterationColorPanelLineVert.setLayout(new BoxLayout(IterationColorPanelLineVert, BoxLayout.Y_AXIS));
		JLabel smallvertSpace = new JLabel();
		// A one-space label in a 4-point font gives a thin vertical gap above the gradient row.
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);
		IterationColorPanelLineVert.add(IterationColorPanelLine);
		
		// A new label is needed because a Swing component can have only one parent; adding the
		// first label again would move it instead of creating a second gap.
		smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");
		IterationColorPanelLineVert.add(smallvertSpace);


		MinMode = new JRadioButton("Minimum");
		MaxMode = new JRadioButton("Maximum");
		AvgMode = new JRadioButton("Average");
		ButtonGroup ModeBG = new ButtonGroup();
		ModeBG.add(MinMode);
		ModeBG.add(MaxMode);
		ModeBG.add(AvgMode);
		AvgMode.setSelected(true);

		JPanel ModeOptions = new JPanel();
		ModeOptions.setLayout(new BoxLayout(ModeOptions, BoxLayout.X_AXIS));
		ModeOptions.add(new JLabel(" Graph: "));
		ModeOptions.add(AvgMode);
		ModeOptions.add(new JLabel("  "));
		ModeOptions.add(MinMode);
		ModeOptions.add(new JLabel("  "));
		ModeOptions.add(MaxMode);
		ModeOptions.add(Box.createHorizontalGlue());

		LinearInterp=new JRadioButton("Linear Interpolation");
        CatmullRomSpline=new JRadioButton("Catmull-Rom Spline Interpolation");
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(LinearInterp);
        modeGroup.add(CatmullRomSpline);
        LinearInterp.setSelected(true);
		JPanel LinearLine = new JPanel();
		LinearLine.setLayout(new BoxLayout(LinearLine, BoxLayout.X_AXIS));
        LinearLine.add(LinearInterp);
		LinearLine.add(Box.createHorizontalGlue());

		JPanel SplineSmoothLine = new JPanel();
		SplineSmoothLine.setLayout(new BoxLayout(SplineSmoothLine, BoxLayout.X_AXIS));
        SplineSmoothLine.add(CatmullRomSpline);
		SplineSmoothLine.add(Box.createHorizontalGlue());
		
		JPanel DegreeLine = new JPanel();
		DegreeLine.setLayout(new BoxLayout(DegreeLine, BoxLayout.X_AXIS));
		DegreeLine.add(new JLabel(" Interpolation Degree: "));
		// The degree ranges from 1.1 to 10000 in steps of 0.01 and starts at 2.0. Every bound is a
		// double, so the model yields Double values, which the cast in getLinearSmoothDegree
		// depends on.
		SmoothDegree = new JSpinner(new SpinnerNumberModel(2.0, 1.1, 10000, 0.01));
		Dimension tempdim = SmoothDegree.getPreferredSize();
		// Setting the preferred, minimum and maximum width all to 90 keeps BoxLayout from
		// stretching the spinner across the row; the height stays at the spinner's own preferred
		// height.
		SmoothDegree.setPreferredSize(new Dimension(90, tempdim.height));
		SmoothDegree.setMinimumSize(new Dimension(90, tempdim.height));
		SmoothDegree.setMaximumSize(new Dimension(90, tempdim.height));
		DegreeLine.add(SmoothDegree);
		DegreeLine.add(Box.createHorizontalGlue());


		JPanel OptionsLineVert = new JPanel();
		OptionsLineVert.setLayout(new BoxLayout(OptionsLineVert, BoxLayout.Y_AXIS));
		OptionsLineVert.add(new JSeparator(SwingConstants.HORIZONTAL));
		OptionsLineVert.add(ModeOptions);

		OptionsLineVert.add(new JSeparator(SwingConstants.HORIZONTAL));
		OptionsLineVert.add(new SmallVertSpace());
        OptionsLineVert.add(LinearLine);
	
		OptionsLineVert.add(SplineSmoothLine);
		
        OptionsLineVert.add(DegreeLine);
        
		OptionsLineVert.add(new SmallVertSpace());
		
		OptionsLineVert.add(Box.createVerticalGlue());
		
		JPanel OptionsLineVertPack = new JPanel();
		OptionsLineVertPack.setLayout(new BorderLayout());
		// Putting the stack in NORTH keeps each row at its preferred height instead of spreading
		// the rows over the whole CENTER area.
		OptionsLineVertPack.add(OptionsLineVert, BorderLayout.NORTH);
		
		
		add(IterationColorPanelLineVert, BorderLayout.NORTH);
		add(OptionsLineVertPack, BorderLayout.CENTER);
	}

	/**
	 * Returns 0 for linear and 1 for Catmull-Rom, and falls back to 0 if neither button is
	 * selected.
	 */
	public int getCurvatureSmoothMode(){
		if(LinearInterp.isSelected())return 0;
		else if(CatmullRomSpline.isSelected())return 1;
		else return 0;
	}
	public double getLinearSmoothDegree(){
		return (Double)SmoothDegree.getValue();
	}
	
	public ColorScheme getColorScheme(){
		return gradientIteration.getColorScheme();
	}

	/**
	 * Returns 0 for Average, 1 for Minimum and 2 for Maximum, with 0 when none is selected. This
	 * numbering differs from DistanceColorSelectionPanel.getDistanceCombineMode, where Minimum is
	 * 0 and Average is 2.
	 */
	public int getCurvatureMode(){
		if(AvgMode.isSelected())return 0;
		else if(MinMode.isSelected())return 1;
		else if(MaxMode.isSelected())return 2;
		else return 0;
	}
}
