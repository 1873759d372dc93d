/*
 * Builds a Swing options panel: a gradient panel sized from the constructor's width and height
 * sits at the top, padded by thin blank labels, and below it is a stack of rows. The rows hold a
 * stripe density spinner, two mutually exclusive interpolation radio buttons and an interpolation
 * degree spinner. The constructor stores the size and then calls setupPanel, which creates every
 * widget once. The getters read the widgets' current state directly, and the color scheme comes
 * from the gradient panel.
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

/******************************************************************************
 *  A panel with options for stripe density, interpolation and color.
 ******************************************************************************/
public class StripeColorSelectionPanel extends JPanel
{
    /**
     * Stored by the constructor only so setupPanel can size the gradient panel from it.
     */
    private int width;
    private int height;
    
    /**
     * Package-visible; created in setupPanel and consulted by getColorScheme.
     */
    GradientCreationPanel gradientIteration;
    /**
     * Both buttons share one ButtonGroup, so at most one is selected; getStripeSmoothMode maps
     * them to 0 or 1.
     */
    private JRadioButton LinearInterp;
    private JRadioButton CatmullRomSpline;
     
    /**
     * Holds Double values because its model is built from double arguments, which the cast in
     * getLinearSmoothDegree relies on.
     */
    private JSpinner SmoothDegree;
    /**
     * Holds Integer values from an int model limited to 1..3, matching the cast in
     * getStripeDensity.
     */
    private JSpinner StripeDensity;

    
    
    public StripeColorSelectionPanel(int w, int h) {
        width  = w;
        height = h;
        setupPanel();
    }
    
    

/**
 * Must run after width and height are assigned, since the gradient panel is built from them.
 */
public void setupPanel() {
      
      setLayout(new BorderLayout());
           
       //SMALL IMAGE and color gradient
       JPanel IterationColorPanelLine = new JPanel();
       IterationColorPanelLine.setLayout( new BoxLayout( IterationColorPanelLine,
                                           BoxLayout.X_AXIS ) );
       // Blank labels on both sides pad the gradient horizontally inside the X-axis box.
       IterationColorPanelLine.add( new JLabel(" ") );

       
       gradientIteration = new GradientCreationPanel( width,height );

       IterationColorPanelLine.add( gradientIteration, BorderLayout.CENTER );
       IterationColorPanelLine.add( new JLabel(" ") );
    
       JPanel IterationColorPanelLineVert = new JPanel();
       IterationColorPanelLineVert.setLayout( new BoxLayout( IterationColorPanelLineVert,
                                           BoxLayout.Y_AXIS ) );
       JLabel smallvertSpace = new JLabel();                                    
       // A 4-point font makes this blank label a thin vertical gap rather than a full text line.
       smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
       smallvertSpace.setText(" ");                                    
       IterationColorPanelLineVert.add( smallvertSpace );
       IterationColorPanelLineVert.add( IterationColorPanelLine );
       // A new label is needed because a Swing component has only one parent, so re-adding the
       // first one would move it rather than copy it.
       smallvertSpace = new JLabel();                                    
       smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
       smallvertSpace.setText(" ");                                    
       IterationColorPanelLineVert.add( smallvertSpace );
       
       
/**** Options */
	JPanel DensityLine = new JPanel();
        DensityLine.setLayout( new BoxLayout( DensityLine,
                                              BoxLayout.X_AXIS ) );
	DensityLine.add( new JLabel(" Stripe Density: ") );
	      
	StripeDensity = new JSpinner(new SpinnerNumberModel(1,1,3,1));  // int init, min, max, step
	Dimension tempdim = StripeDensity.getPreferredSize();
	// Fixing the preferred, minimum and maximum width at 50 keeps BoxLayout from stretching the
	// spinner across the row, while the height keeps its natural value.
	StripeDensity.setPreferredSize(new Dimension( 50,tempdim.height ));
	StripeDensity.setMinimumSize(new Dimension( 50,tempdim.height ));
	StripeDensity.setMaximumSize(new Dimension( 50,tempdim.height ));
	DensityLine.add(StripeDensity);
	// Glue takes up the extra width so the label and spinner stay left-aligned.
	DensityLine.add(Box.createHorizontalGlue());

        LinearInterp = new JRadioButton("Linear Interpolation");
        CatmullRomSpline = new JRadioButton("Catmull-Rom Spline Interpolation");
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(LinearInterp);
        modeGroup.add(CatmullRomSpline);
    
        // Linear is the default, so getStripeSmoothMode returns 0 until the user picks the spline.
        LinearInterp.setSelected(true);	
    
	JPanel LinearLine = new JPanel();
        LinearLine.setLayout( new BoxLayout( LinearLine, BoxLayout.X_AXIS ) );
	LinearLine.add(LinearInterp);
	LinearLine.add(Box.createHorizontalGlue());

	JPanel SplineSmoothLine = new JPanel();
        SplineSmoothLine.setLayout( new BoxLayout( SplineSmoothLine, BoxLayout.X_AXIS ) );
	SplineSmoothLine.add(CatmullRomSpline);
	SplineSmoothLine.add(Box.createHorizontalGlue());
	
	JPanel DegreeLine = new JPanel();
        DegreeLine.setLayout( new BoxLayout( DegreeLine, BoxLayout.X_AXIS ) );
	DegreeLine.add(new JLabel(" Interpolation Degree: "));
	      
	// Starts at 2.0 and allows 1.1 to 10000 in steps of 0.01.
	SmoothDegree = new JSpinner(new SpinnerNumberModel(2.0,1.1,10000,.01));  
	tempdim = SmoothDegree.getPreferredSize();
	// At 90 pixels it is wider than the density spinner, leaving room for decimal values.
	SmoothDegree.setPreferredSize(new Dimension( 90,tempdim.height ));
	SmoothDegree.setMinimumSize(new Dimension( 90,tempdim.height ));
	SmoothDegree.setMaximumSize(new Dimension( 90,tempdim.height ));
	DegreeLine.add(SmoothDegree);
	DegreeLine.add(Box.createHorizontalGlue());


	JPanel OptionsLineVert = new JPanel();
        OptionsLineVert.setLayout( new BoxLayout( OptionsLineVert,
                                           BoxLayout.Y_AXIS ) );       
	OptionsLineVert.add(new JSeparator(SwingConstants.HORIZONTAL));
	OptionsLineVert.add(new SmallVertSpace(1));
	OptionsLineVert.add(DensityLine);
	OptionsLineVert.add(new SmallVertSpace(1));
        OptionsLineVert.add(new JSeparator(SwingConstants.HORIZONTAL));
	OptionsLineVert.add(new SmallVertSpace());
	OptionsLineVert.add(LinearLine);        
	OptionsLineVert.add(SplineSmoothLine);
        OptionsLineVert.add(DegreeLine);
	OptionsLineVert.add(new SmallVertSpace());
	OptionsLineVert.add(Box.createVerticalGlue());

        JPanel OptionsLineVertPack = new JPanel();
        OptionsLineVertPack.setLayout(new BorderLayout());
        // Putting the stack in NORTH of a BorderLayout wrapper keeps the rows at their preferred
        // heights at the top instead of stretching them to fill the center.
        OptionsLineVertPack.add(OptionsLineVert,BorderLayout.NORTH);

       
        add(IterationColorPanelLineVert,BorderLayout.NORTH);
	
	add(OptionsLineVertPack,BorderLayout.CENTER);
 }
 
   public int getStripeSmoothMode() { 
      // Returns 0 for linear and 1 for spline; the final else also yields 0 if neither button is
      // selected.
      if(LinearInterp.isSelected())     
  	return 0;
      else if(CatmullRomSpline.isSelected())     
  	return 1;
      else
        return 0;
   }

   public int getStripeDensity() { 
  	// Unboxes the spinner's Integer, which stays within the model's range of 1 to 3.
  	return ((Integer)StripeDensity.getValue());
   }

   public double getLinearSmoothDegree() {         
       // Reads the degree spinner whichever interpolation mode is selected.
       return ((Double)SmoothDegree.getValue());   
   }
   
   public ColorScheme getColorScheme () {  
       return gradientIteration.getColorScheme();
    }

}
