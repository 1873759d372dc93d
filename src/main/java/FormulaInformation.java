import java.io.Serializable;

public class FormulaInformation implements Serializable
{
	// FractalExplorer Formula Information
	public String Cformula = "";
	public String Xformula = "";
	public String Yformula = "";
	public boolean FixZ    = true;
	public double ZReal    = 0.0;
	public double ZImag    = 0.0;
	public double CReal    = 0.0;
	public double CImag    = 0.0;
	public double XVal     = 0.0;
	public double YVal     = 0.0;
	public double CVal     = 0.0;
	public double DVal     = 0.0;

	// Frame Information
	public double CenterX = 0.0;
	public double CenterY = 0.0;
	public double Width   = 0.0;

	// Math Information
	public int MaxIter      = 0;
	public double BailoutRadius = 0.0;

	// Equation Information
	public int EquationType = 0;
	public int RenderPlane = 0;
	public int BailoutMode = 0;


	// Returns true if the equations defined by the two
	// formula info sets provided are the same
	public boolean equals(FormulaInformation rhs)
	{
		if(rhs == null)     return false;

		// Check the basic equation parameters
		if(EquationType    != rhs.EquationType)    return false;
		// Types other than 0 and 1 skip every formula and start-value check below, so only the
		// frame and iteration settings decide equality for them.
		if(RenderPlane != rhs.RenderPlane) return false;
		if(BailoutMode != rhs.BailoutMode) return false;
		if(FixZ != rhs.FixZ) return false;


		// Check the formulas of C Plane Equations for matches
		//   also check for matching Z or C
		if(EquationType == 0)
		{
			// Condition out spaces
			String str1 = Cformula;
			// Formulas must be non-null. Only case and plain spaces are ignored, so "Z^2 + C"
			// matches "z^2+c" but a tab still makes them differ.
			String str2 = rhs.Cformula;
			str1 = str1.toLowerCase();
			str1 = str1.replaceAll(" ", "");
			str2 = str2.toLowerCase();
			str2 = str2.replaceAll(" ", "");

			// Check for a match
			if(!(str1.equals(str2)))  return false;

			// Check for Matching Z or C
			if(FixZ)
			{
				// Only the fixed pair is compared; the other pair ranges over the plane, so its
				// stored values never affect equality.
				if(ZReal != rhs.ZReal) return false;
				if(ZImag != rhs.ZImag) return false;
			}
			else
			{
				if(CReal != rhs.CReal) return false;
				if(CImag != rhs.CImag) return false;
			}
		}

		// Check the formulas of XY Plane Equations for matches
		//   also check for matching initial parameters
		else if(EquationType == 1)
		{
			// Condition out spaces
			String str1 = Xformula;
			String str2 = rhs.Xformula;
			str1 = str1.toLowerCase();
			str1 = str1.replaceAll(" ", "");
			str2 = str2.toLowerCase();
			str2 = str2.replaceAll(" ", "");

			// Check for a formula match
			if(!(str1.equals(str2)))  return false;


			str1 = Yformula;
			str2 = rhs.Yformula;
			str1 = str1.toLowerCase();
			str1 = str1.replaceAll(" ", "");
			str2 = str2.toLowerCase();
			str2 = str2.replaceAll(" ", "");

			if(!(str1.equals(str2)))   return false;

			// Check for Matching X,Y or C,D
			if(FixZ)
			{
				// Same rule as the complex case: with FixZ set, c and d are ignored, otherwise x
				// and y are.
				if(XVal != rhs.XVal) return false;
				if(YVal != rhs.YVal) return false;
			}
			else
			{
				if(CVal != rhs.CVal) return false;
				if(DVal != rhs.DVal) return false;
			}
		}

		// Check frame parameters
		if(CenterX != rhs.CenterX) return false;
		// Exact double comparison: 0.0 equals -0.0, while a NaN field makes the objects unequal
		// even to themselves.
		if(CenterY != rhs.CenterY) return false;
		if(Width   != rhs.Width) return false;

		// Check Math Information
		if(MaxIter != rhs.MaxIter) return false;
		if(BailoutRadius != rhs.BailoutRadius) return false;

		// If we made it this far, they are the same
		return true;
	}


	// Display Formatted summary of the current formula info
	// To be used in equation list
	public String ListDisplayString()
	{
		String retstr = "";

		if(EquationType == 0)
		{
			retstr += "z = " + Cformula;
			// Any nonzero RenderPlane is shown as the inverse plane.
			if(RenderPlane == 0)
				retstr += " | C Plane";
			else
				retstr += " | Inverse C Plane";
		}
		else if(EquationType == 1)
		{
			retstr += "x = " + Xformula + " | ";
			retstr += "y = " + Yformula;

			if(RenderPlane == 0)
				retstr += " | (x, y) Plane";
			else
				retstr += " | Inverse (x, y) Plane";
		}

		// Reached for every type, so an unknown type lists only width and iteration count.
		retstr += " | Width = " + Width;
		retstr += " | Max Iter = " + MaxIter;

		return retstr;
	}


	// Multi-line information string describing the formula info
	@Override
	public String toString()
	{
		String retstr = "";


		if(EquationType == 0)
		{
			if(RenderPlane == 0)
				retstr += "Graphing on Complex Plane\n";
			else
				retstr += "Graphing on Inverse Complex Plane\n";

			retstr += "z = " + Cformula + "\n";

			if(FixZ)
			{
				retstr += "Fixed z, c ranges over plane.\n";
				// A negative imaginary part prints as "+ -1.5 i".
				retstr += "z = " + ZReal + " + " + ZImag + " i\n";
			}
			else
			{
				retstr += "Fixed c, z ranges over plane.\n";
				retstr += "C = " + CReal + " + " + CImag + " i\n";
			}

			retstr += "Center = " + CenterX + " + " + CenterY + " i\n";
		}
		else if(EquationType == 1)
		{
			if(RenderPlane == 0)
				retstr += "Graphing on (x, y) Plane\n";
			else
				retstr += "Graphing on Inverse (x, y) Plane\n";

			retstr += "x = " + Xformula +"\n";
			retstr += "y = " + Yformula + "\n";

			if(FixZ)
			{
				retstr += "Fixed (x, y), (c, d) ranges over plane.\n";
				retstr += "x = " + XVal + "     y = " + YVal + "\n";
			}
			else
			{
				retstr += "Fixed (c, d), (x, y) ranges over plane.\n";
				retstr += "c = " + CVal + "     d = " + DVal + "\n";
			}

			retstr += "Center = (" + CenterX + ", " + CenterY + ")" + "\n";
		}

		// Other parameters
		retstr += "Width = " + Width + "\n";
		retstr += "Maximum Iteration = " + MaxIter + "\n";
		retstr += "Bailout Radius = " + BailoutRadius + "\n";

		// Any nonzero BailoutMode is reported as convergence.
		if(BailoutMode == 0)
			retstr += "Escape Bailout\n";
		else
			retstr += "Convergence Bailout\n";


		return retstr;
	}
}
