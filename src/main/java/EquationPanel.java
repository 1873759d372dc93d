/*
 * Builds a Swing panel where the user edits a fractal's iteration formula and view settings, and
 * converts between those widgets and a FormulaInformation record. Two tabs hold the two equation
 * kinds: a single complex formula in z and c, or a pair of real formulas for x and y with
 * parameters c and d. Each tab has a radio pair choosing which quantity is held fixed at the typed
 * values. Shared rows below the tabs give the center, width, iteration limit, bailout radius,
 * bailout mode and plane. getInformationForRender validates the fields, warning through the parent
 * FractalGenerator and returning null on the first failure, while getInformation copies values
 * leniently and setInformation and setDefaultInformation write them back.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every widget field is created in setupPanel, which the constructor runs, so all other methods
 * rely on construction having finished.
 */
public class EquationPanel extends JPanel
{
    public ClassLoader cl = this.getClass().getClassLoader();
    /*------Variables----*/
    private JTabbedPane TypeTabs;
 
    /**
     * Formula texts: Cformula belongs to the complex tab, Xformula and Yformula to the real tab;
     * all three keep their text whichever tab is selected.
     */
    private JTextField Cformula;
    private JTextField Xformula;
    private JTextField Yformula;
    
    /**
     * FixZ/FixC and FixXY/FixCD are two separate button groups; setInformation drives both from
     * one FixZ flag so the pairs stay matched.
     */
    private JRadioButton FixZ;
    private JRadioButton FixC;
 
    private JRadioButton FixXY;
    private JRadioButton FixCD;
    
    
    /**
     * Fixed-value inputs: ZReal/ZImag and CReal/CImag feed the complex tab, XVal/YVal and
     * CVal/DVal the real tab; setZ and setC pick the pair by the selected tab.
     */
    private JTextField ZReal;
    private JTextField ZImag;
    private JTextField CReal;
    private JTextField CImag;
    private JTextField XVal;
    private JTextField YVal;
    private JTextField CVal;
    private JTextField DVal;
    
    private JTextField CenterX;
    private JTextField CenterY;
    private JTextField Width;
    /**
     * MaxIter is a spinner bounded in setupPanel, unlike the other numeric inputs, which are free
     * text checked later by CheckDouble.
     */
    private JSpinner MaxIter;
    private JTextField BailoutRadius;
    private JComboBox RenderPlane;
    private JComboBox BailoutMode;

    /**
     * Receives the validation warnings through Warning(message, title).
     */
    private FractalGenerator parent;

    
/*-----------------------------------------------------------
			 CONSTRUCTOR
 -----------------------------------------------------------*/
    public EquationPanel(FractalGenerator p)
    {
        super();
        // parent is assigned before setupPanel runs; setupPanel ends by calling
        // setDefaultInformation, and later validation warnings go to parent.
        parent=p;
        setupPanel();
    }
    
  /**
   * Pins the field to width w at its own preferred height by setting preferred, minimum and
   * maximum alike, so the X_AXIS BoxLayout rows cannot stretch or squeeze it; with w=110 the
   * number boxes all get the same 110-pixel width.
   */
  public void SizeTextBoxWidth(JTextField tf, int w)
  {
    Dimension tempdim=tf.getPreferredSize();
    tf.setPreferredSize(new Dimension(w, tempdim.height));
    tf.setMaximumSize(new Dimension(w, tempdim.height));
    tf.setMinimumSize(new Dimension(w, tempdim.height));
    
  }  
    
  /**
   * Builds the widget tree once: the complex and real option panels go into two tabs, the shared
   * rows are stacked under the tabs, and the whole stack sits at NORTH of a BorderLayout wrapper
   * so spare height collects below instead of spreading the rows apart.
   */
  private void setupPanel()
  {
    this.setBorder(BorderFactory.createTitledBorder(" Generating Formula & Options "));
    this.setLayout(new BorderLayout());
    int NumberBoxwidth=110;
    
    JPanel ComplexOptionsPanel=new JPanel();
    ComplexOptionsPanel.setLayout(new BoxLayout(ComplexOptionsPanel, BoxLayout.Y_AXIS));
    
        JPanel CformulaLine=new JPanel();
        CformulaLine.setLayout(new BoxLayout(CformulaLine, BoxLayout.X_AXIS));
        CformulaLine.add(new javax.swing.JLabel("  z = "));
        Cformula=new JTextField("z^2 + c");
        CformulaLine.add(Cformula);
      ComplexOptionsPanel.add(CformulaLine);
      
      FixZ=new JRadioButton("Fix z, range c: ");
      JPanel FixZLine=new JPanel();
      FixZLine.setLayout(new BoxLayout(FixZLine, BoxLayout.X_AXIS));
      FixZLine.add(FixZ);
        FixZLine.add(new JLabel("z = "));
        ZReal=new JTextField("0.0");
        SizeTextBoxWidth(ZReal, NumberBoxwidth);
        FixZLine.add(ZReal);
        FixZLine.add(new JLabel(" + "));
        ZImag=new JTextField("0.0");
         SizeTextBoxWidth(ZImag, NumberBoxwidth);
        FixZLine.add(ZImag);
        FixZLine.add(new JLabel(" i "));
        FixZLine.add(Box.createHorizontalGlue());
  
      FixC=new JRadioButton("Fix c, range z: ");
      JPanel FixCLine=new JPanel();
      FixCLine.setLayout(new BoxLayout(FixCLine, BoxLayout.X_AXIS));
      FixCLine.add(FixC);
      FixCLine.add(new JLabel("c = "));
      CReal=new JTextField("0.0");
       SizeTextBoxWidth(CReal, NumberBoxwidth);
      FixCLine.add(CReal);
      FixCLine.add(new JLabel(" + "));
      CImag=new JTextField("0.0");
      SizeTextBoxWidth(CImag, NumberBoxwidth);
      FixCLine.add(CImag);
      FixCLine.add(new JLabel(" i "));
 
      // Grouping makes FixZ and FixC mutually exclusive, so selecting FixZ here leaves exactly one
      // of them chosen.
      ButtonGroup FixCZ_Group=new ButtonGroup();
        FixCZ_Group.add(FixC);
        FixCZ_Group.add(FixZ);
        FixZ.setSelected(true);
 
      FixCLine.add(Box.createHorizontalGlue());
  
      ComplexOptionsPanel.add(FixZLine);
      ComplexOptionsPanel.add(FixCLine);

      ComplexOptionsPanel.add(Box.createVerticalGlue());

      // Wrapping at NORTH keeps the Y_AXIS panel at its preferred height inside the tab rather
      // than filling it.
      JPanel ComplexOptionsPanelContainer=new JPanel();
      ComplexOptionsPanelContainer.setLayout(new BorderLayout());
      ComplexOptionsPanelContainer.add(ComplexOptionsPanel, BorderLayout.NORTH);

//-----------------------------------------
// setup Non complex formula panel here.
//-----------------------------------------
    JPanel RealOptionsPanel=new JPanel();
    RealOptionsPanel.setLayout(new BoxLayout(RealOptionsPanel, BoxLayout.Y_AXIS));
    
        JPanel XformulaLine=new JPanel();
        XformulaLine.setLayout(new BoxLayout(XformulaLine, BoxLayout.X_AXIS));
        XformulaLine.add(new javax.swing.JLabel("  x = "));
        Xformula=new JTextField("x^2 - y^2 + c");
        XformulaLine.add(Xformula);
        
        JPanel YformulaLine=new JPanel();
        YformulaLine.setLayout(new BoxLayout(YformulaLine, BoxLayout.X_AXIS));
        YformulaLine.add(new javax.swing.JLabel("  y = "));
        Yformula=new JTextField("2*x*y + d");
        YformulaLine.add(Yformula);
        
        RealOptionsPanel.add(XformulaLine);
        RealOptionsPanel.add(YformulaLine);
        
        FixXY=new JRadioButton("Fix (x, y), range (c, d): ");
        JPanel FixXYLine=new JPanel();
        FixXYLine.setLayout(new BoxLayout(FixXYLine, BoxLayout.X_AXIS));
        FixXYLine.add(FixXY);
        FixXYLine.add(new JLabel("x = "));
        XVal=new JTextField("0.0");
         SizeTextBoxWidth(XVal, NumberBoxwidth);
        FixXYLine.add(XVal);
        FixXYLine.add(new JLabel("   y = "));
        YVal=new JTextField("0.0");
         SizeTextBoxWidth(YVal, NumberBoxwidth);
        FixXYLine.add(YVal);
        FixXYLine.add(Box.createHorizontalGlue());
        
        FixCD=new JRadioButton("Fix (c, d), range (x, y): ");
        JPanel FixCDLine=new JPanel();
        FixCDLine.setLayout(new BoxLayout(FixCDLine, BoxLayout.X_AXIS));
        FixCDLine.add(FixCD);
        FixCDLine.add(new JLabel("c = "));
        CVal=new JTextField("0.0");
         SizeTextBoxWidth(CVal, NumberBoxwidth);
        FixCDLine.add(CVal);
        FixCDLine.add(new JLabel("   d = "));
        DVal=new JTextField("0.0");
         SizeTextBoxWidth(DVal, NumberBoxwidth);
        FixCDLine.add(DVal);
        FixCDLine.add(Box.createHorizontalGlue());
        
        // Same exclusivity for the real tab, with FixXY chosen at start.
        ButtonGroup FixXY_Group=new ButtonGroup();
        FixXY_Group.add(FixXY);
        FixXY_Group.add(FixCD);
        FixXY.setSelected(true);
        
        RealOptionsPanel.add(FixXYLine);
        RealOptionsPanel.add(FixCDLine);
        
        
        
      JPanel RealOptionsPanelContainer=new JPanel();
      RealOptionsPanelContainer.setLayout(new BorderLayout());
      RealOptionsPanelContainer.add(RealOptionsPanel, BorderLayout.NORTH);
//-----------------------------------------
// setup complete !
//-----------------------------------------
     
      JPanel formulaPanel=new JPanel();
      
      // CREATE TABED PANEL HERE
      // Tab for Complex equations.
      // Tab for non - complex equations.
      TypeTabs=new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
      // Tab order fixes the indexes 0 for complex and 1 for real; setZ and setC also branch on
      // this index.
      TypeTabs.addTab("Complex Plane", ComplexOptionsPanelContainer);
      TypeTabs.addTab("Real Plane", RealOptionsPanelContainer);
      
        TypeTabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
            }
        });
      
      formulaPanel.setLayout(new BoxLayout(formulaPanel, BoxLayout.Y_AXIS));
      formulaPanel.add(TypeTabs);
      
      
      JPanel CenterPointLabelLine=new JPanel();
            CenterPointLabelLine.setLayout(new BoxLayout(CenterPointLabelLine, BoxLayout.X_AXIS));
            CenterPointLabelLine.add(new JLabel("Center: x = "));
            CenterX=new JTextField("0.0");
             SizeTextBoxWidth(CenterX, NumberBoxwidth);
            CenterPointLabelLine.add(CenterX);
            CenterPointLabelLine.add(new JLabel("  y = "));
            CenterY=new JTextField("0.0");
             SizeTextBoxWidth(CenterY, NumberBoxwidth);
            CenterPointLabelLine.add(CenterY);
            CenterPointLabelLine.add(Box.createHorizontalGlue());
      formulaPanel.add(new SmallVertSpace());
      formulaPanel.add(CenterPointLabelLine);
      
      
      
      JPanel WidthLabelLine=new JPanel();
       WidthLabelLine.setLayout(new BoxLayout(WidthLabelLine, BoxLayout.X_AXIS));
       WidthLabelLine.add(new JLabel("Width: "));
       Width=new JTextField("5.0");
        SizeTextBoxWidth(Width, NumberBoxwidth);
       WidthLabelLine.add(Width);
       WidthLabelLine.add(Box.createHorizontalGlue());
      formulaPanel.add(new SmallVertSpace());
      formulaPanel.add(WidthLabelLine);

   
    JPanel IterBailLabelLine=new JPanel();
     IterBailLabelLine.setLayout(new BoxLayout(IterBailLabelLine, BoxLayout.X_AXIS));
     IterBailLabelLine.add(new JLabel("Max. Iteration: "));
     // Starts at 100 and allows 5 to 1000000 in steps of 1; the spinner is then sized 10 pixels
     // narrower than the text boxes, 100 against 110.
     MaxIter=new JSpinner(new SpinnerNumberModel(100,5,1000000,1));
      Dimension tempdim=MaxIter.getPreferredSize();
    MaxIter.setPreferredSize(new Dimension(NumberBoxwidth-10, tempdim.height));
    MaxIter.setMinimumSize(new Dimension(NumberBoxwidth-10, tempdim.height));
    MaxIter.setMaximumSize(new Dimension(NumberBoxwidth-10, tempdim.height));
    
     IterBailLabelLine.add(MaxIter);
     IterBailLabelLine.add(new JLabel("     Bailout Radius: "));
     BailoutRadius=new JTextField("4.0");
     SizeTextBoxWidth(BailoutRadius, NumberBoxwidth);
     IterBailLabelLine.add(BailoutRadius);
     IterBailLabelLine.add(Box.createHorizontalGlue());
    formulaPanel.add(new SmallVertSpace());
    formulaPanel.add(IterBailLabelLine);
    
    JPanel BailTypeLabelLine=new JPanel();
     BailTypeLabelLine.setLayout(new BoxLayout(BailTypeLabelLine, BoxLayout.X_AXIS));
     BailTypeLabelLine.add(new JLabel("Bailout Mode: "));
     BailoutMode=new JComboBox();
     // Item order defines the BailoutMode index: 0 for the first item, 1 for the second.
     BailoutMode.addItem("Escape");
     BailoutMode.addItem("Convergence");
     BailTypeLabelLine.add(BailoutMode);
     BailTypeLabelLine.add(new JLabel("    Plane: "));
     RenderPlane=new JComboBox();
     RenderPlane.addItem("Complex / (x, y)");
     RenderPlane.addItem("Inverse Complex / (x, y)");
     BailTypeLabelLine.add(RenderPlane);
     BailTypeLabelLine.add(Box.createHorizontalGlue());

    formulaPanel.add(new SmallVertSpace());
    formulaPanel.add(BailTypeLabelLine);
    
    formulaPanel.add(new SmallVertSpace());
    
    
    JPanel formulaPanelPack=new JPanel();
    formulaPanelPack.setLayout(new BorderLayout());
    formulaPanelPack.add(formulaPanel, BorderLayout.NORTH);
    this.add(formulaPanelPack, BorderLayout.CENTER);
    
    // Runs last because it writes into every field created above.
    setDefaultInformation();
  }
  
  /**
   * Enables or disables the whole panel tree, including the tabs, labels and the spinner's inner
   * parts.
   */
  public void setAllEnabled(boolean b)
  {
    enableComponents(this, b);
  }

  /**
   * Walks the tree depth-first, switching each child and then its own children, because Swing's
   * setEnabled on a container leaves its children unchanged.
   */
  public void enableComponents(Container container, boolean enable)
  {
    Component[] components = container.getComponents();
    for (Component component : components)
    {
      component.setEnabled(enable);
      if (component instanceof Container)
      {
        enableComponents((Container)component, enable);
      }
    }
  }  
  
  public void setWidth(double newWidth)
    {
      // Non-positive widths are ignored, and so is NaN because NaN > 0 is false; setWidth(0) keeps
      // the old text.
      if(newWidth > 0) Width.setText(""+newWidth);
    }
    
    public void setCenter(double x, double y)
    {
        // Values are written as Java's default double text, so 0.5 becomes "0.5"; nothing is
        // checked here.
        CenterX.setText(""+x);
        CenterY.setText(""+y);
    }
   
    public void setZ(double x, double y)
    {
       // On the complex tab (index 0) the point goes to ZReal/ZImag, otherwise to XVal/YVal, so
       // the other tab's values stay untouched.
       if (TypeTabs.getSelectedIndex()==0)
       {
         ZReal.setText(""+x);
         ZImag.setText(""+y);
       }
       else
       {
         XVal.setText(""+x);
         YVal.setText(""+y);
       }
    }
    
    public void setC(double x, double y)
    {
       // Same tab rule as setZ: CReal/CImag on the complex tab, CVal/DVal on the real tab.
       if (TypeTabs.getSelectedIndex()==0)
       {
         CReal.setText(""+x);
         CImag.setText(""+y);
       }
       else
       {
         CVal.setText(""+x);
         DVal.setText(""+y);
       }       
    }
    
  /**
   * Blank text counts as 0. On success the field is rewritten with the parsed value in Java's
   * form, so " 1e2 " becomes "100.0" and the caller's later Double.parseDouble of the same text
   * succeeds. On failure it warns using name, moves focus to the field and leaves the typed text.
   */
  private boolean CheckDouble(JTextField tf, String name)
  {
    // returns true if value in textbox is convertable to double.
    double val=0;
    String valstr=tf.getText().trim();
    if (valstr.equals("")) valstr="0";
    try
    {
      val=Double.parseDouble(valstr);
      tf.setText(""+val);
      return true;
    }
    catch (Exception e)
    {
      parent.Warning("Error in the numeric format of "+name+".", "Numeric Format Error");
      tf.requestFocus();
      return false;
    }
  }
 
  /**
   * Same pattern as CheckDouble with Integer.parseInt: blank becomes "0", " 42 " is rewritten as
   * "42", and a decimal such as "4.5" fails with a warning.
   */
  private boolean CheckInt(JTextField tf, String name)
  {
    // returns true if value in textbox is convertable to int.
    int val=0;
    String valstr=tf.getText().trim();
    if (valstr.equals("")) valstr="0";
    try
    {
      val=Integer.parseInt(valstr);
      tf.setText(""+val);
      return true;
    }
    catch (Exception e)
    {
      parent.Warning("Error in the numeric format of "+name+".", "Numeric Format Error");
      tf.requestFocus();
      return false;
    }
  }
  
  /**
   * Validates the selected tab's fields, then the shared ones, in a fixed order; the first bad
   * field gets a warning and focus and the method returns null, so callers must check for null.
   * Fields of the unselected tab are neither checked nor copied, and CheckDouble may rewrite field
   * text along the way.
   */
  public FormulaInformation getInformationForRender()
  {
    FormulaInformation info=new FormulaInformation();
    
    // The tab index is the equation type: 0 is complex, 1 is real, following the addTab order in
    // setupPanel. Reordering the tabs changes what the stored types mean.
    info.EquationType=TypeTabs.getSelectedIndex();
    if (info.EquationType==0)//complex
    {

    // CHECK ! ---------> Cformula is properly constructed and correct.
    String cform=Cformula.getText();
    try
        {
          // Constructed only to test the syntax; the instance is dropped, and any exception means
          // the formula is rejected.
          new ExpFormula(cform);
        }
    catch (Exception e)
    {
      parent.Warning("Syntax Error in the z formula.", "Syntax Error");
      Cformula.requestFocus();
      return null;  
    }

    boolean varsOK=true;
    // A variable name is rejected when it occurs in this string, so single letters d through y
    // fail while a, b, c and z pass; "x" is found at index 20 and rejected, "z" gives -1 and is
    // kept. Names are lowercased first, so "Z" is kept as well.
    String badvarsZC="defghijklmnopqrstuvwxy";
    // This is parsed a second time outside the try. It relies on the parse above having succeeded
    // with the same text.
    ExpFormula f=new ExpFormula(cform);
    ArrayList varlist=f.getVariableList();
    for (int i=0; i<varlist.size(); i++)
        {
          String teststr=(String)varlist.get(i);
          teststr=teststr.toLowerCase();
          if (badvarsZC.indexOf(teststr)>=0) varsOK=false;    
        }
    if (varsOK==false)
    {
      parent.Warning("Syntax Error in the z formula, \nonly variables z, c, a, and b can be used.", "Syntax Error");
      Cformula.requestFocus();
      return null;  
    }
    info.Cformula=cform;
    
    // This one field holds the complex tab's FixZ choice; the real branch stores FixXY in the same
    // field.
    info.FixZ=FixZ.isSelected();
 
// CHECK! -------------> ZReal is a properly formed double & convert to double --------
    if (!CheckDouble(ZReal, "real part of z")) return null;
    info.ZReal=Double.parseDouble(ZReal.getText());
// CHECK! -------------> ZImag is a properly formed double & convert to double --------
    if (!CheckDouble(ZImag, "imaginary part of z")) return null;
    info.ZImag=Double.parseDouble(ZImag.getText());

// CHECK! -------------> CReal is a properly formed double & convert to double --------
    if (!CheckDouble(CReal, "real part of c")) return null;
    info.CReal=Double.parseDouble(CReal.getText());
// CHECK! -------------> CImag is a properly formed double & convert to double --------
    if (!CheckDouble(CImag, "imaginary part of c")) return null;
    info.CImag=Double.parseDouble(CImag.getText());

    }
    else if (info.EquationType==1)//real
    {

    // CHECK ! ---------> Xformula is properly constructed and correct.
    String xform=Xformula.getText();
    try
        {
          new ExpFormula(xform);
        }
    catch (Exception e)
    {
      parent.Warning("Syntax Error in the x formula.", "Syntax Error");
      Xformula.requestFocus();
      return null;  
    }
    boolean varsOK=true;
    // Here a, b, c, d, x and y pass; "z" is found at index 19 and rejected, while "x" gives -1.
    String badvarsXYCD="efghijklmnopqrstuvwz";
    ExpFormula f=new ExpFormula(xform);
    ArrayList varlist=f.getVariableList();
    for (int i=0; i<varlist.size(); i++)
        {
          String teststr=(String)varlist.get(i);
          teststr=teststr.toLowerCase();
          if (badvarsXYCD.indexOf(teststr)>=0) varsOK=false;
        }
    if (varsOK==false)
    {
      parent.Warning("Syntax Error in the x formula, \nonly variables x, y, c, d, a, and b can be used.", "Syntax Error");
      Xformula.requestFocus();
      return null;  
    }
    
     // The y formula gets the same syntax test and variable rule as the x formula, with its own
     // warnings and focus.
     String yform=Yformula.getText();
        try
        {
          f=new ExpFormula(yform);
        }
    catch (Exception e)
    {
      parent.Warning("Syntax Error in the y formula.", "Syntax Error");
      Yformula.requestFocus();
      return null;  
    }
    varsOK=true;
    f=new ExpFormula(yform);
    varlist=f.getVariableList();
    for (int i=0; i<varlist.size(); i++)
        {
          String teststr=(String)varlist.get(i);
          teststr=teststr.toLowerCase();
          if (badvarsXYCD.indexOf(teststr)>=0) varsOK=false;
        }
    if (varsOK==false)
    {
      parent.Warning("Syntax Error in the y formula, \nonly variables x, y, c, d, a, and b can be used.", "Syntax Error");
      Yformula.requestFocus();
      return null;  
    }
    
    
    // Both formulas are stored only after both have passed.
    info.Xformula=xform;
    info.Yformula=yform;
    
    info.FixZ=FixXY.isSelected();
 
// CHECK! -------------> XVal is a properly formed double & convert to double --------
    if (!CheckDouble(XVal, "value of x")) return null;
    info.XVal=Double.parseDouble(XVal.getText());
// CHECK! -------------> YVal is a properly formed double & convert to double --------
    if (!CheckDouble(YVal, "value of y")) return null;
    info.YVal=Double.parseDouble(YVal.getText());

// CHECK! -------------> CVal is a properly formed double & convert to double --------
    if (!CheckDouble(CVal, "value of c")) return null;
    info.CVal=Double.parseDouble(CVal.getText());
// CHECK! -------------> DVal is a properly formed double & convert to double --------
    if (!CheckDouble(DVal, "value of d")) return null;
    info.DVal=Double.parseDouble(DVal.getText());

    }

// CHECK! -------------> CenterX is a properly formed double & convert to double --------
    if (!CheckDouble(CenterX, "value of the x center")) return null;
    info.CenterX=Double.parseDouble(CenterX.getText());
// CHECK! -------------> CenterY is a properly formed double & convert to double --------
    if (!CheckDouble(CenterY, "value of the y center")) return null;
    info.CenterY=Double.parseDouble(CenterY.getText());
// CHECK! -------------> Width is a properly formed double & convert to double --------
    if (!CheckDouble(Width, "value of the width")) return null;
    info.Width=Double.parseDouble(Width.getText());
    
    // Commits any typed spinner text to the model; a failed commit is ignored, so the spinner's
    // last accepted value is read.
    try{MaxIter.commitEdit();} catch (Exception e) { }
    int maximumiter=((Integer)MaxIter.getValue()).intValue();
    info.MaxIter=maximumiter;
     
// CHECK! -------------> BailoutRadius is a properly formed double & convert to double --------
    if (!CheckDouble(BailoutRadius, "value of the bailout radius")) return null;
    info.BailoutRadius=Double.parseDouble(BailoutRadius.getText());
    
    // These indexes follow the addItem order in setupPanel.
    info.RenderPlane=RenderPlane.getSelectedIndex();
    info.BailoutMode=BailoutMode.getSelectedIndex();

    // These range checks run after all fields are copied, so a malformed center, width or radius
    // is reported before them.
    if (info.MaxIter<1)
    {
      parent.Warning("The maximum iteration must be at least 1.", "Numeric Error");
      MaxIter.requestFocus();
      return null;
    }
    if (info.BailoutRadius<=0)
    {
      parent.Warning("The bailout radius must be greater than 0.", "Numeric Error");
      BailoutRadius.requestFocus();
      return null;
    }
    
    return info;
  }

  /**
   * Copies the fields of both tabs without validation, warnings or rewriting text; a value that
   * fails to parse is skipped and keeps what FormulaInformation held after construction, so "abc"
   * in Width leaves info.Width at that value.
   */
  public FormulaInformation getInformation()
  {
    FormulaInformation info=new FormulaInformation();
    info.EquationType=TypeTabs.getSelectedIndex();
    info.Cformula=Cformula.getText();

    // FixZ takes the radio of the selected tab only, matching getInformationForRender.
    if (info.EquationType==0) info.FixZ=FixZ.isSelected();
    else info.FixZ=FixXY.isSelected();

    try
    {
      info.ZReal=Double.parseDouble(ZReal.getText());
    }
    catch (Exception e) { }

    try
    {
      info.ZImag=Double.parseDouble(ZImag.getText());
    }
    catch (Exception e) { }

    try
    {
    info.CReal=Double.parseDouble(CReal.getText());
    }
    catch (Exception e) { }
    
    try
    {
    info.CImag=Double.parseDouble(CImag.getText());
    }
    catch (Exception e) { }
    
    try
    {
      info.Xformula=Xformula.getText();
    }
    catch (Exception e){ }

    try
    {
      info.Yformula=Yformula.getText();
    }
    catch (Exception e){ }

    try
    {
      info.XVal=Double.parseDouble(XVal.getText());
    }
    catch (Exception e) { }
    
    try
    {
    info.YVal=Double.parseDouble(YVal.getText());
    }
    catch (Exception e) { }
    
    try
      {
      info.CVal=Double.parseDouble(CVal.getText());
      }
    catch (Exception e) { }

    try
    {
      info.DVal=Double.parseDouble(DVal.getText());
    }
    catch (Exception e) { }

    try
    {
      info.CenterX=Double.parseDouble(CenterX.getText());
    }
    catch (Exception e) { }

    try
    {
      info.CenterY=Double.parseDouble(CenterY.getText());
    }
    catch (Exception e) { }

    try
    {
    info.Width=Double.parseDouble(Width.getText());
    }
    catch (Exception e) { }

    try
    {
    // Reads the model value without commitEdit, so spinner text still being typed is not included.
    info.MaxIter=((Integer)MaxIter.getValue()).intValue();
    }
    catch (Exception e) { }
  
    try
    {
      info.BailoutRadius=Double.parseDouble(BailoutRadius.getText());
    }
    catch (Exception e) { }
  
    info.RenderPlane=RenderPlane.getSelectedIndex();
    info.BailoutMode=BailoutMode.getSelectedIndex();
  
    return info;
  }
  
  /**
   * Writes every field of both tabs from info, with both radio pairs following the single FixZ
   * flag. The indexes must be valid for Swing: RenderPlane, BailoutMode and EquationType each 0 or
   * 1, or the setSelectedIndex calls throw. The tab is selected last, after all fields are filled.
   */
  public void setInformation(FormulaInformation info)
  {
    Cformula.setText(info.Cformula);
    Xformula.setText(info.Xformula);
    Yformula.setText(info.Yformula);
    
    if (info.FixZ==true)
    {
      FixZ.setSelected(true);
      FixXY.setSelected(true);
    }
    else
    {
      FixC.setSelected(true);
      FixCD.setSelected(true);
    }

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
    ((JSpinner.DefaultEditor)MaxIter.getEditor()).getTextField().setValue(Integer.valueOf(info.MaxIter));
    RenderPlane.setSelectedIndex(info.RenderPlane);
    BailoutMode.setSelectedIndex(info.BailoutMode);
    TypeTabs.setSelectedIndex(info.EquationType);
  }
  
  /**
   * Restores the starting state: the three default formulas, every fixed value and the center at
   * 0.0, width 5.0, bailout radius 4.0, 100 iterations, the first item of each combo box and the
   * complex tab.
   */
  public void setDefaultInformation()
  {
    Cformula.setText("z^2 + c");
    Xformula.setText("x^2 - y^2 + c");
    Yformula.setText("2*x*y + d");
    FixZ.setSelected(true);
    FixXY.setSelected(true);
    ZReal.setText("0.0");
    ZImag.setText("0.0");
    CReal.setText("0.0");
    CImag.setText("0.0");
    XVal.setText("0.0");
    YVal.setText("0.0");
    CVal.setText("0.0");
    DVal.setText("0.0");
    CenterX.setText("0.0");
    CenterY.setText("0.0");
    Width.setText("5.0");
    BailoutRadius.setText("4.0");
    ((JSpinner.DefaultEditor)MaxIter.getEditor()).getTextField().setValue(Integer.valueOf(100));
    RenderPlane.setSelectedIndex(0);
    BailoutMode.setSelectedIndex(0);
    TypeTabs.setSelectedIndex(0);
  }
  
  /**
   * Resets only the center text; the width and formulas keep their values.
   */
  public void setCenterToOrigin()
  {
     CenterX.setText("0.0"); 
     CenterY.setText("0.0");
  }
  
  public void setWidthToDefault()
  {
    // 5.0 matches the width set by setupPanel and setDefaultInformation.
    Width.setText("5.0");
  }
}
