/*
 * Holds the settings for one render in serializable form, keeping most values as unparsed formula
 * strings. The constructor sets every string to empty, AnimationFrames to 100, FixZ to true and
 * the mode fields to 0. getAllVariables runs each formula field through getFormulaVariableList and
 * joins the results.
 */
import java.io.Serializable;
import java.util.ArrayList;

public class RenderInformation implements Serializable{

	// Formula Tab
	public String Cformula;
	public String Xformula;
	public String Yformula;
	public boolean FixZ;
	public String ZReal;
	public String ZImag;
	public String CReal;
	public String CImag;
	public String XVal;
	public String YVal;
	public String CVal;
	public String DVal;

	// Fractal Scaling Tab
	public String CenterX;
	public String CenterY;
	public String Width;
	public String MaxIter;
	public String BailoutRadius;
	
	// File Info for Animation
	public String fileExtension;
	public int AnimationFrames;
	public boolean PadWithZeros;
	public String BaseName;

	public String SmoothDegree;
	
	//Animation Stuff
	public ArrayList <AnimationVariableInformation> varsinfo;
	
	//Fractal Type
	public int EquationType;
	public int RenderPlane;
	
	//Bailout Mode
	public int BailoutMode;
	
	public RenderInformation(){
		Cformula="";
		Xformula="";
		Yformula="";
		FixZ=true;
		ZReal="";
		ZImag="";
		CReal="";
		CImag="";
		XVal="";
		YVal="";
		CVal="";
		DVal="";
		// Fractal Scaling Tab
		CenterX="";
		CenterY="";
		Width="";
		MaxIter="";
		BailoutRadius="";
		// File Info for Animation
		fileExtension="";
		// Default frame count for an animation when none is set.
		AnimationFrames=100;
		PadWithZeros=false;
		BaseName="";
		SmoothDegree="";
		varsinfo=new ArrayList <AnimationVariableInformation> ();
		EquationType=0;
		RenderPlane=0;
		BailoutMode=0;
		
	}
	
	/**
	 * Parses the text with ExpFormula and joins its variable names. Any exception, such as one
	 * from unparsable or empty text, returns an empty string, so a bad field simply contributes
	 * nothing.
	 */
	public String getFormulaVariableList(String formula){
		try{
			ExpFormula f = new ExpFormula(formula);
			String retstr = "";
			ArrayList varlist = f.getVariableList();			
			for (int i = 0; i < varlist.size(); i++) {											
				// Names are joined with no separator; for example, a list of "a" and "b" gives
				// "ab".
				retstr += (String) varlist.get(i);
			}
			return retstr;
		}catch (Exception e){
			return "";
		}
	}
	
	/**
	 * The animation file fields and varsinfo are not scanned; only the formula and scaling strings
	 * are. getFormulaVariableList already catches its own exceptions.
	 */
	public String getAllVariables(){
			
		String AllVariables="";
		try{
			// Variable lists are concatenated without separators
			AllVariables+=getFormulaVariableList(Cformula);
			AllVariables+=getFormulaVariableList(Xformula);
			AllVariables+=getFormulaVariableList(Yformula);
			AllVariables+=getFormulaVariableList(ZReal);
			AllVariables+=getFormulaVariableList(ZImag);
			AllVariables+=getFormulaVariableList(CReal);
			AllVariables+=getFormulaVariableList(CImag);		
			AllVariables+=getFormulaVariableList(XVal);
			AllVariables+=getFormulaVariableList(YVal);
			AllVariables+=getFormulaVariableList(CVal);
			AllVariables+=getFormulaVariableList(DVal);
			// Fractal Scaling Tab
			AllVariables+=getFormulaVariableList(CenterX);
			AllVariables+=getFormulaVariableList(CenterY);
			AllVariables+=getFormulaVariableList(Width);
			AllVariables+=getFormulaVariableList(MaxIter);
			AllVariables+=getFormulaVariableList(BailoutRadius);
			AllVariables+=getFormulaVariableList(SmoothDegree);
			return AllVariables;
		}catch(Exception e){
			return "";
		}
	}

	
}
