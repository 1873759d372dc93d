/*
 * A modal Swing dialog that collects settings for an animated fractal render and validates them
 * into a RenderInformation. The constructors build the formula panel, the variable and file panel,
 * and the button row, then optionally prefill them from a FormulaInformation. They then show the
 * dialog, which blocks because it is modal. Render runs createRenderInformation, which checks
 * fields in order and stops at the first bad one with a warning. Only when every check passes is
 * the dialog hidden, so the caller reads getRenderInformation after the constructor returns and
 * gets null if the user cancelled.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class AnimationSetupDialog extends JDialog {

	/**
	 * Class loader used only to find the window icon as a classpath resource.
	 */
	public ClassLoader cl = this.getClass().getClassLoader();

	/**
	 * The selected tab decides which formula set createRenderInformation validates: index 0 is the
	 * complex plane, index 1 the real plane, in the order the tabs are added.
	 */
	private JTabbedPane TypeTabs;
	
	private JTextField Cformula, Xformula, Yformula;
	/**
	 * FixZ/FixC and FixXY/FixCD sit in two separate button groups, one per tab, and each group
	 * always has one button selected.
	 */
	private JRadioButton FixZ, FixC, FixXY, FixCD;
	private JTextField ZReal, ZImag, CReal, CImag, XVal, YVal, CVal, DVal;
	private JTextField CenterX, CenterY, Width, MaxIter, BailoutRadius;
	private JComboBox RenderPlane, BailoutMode;

	private JPanel eqpanel;
    private JPanel VariableFilePanel;
	private FractalGenerator parent;
	private Container thisFrame = this;
	
	/**
	 * Each character becomes one animation variable panel. None of these letters appears in
	 * badValueVariables, so numeric fields may refer to them.
	 */
	private String VarList = "fghjkmnpqrstuvw";
    /**
     * Directory the file chooser opens in; updated after each approved selection so the next
     * chooser starts beside the last chosen file.
     */
    private String LastFileLocation = "";

	/**
	 * Filled once by setupVariableFilePanel in VarList order and read back in the same order when
	 * building varsinfo.
	 */
	private ArrayList<AnimationVariablePanel> VariablePanels;
	
	private JRadioButton PngFile, JpgFile, BmpFile;
	private JSpinner AnimationFrames;
	private JCheckBox PadWithZeros;
	private JTextField BaseName;
	private JTextField SmoothDegree;
	
	
	/**
	 * Stays null until a Render click passes every check, so a cancelled or closed dialog yields
	 * null from getRenderInformation.
	 */
	RenderInformation renderinfo;
	
	/**
	 * Because setupPanel ends with setVisible(true) on a modal dialog, this constructor does not
	 * return until the dialog is hidden.
	 */
	public AnimationSetupDialog(FractalGenerator p)
	{
		this.setupPanel(p, null);
	}
	/* This is a convenience constructor that 
	 * includes a start point for the parameters.
	 */

	
	public AnimationSetupDialog(FractalGenerator p, FormulaInformation info)
	{
		this.setupPanel(p, info);
	}
	/**
	 * The two setup calls must run before setInformation, because setInformation writes into the
	 * text fields and combo boxes they create.
	 */
	private void setupPanel(FractalGenerator p, FormulaInformation info)
	{
		parent = p;
		
		this.setResizable(false);
		this.setModal(true);
		this.setTitle("Animation Sequence");
          
		// The icon is looked up relative to the classpath root, so the image must be packaged
		// under images/.
		this.setIconImage(new ImageIcon(cl.getResource("images/FractalProgramIcon.png")).getImage()); 
		
		setupFormulaPanel();
		setupVariableFilePanel();
		
		JButton Cancel = new JButton("Cancel");
		Cancel.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ev)
					{
						// Cancel leaves renderinfo untouched (null unless an earlier Render
						// succeeded) and disposes the window.
						setVisible(false);
						dispose();
					}
				}
		);
		Cancel.setDefaultCapable(true);
		// Pressing Enter therefore cancels rather than renders, so a stray keypress cannot start a
		// long animation.
		this.getRootPane().setDefaultButton(Cancel);
		
		JButton RenderAnimation = new JButton("Render");
		RenderAnimation.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ev)
					{
						onRender();						
					}
				}
		);

		JPanel OKPanel = new JPanel();
		OKPanel.add(RenderAnimation);
		OKPanel.add(new JLabel("  "));
		OKPanel.add(Cancel);

		this.setLayout(new BorderLayout());
		this.add(eqpanel, BorderLayout.NORTH);
		this.add(VariableFilePanel, BorderLayout.CENTER);
		this.add(OKPanel, BorderLayout.SOUTH);

		// Prefilling happens before pack so the packed size accounts for the loaded text.
		if(info != null)
			setInformation(info);

		this.pack();                                                  

		this.setLocationRelativeTo(parent);
		// For a modal dialog this call blocks until setVisible(false) is called by Cancel or by a
		// successful Render.
		this.setVisible(true);        

	}	
	private void setupVariableFilePanel()
	{
		// make the variable panels according to the string
		VariablePanels = new ArrayList<AnimationVariablePanel>();
		
		// One panel per character of VarList, e.g. the first panel is for 'f'.
		for(int i = 0; i < VarList.length(); ++i)
		{
			AnimationVariablePanel varPanel = new AnimationVariablePanel( VarList.charAt(i) );
			VariablePanels.add( varPanel );			
			
		}
		
		
		// now, add all those panels to the scroll pane
		JPanel VarsContainerPanel = new JPanel();
		VarsContainerPanel.setLayout(new BoxLayout(VarsContainerPanel, BoxLayout.Y_AXIS));

		for(int i = 0; i < VariablePanels.size(); ++i)
		{
			VarsContainerPanel.add(VariablePanels.get(i));			
		}
		

		JScrollPane VariableSP = new JScrollPane(VarsContainerPanel);
		
		// A fixed preferred size makes the variable list scroll instead of stretching the dialog
		// to fit every panel.
		VariableSP.setPreferredSize( new Dimension(150, 150));
		VariableSP.setBorder(BorderFactory.createTitledBorder(" Variables "));
		
		// now make the file options container panel
		JPanel FileOptionsPanel = new JPanel();
		FileOptionsPanel.setBorder(BorderFactory.createTitledBorder(" File Options "));
		FileOptionsPanel.setLayout(new BoxLayout(FileOptionsPanel, BoxLayout.Y_AXIS));

		PngFile = new JRadioButton("PNG");
		JpgFile = new JRadioButton("JPG");
		BmpFile = new JRadioButton("BMP");

		ButtonGroup fileTypeBG = new ButtonGroup();
		fileTypeBG.add(BmpFile);
		fileTypeBG.add(JpgFile);
		fileTypeBG.add(PngFile);

		// Selecting PNG up front guarantees the group always has a choice, so the extension chain
		// in createRenderInformation always matches one button.
		PngFile.setSelected(true);
		
		JPanel FileTypePanel = new JPanel();
		FileTypePanel.setLayout(new BoxLayout(FileTypePanel, BoxLayout.X_AXIS));
		FileTypePanel.add(new JLabel(" File Type: "));
		FileTypePanel.add(PngFile);
		FileTypePanel.add(JpgFile);
		FileTypePanel.add(BmpFile);
		FileTypePanel.add(Box.createHorizontalGlue());
		
		JPanel FramesLine = new JPanel();
		FramesLine.setLayout( new BoxLayout(FramesLine, BoxLayout.X_AXIS));
		
		FramesLine.add( new JLabel(" Number of Frames: "));
		// Starts at 100 frames and allows 5 to 1000000 in steps of 1. Integer arguments give an
		// Integer-valued model, which the cast in createRenderInformation relies on.
		AnimationFrames = new JSpinner( new SpinnerNumberModel(100, 5, 1000000, 1) );

		Dimension tempdim = AnimationFrames.getPreferredSize();
		// Pinning preferred, minimum and maximum width to 100 stops the X-axis BoxLayout from
		// stretching the spinner across the line.
		AnimationFrames.setPreferredSize( new Dimension( 100, tempdim.height) );
		AnimationFrames.setMinimumSize( new Dimension( 100, tempdim.height ) );
		AnimationFrames.setMaximumSize( new Dimension( 100, tempdim.height ) );		
		
		FramesLine.add(AnimationFrames);
		
		FramesLine.add( new JLabel("    "));
		PadWithZeros = new JCheckBox("Pad with Zeros");
		PadWithZeros.setSelected(true);
		FramesLine.add( PadWithZeros );
		FramesLine.add(Box.createHorizontalGlue());
		
		// the base file name
		BaseName = new JTextField();
		// Read-only so the base name can only be set through the chooser button, which stores a
		// canonical path.
		BaseName.setEditable(false);
		
		JPanel BaseNameLine = new JPanel();
		BaseNameLine.setLayout(new BoxLayout(BaseNameLine,BoxLayout.X_AXIS));
		BaseNameLine.add(new JLabel(" Base Filename: "));
		BaseNameLine.add(BaseName);
		
		JButton getFilename = new JButton("...");
		getFilename.setMargin(new Insets(0, 2, 0, 2));
		getFilename.setToolTipText("Select Filename and Path");
		getFilename.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ev)
					{
						JFileChooser fc = new JFileChooser(LastFileLocation);
						
						// Set the title
						fc.setDialogTitle("Save Images As");
						// thisFrame is used because inside this anonymous listener "this" refers
						// to the listener, not the dialog.
						int option = fc.showSaveDialog(thisFrame);
						
						if(option == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
						{
							try {
								BaseName.setText(fc.getSelectedFile().getCanonicalPath());
								LastFileLocation = fc.getSelectedFile().getCanonicalPath();
								// Cuts the path back to its directory, e.g. "/tmp/out/frame"
								// becomes "/tmp/out". BaseName is already set by this point, so an
								// exception here leaves only the remembered directory unchanged.
								LastFileLocation = LastFileLocation.substring(0,  LastFileLocation.lastIndexOf(File.separatorChar));
								
							} catch (Exception e) {
								// this should not really happen.
							}							
						}		
					}
				}
		);
		BaseNameLine.add(getFilename);

	
		FileOptionsPanel.add(BaseNameLine);
		FileOptionsPanel.add( new SmallVertSpace() );
		FileOptionsPanel.add( FramesLine );
		FileOptionsPanel.add( new SmallVertSpace(1) );
		FileOptionsPanel.add( FileTypePanel );
		
		
		// now, the smoothing degree box
		SmoothDegree = new JTextField("2");
		// Same fixed 100-pixel width trick as the frame spinner. The default degree "2" is later
		// checked as a formula, not parsed as a number.
		tempdim = SmoothDegree.getPreferredSize();
		SmoothDegree.setPreferredSize( new Dimension( 100, tempdim.height) );
		SmoothDegree.setMinimumSize( new Dimension( 100, tempdim.height ) );
		SmoothDegree.setMaximumSize( new Dimension( 100, tempdim.height ) );		

		JPanel DegreeLine = new JPanel();
		DegreeLine.setLayout( new BoxLayout(DegreeLine, BoxLayout.X_AXIS));
		DegreeLine.add( new JLabel(" Degree: " ));
		DegreeLine.add(SmoothDegree);
		DegreeLine.add(new JLabel("  (when ued by color scheme)"));

		DegreeLine.setBorder(BorderFactory.createTitledBorder(" Smooth/Interpolation Degree "));
		
		// The degree box sits at the top, the scrolling variable list in the middle so it takes
		// extra height, and the file options at the bottom.
		VariableFilePanel = new JPanel();
		VariableFilePanel.setLayout(new BorderLayout());
		VariableFilePanel.add(VariableSP, BorderLayout.CENTER);
		VariableFilePanel.add(FileOptionsPanel, BorderLayout.SOUTH);
		VariableFilePanel.add(DegreeLine, BorderLayout.NORTH);
	}
	private void setupFormulaPanel()
	{
		eqpanel = new JPanel();
		eqpanel.setBorder(BorderFactory.createTitledBorder(" Generating Formula & Options "));
		eqpanel.setLayout(new BorderLayout());

		JPanel ComplexOptionsPanel = new JPanel();
		ComplexOptionsPanel.setLayout( new BoxLayout(ComplexOptionsPanel, BoxLayout.Y_AXIS ) );

		// first line is for getting z'=
		JPanel CformulaLine = new JPanel();
		CformulaLine.setLayout(new BoxLayout(CformulaLine, BoxLayout.X_AXIS));
		CformulaLine.add( new JLabel("  z = "));
		// Default iteration formula for the complex tab. It may use z and c but not the letters in
		// badCFormulaVariables.
		Cformula = new JTextField("z^2 + c");
		CformulaLine.add(Cformula);
		ComplexOptionsPanel.add(CformulaLine);

		// second, how to fix z or c and what value
		FixZ = new JRadioButton("Fix z, range c: ");
		JPanel FixZLine = new JPanel();
		FixZLine.setLayout(new BoxLayout(FixZLine,BoxLayout.X_AXIS));
		FixZLine.add( FixZ );
		FixZLine.add( new JLabel("z = "));
		ZReal = new JTextField("0.0");
		FixZLine.add( ZReal );
		FixZLine.add( new JLabel(" + "));
		ZImag = new JTextField("0.0");
		FixZLine.add( ZImag );
		FixZLine.add( new JLabel(" i "));
		FixZLine.add(Box.createHorizontalGlue());

		FixC = new JRadioButton("Fix c, range z: ");
		JPanel FixCLine = new JPanel();
		FixCLine.setLayout(new BoxLayout(FixCLine,BoxLayout.X_AXIS));

		FixCLine.add( FixC );
		FixCLine.add( new JLabel("c = "));
		CReal = new JTextField("0.0");
		FixCLine.add( CReal );
		FixCLine.add( new JLabel(" + "));
		CImag = new JTextField("0.0");
		FixCLine.add( CImag );
		FixCLine.add( new JLabel(" i "));


		// make a button group for those two radio buttons
		ButtonGroup FixCZ_Group = new ButtonGroup();
		// Grouping makes FixZ and FixC mutually exclusive. Only FixZ.isSelected() is read later,
		// so FixC is simply "not FixZ".
		FixCZ_Group.add( FixC );
		FixCZ_Group.add( FixZ );
		FixZ.setSelected(true);

		FixCLine.add(Box.createHorizontalGlue());

		// lay out the complex options panel

		ComplexOptionsPanel.add( FixZLine );
		ComplexOptionsPanel.add( FixCLine );
		
		// push it all to the top of the panel
		ComplexOptionsPanel.add(Box.createVerticalGlue());

		JPanel ComplexOptionsPanelContainer = new JPanel();
		ComplexOptionsPanelContainer.setLayout(new BorderLayout());
		ComplexOptionsPanelContainer.add(ComplexOptionsPanel, BorderLayout.NORTH);


		
		

		JPanel RealOptionsPanel = new JPanel();
		RealOptionsPanel.setLayout( new BoxLayout( RealOptionsPanel, BoxLayout.Y_AXIS));

		JPanel XformulaLine = new JPanel();
		XformulaLine.setLayout(new BoxLayout(XformulaLine, BoxLayout.X_AXIS));
		XformulaLine.add( new JLabel("  x = ") );
		// Default real-plane formulas. They may use x, y, c and d, which badXYFormulaVariables
		// does not exclude.
		Xformula = new JTextField("x^2 - y^2 + c");
		XformulaLine.add(Xformula);

		JPanel YformulaLine = new JPanel();
		YformulaLine.setLayout(new BoxLayout(YformulaLine, BoxLayout.X_AXIS));
		YformulaLine.add( new JLabel("  y = ") );
		Yformula = new JTextField("2*x*y + d");
		YformulaLine.add(Yformula);

		RealOptionsPanel.add(XformulaLine);
		RealOptionsPanel.add(YformulaLine);


		FixXY = new JRadioButton("Fix (x, y), range (c, d): ");
		JPanel FixXYLine = new JPanel();
		FixXYLine.setLayout(new BoxLayout(FixXYLine,BoxLayout.X_AXIS));
		FixXYLine.add( FixXY );
		FixXYLine.add( new JLabel("x = ") );
		XVal = new JTextField("0.0");
		FixXYLine.add(XVal);
		FixXYLine.add( new JLabel("   y = ")  );
		YVal = new JTextField("0.0");
		FixXYLine.add(YVal);
		FixXYLine.add(Box.createHorizontalGlue());

		FixCD = new JRadioButton("Fix (c, d), range (x, y): ");
		JPanel FixCDLine = new JPanel();
		FixCDLine.setLayout(new BoxLayout(FixCDLine,BoxLayout.X_AXIS));
		FixCDLine.add( FixCD );
		FixCDLine.add( new JLabel("c = ") );
		CVal = new JTextField("0.0");
		FixCDLine.add(CVal);
		FixCDLine.add( new JLabel("   d = ")  );
		DVal = new JTextField("0.0");
		FixCDLine.add(DVal);

		ButtonGroup FixXY_Group = new ButtonGroup();
		FixXY_Group.add(FixXY);
		FixXY_Group.add(FixCD);

		// Only FixXY.isSelected() is read later, so FixCD is "not FixXY".
		FixXY.setSelected(true);

		RealOptionsPanel.add(FixXYLine);
		RealOptionsPanel.add(FixCDLine);

		JPanel RealOptionsPanelContainer = new JPanel();
		RealOptionsPanelContainer.setLayout(new BorderLayout());
		RealOptionsPanelContainer.add(RealOptionsPanel, BorderLayout.NORTH);
		
		
		
		// now add that to the tabbed pane

		JPanel formulaPanel = new JPanel();
		// Tabs are added complex first, then real, which fixes the 0/1 indexes used by
		// EquationType.
		TypeTabs = new JTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT );
		TypeTabs.addTab("Complex Plane", ComplexOptionsPanelContainer);
		TypeTabs.addTab("Real Plane", RealOptionsPanelContainer);

		/*************************************************************/
		// Add a change listener to the tabbed pane
		/*************************************************************/
		TypeTabs.addChangeListener(
				new ChangeListener()
				{
					public void stateChanged(ChangeEvent e)
					{
					}
				}                                              
		);
		/*************************************************************/


		formulaPanel.setLayout(new BoxLayout(formulaPanel, BoxLayout.Y_AXIS));

		formulaPanel.add(TypeTabs);


		JPanel CenterPointLabelLine = new JPanel();
		CenterPointLabelLine.setLayout(new BoxLayout(CenterPointLabelLine,BoxLayout.X_AXIS));
		CenterPointLabelLine.add(new JLabel(" Center: x = "));
		CenterX = new JTextField("0.0");
		CenterPointLabelLine.add(CenterX);
		CenterPointLabelLine.add(new JLabel("  y = "));
		CenterY = new JTextField("0.0");
		CenterPointLabelLine.add(CenterY);
		CenterPointLabelLine.add(Box.createHorizontalGlue());

		formulaPanel.add( new SmallVertSpace() );
		formulaPanel.add( CenterPointLabelLine);

		JPanel WidthLabelLine = new JPanel();
		WidthLabelLine.setLayout(new BoxLayout(WidthLabelLine,BoxLayout.X_AXIS));
		WidthLabelLine.add(new JLabel(" Width: "));
		Width = new JTextField("5.0");
		WidthLabelLine.add(Width);
		WidthLabelLine.add(Box.createHorizontalGlue());

		formulaPanel.add( new SmallVertSpace() );
		formulaPanel.add(WidthLabelLine);


		JPanel IterBailLabelLine = new JPanel();
		IterBailLabelLine.setLayout(new BoxLayout(IterBailLabelLine,BoxLayout.X_AXIS));
		IterBailLabelLine.add(new JLabel(" Max. Iteration: "));
		MaxIter = new JTextField();
		MaxIter.setText("100");

		Dimension tempdim = MaxIter.getPreferredSize();
		// Fixed width keeps the iteration field short while the bailout field beside it takes the
		// remaining room.
		MaxIter.setPreferredSize( new Dimension( 100, tempdim.height) );
		MaxIter.setMinimumSize( new Dimension( 100, tempdim.height ) );
		MaxIter.setMaximumSize( new Dimension( 100, tempdim.height ) );


		IterBailLabelLine.add(MaxIter);
		IterBailLabelLine.add(new JLabel("     Bailout Radius: "));
		BailoutRadius = new JTextField("4.0");
		IterBailLabelLine.add(BailoutRadius);
		IterBailLabelLine.add(Box.createHorizontalGlue());

		formulaPanel.add( new SmallVertSpace() );
		formulaPanel.add(IterBailLabelLine);

		// the line for the bailout mode and plane combo boxes

		JPanel BailTypeLabelLine = new JPanel();
		BailTypeLabelLine.setLayout(new BoxLayout(BailTypeLabelLine,BoxLayout.X_AXIS));

		BailTypeLabelLine.add(new JLabel(" Bailout Mode: "));
		// Only the selected index is stored: 0 for Escape, 1 for Convergence.
		BailoutMode = new JComboBox();
		BailoutMode.addItem( "Escape" );
		BailoutMode.addItem( "Convergence" );
		BailTypeLabelLine.add(BailoutMode);

		BailTypeLabelLine.add(new JLabel("    Plane: "));
		// Only the selected index is stored: 0 for Complex, 1 for Inverse Complex.
		RenderPlane = new JComboBox();
		RenderPlane.addItem("Complex / (x, y)");
		RenderPlane.addItem("Inverse Complex / (x, y)");
		BailTypeLabelLine.add(RenderPlane);
		BailTypeLabelLine.add(Box.createHorizontalGlue());

		formulaPanel.add( new SmallVertSpace() );
		formulaPanel.add(BailTypeLabelLine);
		formulaPanel.add( new SmallVertSpace() );

		JPanel formulaPanelPack = new JPanel();
		formulaPanelPack.setLayout(new BorderLayout());
		formulaPanelPack.add(formulaPanel, BorderLayout.NORTH);

		eqpanel.add(formulaPanelPack, BorderLayout.CENTER);


	}
		/**
		 * Copies a saved FormulaInformation into the widgets. It is called during setup before the
		 * dialog is shown.
		 */
		public void setInformation(FormulaInformation info)
	{
		Cformula.setText(info.Cformula);
		Xformula.setText(info.Xformula);
		Yformula.setText(info.Yformula);

		// A single flag drives both tabs, so loading sets both radio groups together: true selects
		// FixZ and FixXY, false selects FixC and FixCD.
		if(info.FixZ)
		{
			FixZ.setSelected(true);
			FixXY.setSelected(true);
		}
		else
		{
			FixC.setSelected(true);
			FixCD.setSelected(true);
		}


		// Concatenating with "" turns each value into its string form whatever its declared type.
		ZReal.setText(""+info.ZReal);
		ZImag.setText(""+info.ZImag);
		CReal.setText(""+info.CReal);
		CImag.setText(""+info.CImag);

		XVal.setText(""+info.XVal);
		YVal.setText(""+info.YVal);
		CVal.setText(""+info.CVal);
		DVal.setText(""+info.DVal);

		CenterX.setText(""+info.CenterX);
		CenterY.setText(""+info.CenterY);
		Width.setText(""+info.Width);

		BailoutRadius.setText(""+info.BailoutRadius);
		MaxIter.setText(""+info.MaxIter);

		// These indexes must be valid for the combo boxes (0 or 1) and for the tab pane (0 or 1),
		// or Swing rejects them with an exception.
		RenderPlane.setSelectedIndex(info.RenderPlane);
		BailoutMode.setSelectedIndex(info.BailoutMode);

		TypeTabs.setSelectedIndex(info.EquationType);


	}	
	/**
	 * Invoked by the Render button.
	 */
	public void onRender()
	{
		// check EVERYTHING. Make certain that the string
		// will result in a som'p'in...

		renderinfo = createRenderInformation();

		// On a failed check the dialog stays open, and the offending field already has focus from
		// the check that failed.
		if( renderinfo != null)
		{
			this.setVisible( false );
		}

	}
	/**
	 * Returns true if the field parses as a double. As a side effect it rewrites the field in
	 * Java's double format so later parses of the same text succeed.
	 */
	private boolean CheckDouble(JTextField tf, String name)
	{
		double val = 0;
		String valstr = tf.getText().trim();

		// A blank field counts as zero, so it ends up showing "0.0" rather than raising an error.
		if(valstr.equals(""))
			valstr="0";

		try
		{
			val = Double.parseDouble(valstr);
			// Normalises the text, e.g. "1" becomes "1.0" and " 2e3 " becomes "2000.0".
			tf.setText( val+"" );
		}
		catch(Exception e)
		{
			Warning("Error in the numeric format of " +
					name + ".", "Numeric Format Error");
			tf.requestFocus();
			return false;
		}

		return true;
	}
	/**
	 * Validates a field in two stages: it must parse as an ExpFormula, and none of its variables
	 * may fall in badVars. Either failure warns, focuses the field and returns false.
	 */
	public boolean CheckFormula(JTextField formula, String badVars, String formulaName)
	{
		try {
			new ExpFormula(formula.getText());
		}
		catch (Exception e)
		{
			Warning("Syntax Error in the "+formulaName+" formula.", "Syntax Error");
			formula.requestFocus();
			return false;
		}
		boolean varsOK = true;

		// Parsing again outside the try is only reached when the same text just parsed without an
		// exception.
		ExpFormula f = new ExpFormula(formula.getText());
		ArrayList varlist = f.getVariableList();

		for(int i = 0; i < varlist.size(); ++i)
		{
			String teststr = (String)varlist.get(i);
			teststr = teststr.toLowerCase();

			// The test is a substring search, so a one-letter variable is rejected if that letter
			// is in badVars, e.g. "x" against "deiloxy". Names are lowercased first, so "X" is
			// rejected too.
			if( badVars.indexOf(teststr) >= 0)
				varsOK = false;
		}

		if( varsOK == false )
		{
			Warning("Syntax Error in the "+formulaName+" formula, \n" +
					"using an invalid variable.", "Syntax Error");
			formula.requestFocus();
			return false;
		}

		return true;
	}
	/**
	 * Joins the formula's variable names into one string in the order getVariableList returns
	 * them. A parse failure and a formula with no variables both give "".
	 */
	public String getFormulaVariableList( String formula )
	{
		try {
			ExpFormula f = new ExpFormula(formula);
			String retstr = "";

			ArrayList varlist = f.getVariableList();
			for(int i = 0; i < varlist.size(); ++i)
				retstr += (String)varlist.get(i);

			return retstr;
		}
		catch (Exception e)
		{
		}

		return "";
	}
	
	/**
	 * Meant to be read after the constructor returns. Null means the user cancelled or never
	 * passed validation.
	 */
	public RenderInformation getRenderInformation()
	{
		return renderinfo;
	}
	
	/**
	 * Builds a RenderInformation from the widgets, returning null at the first invalid field after
	 * warning the user. Fields belonging to the inactive tab are neither checked nor copied.
	 */
	private RenderInformation createRenderInformation()
	{
		RenderInformation info = new RenderInformation();

		// Make the bad variables for the bad value fields
		String badValueVariables = "abcdeiloxyz";
		// Value fields exclude all formula letters, so they can hold numbers or expressions in the
		// animation variables. The z formula excludes x and y, and the x/y formulas exclude z.
		String badCFormulaVariables = "deiloxy";
		String badXYFormulaVariables = "eiloz";

		// The active tab picks one branch. The centre, width, iteration, bailout and smoothing
		// fields after the branch are checked for either tab.
		info.EquationType = TypeTabs.getSelectedIndex();
		
		// tab 0 is the complex plane
		if( info.EquationType == 0 )
		{
			// check Cformula for errors
			if( CheckFormula(Cformula, badCFormulaVariables, "z") == false )
			{
				return null;
			}
			else
			{
				// no errors, so go ahead and snag it
				info.Cformula = Cformula.getText();
			}

			// On the complex tab the flag means "fix z and range c".
			info.FixZ = FixZ.isSelected();

			// Numeric value fields are validated as formulas rather than with CheckDouble and are
			// stored as raw text, so they may contain animation variables.
			if( CheckFormula(ZReal, badValueVariables, "real part of z") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.ZReal = ZReal.getText();
			}

			if( CheckFormula(ZImag, badValueVariables, "imaginary part of z") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.ZImag = ZImag.getText();
			}
			if( CheckFormula(CReal, badValueVariables, "real part of c") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.CReal = CReal.getText();
			}

			if( CheckFormula(CImag, badValueVariables, "imaginary part of c") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.CImag = CImag.getText();
			}
		}

		
		// tab 1 is the real plane
		else if( info.EquationType == 1 )
		{
			if( CheckFormula(Xformula, badXYFormulaVariables, "x") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.Xformula = Xformula.getText();
			}

			if( CheckFormula(Yformula, badXYFormulaVariables, "y") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.Yformula = Yformula.getText();
			}

			// The same FixZ field is reused on the real tab to mean "fix (x, y) and range (c, d)".
			info.FixZ = FixXY.isSelected();

			if( CheckFormula(XVal, badValueVariables, "value of x") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.XVal = XVal.getText();
			}

			if( CheckFormula(YVal, badValueVariables, "value of y") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.YVal = YVal.getText();
			}
			if( CheckFormula(CVal, badValueVariables, "value of c") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.CVal = CVal.getText();
			}

			if( CheckFormula(DVal, badValueVariables, "value of d") == false )
				return null;
			else
			{
				// no errors, so go ahead and snag it
				info.DVal = DVal.getText();
			}
		}
	

		// now, the rest of the fields that are used
		if( CheckFormula(CenterX, badValueVariables, "value of the x center") == false )
			return null;
		else
		{
			// no errors, so go ahead and snag it
			info.CenterX = CenterX.getText();
		}

		// Like CenterX, this is checked for either tab, in display order, so the first bad field
		// is the one that receives focus.
		if( CheckFormula(CenterY, badValueVariables, "value of the y center") == false )
			return null;
		else
		{
			// no errors, so go ahead and snag it
			info.CenterY = CenterY.getText();
		}
		if( CheckFormula(Width, badValueVariables, "value of the width") == false )
			return null;
		else
		{
			// no errors, so go ahead and snag it
			info.Width = Width.getText();
		}
		if( CheckFormula(MaxIter, badValueVariables, "value of the maximum iteration") == false )
			return null;
		else
		{
			// no errors, so go ahead and snag it
			info.MaxIter = MaxIter.getText();
		}
		if( CheckFormula(BailoutRadius, badValueVariables, "value of the bailout radius") == false )
			return null;
		else
		{
			// no errors, so go ahead and snag it
			info.BailoutRadius = BailoutRadius.getText();
		}
	
		// Combo box choices are stored as indexes, the same values setInformation expects back.
		info.RenderPlane = RenderPlane.getSelectedIndex();
		info.BailoutMode = BailoutMode.getSelectedIndex();
		
		
		/*********************************************************************/
		// Now get the stuff that is particular to the animation sequence

		// first, check the SmoothDegree
		if( CheckFormula(SmoothDegree, badValueVariables, "value of the smoothing degree") == false )
			return null;
		else
		{
			// no errors, so go ahead and snag it
			info.SmoothDegree = SmoothDegree.getText();
		}
		
		
		


		// The cast holds because the spinner model was created with int arguments, and the model's
		// limits keep the value between 5 and 1000000.
		info.AnimationFrames = (Integer)AnimationFrames.getValue();
		info.PadWithZeros = PadWithZeros.isSelected();
		// Trimming means a name of only spaces is treated as missing.
		info.BaseName = BaseName.getText().trim();


		if( info.BaseName.equalsIgnoreCase("") )
		{
			Warning("Must have a base filename.", "No Base Filename");
			return null;
		}
		
		// finally, the file extension
		info.fileExtension = "png";
		
		// Defaults to "png". The group always has a selection, so exactly one branch overrides it.
		if( PngFile.isSelected() == true )
			info.fileExtension = "png";
		else if ( JpgFile.isSelected() == true )
			info.fileExtension = "jpg";
		else if ( BmpFile.isSelected() == true )
			info.fileExtension = "bmp";
		
		
		// low level checks that the start and end values are numbers
		boolean validNumber = true;
		// Each panel's start value is checked before its end value, and the loop stops at the
		// first failure. CheckDouble has already shown the warning and moved focus.
		for(int i = 0; i < VariablePanels.size() && validNumber; ++i)
		{
			validNumber = CheckDouble( VariablePanels.get(i).getStartValueTextField(), VariablePanels.get(i).getVariableName() + " start value");
			if( validNumber == true )
				validNumber = CheckDouble( VariablePanels.get(i).getEndValueTextField(), VariablePanels.get(i).getVariableName() + " end value");
		}
		
		if( validNumber == false)
		{
			// if it did not go all the way through, then there was a problem
			return null;
		}
		else
		{
			// Parsing here cannot fail for values that just passed CheckDouble, which also rewrote
			// them into parseable form.
			for(int j = 0; j < VariablePanels.size(); ++j)
			{
				AnimationVariableInformation varinfo = new AnimationVariableInformation();
				varinfo.varname = VariablePanels.get(j).getVariableName();
				varinfo.UpdateMode = VariablePanels.get(j).getIncrementMode();
				varinfo.startVal = Double.parseDouble(VariablePanels.get(j).getStartValueText());
				varinfo.endVal = Double.parseDouble(VariablePanels.get(j).getEndValueText());
				info.varsinfo.add(varinfo);
			}
		}
		

		// Only variables that appear in this string are range-checked below, so panels for unused
		// letters may hold any numbers.
		String AllVariables = info.getAllVariables();

		// now check for exponent with start val 0
		for(int j = 0; j < info.varsinfo.size(); ++j)
		{
			AnimationVariableInformation varinfo = info.varsinfo.get(j);

			if(AllVariables.indexOf(varinfo.varname) >= 0 )
			{
				// Mode 1 is the mode the warnings call an exponential increment.
				if(varinfo.UpdateMode == 1)
				{
					// A zero start is rejected for exponential mode, e.g. start 0 with end 10
					// fails here before the sign check runs.
					if( varinfo.startVal == 0 )
					{
						Warning("Error in the numeric format of " +
								varinfo.varname + ".\nStart value cannot be 0 with an exponential increment.", "Numeric Format Error");
						return null;	
					}
				}
			}
		
		}
		
		for(int j = 0; j < info.varsinfo.size(); ++j)
		{
			AnimationVariableInformation varinfo = info.varsinfo.get(j);

			if(AllVariables.indexOf(varinfo.varname) >= 0 )
			{
				if(varinfo.UpdateMode == 1)
				{
					// Negative values at either end are rejected for exponential mode, e.g. start
					// 1 with end -2 fails.
					if( varinfo.startVal < 0 || varinfo.endVal < 0 )
					{
						Warning("Error in the numeric format of " +
								varinfo.varname + ".\nStart and end values must be positive\nwith an exponential increment.", "Numeric Format Error");
						return null;	
					}
				}
			}
		}
		
		// All checks passed, and varsinfo holds one entry per variable panel in VarList order.
		return info;
	}
	/**
	 * Shows a modal warning over this dialog and returns only after the user dismisses it.
	 */
	public void Warning(String message, String title)
	{
		JOptionPane.showMessageDialog(this,
				message, title,
				JOptionPane.WARNING_MESSAGE);
	}
}
