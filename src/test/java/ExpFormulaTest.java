/*
 * Unit tests for ExpFormula, run without the GUI. They cover parsing and evaluation, precedence,
 * constants and functions, the variable list, syntax errors and recognition of the z^n + c form,
 * plus a check of ComplexNumber equality. vals builds the list of [name, value] lists that
 * evaluate expects, and eval parses and evaluates in a single call.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ExpFormulaTest
{
	static ArrayList vals(Object... nameValuePairs)
	{
		ArrayList vals=new ArrayList();
		for(int i=0;i<nameValuePairs.length;i+=2)
		{
			// Arguments alternate between names and values; an odd count makes nameValuePairs[i+1]
			// throw.
			vals.add(new ArrayList(Arrays.asList(nameValuePairs[i],nameValuePairs[i+1])));
		}
		return vals;
	}

	static void assertValue(double re, double im, ComplexNumber c)
	{
		// An absolute tolerance of 1e-9 on each part.
		assertEquals(re,c.getReal(),1e-9,"real part of "+c);
		assertEquals(im,c.getImag(),1e-9,"imaginary part of "+c);
	}

	static ComplexNumber eval(String formula, Object... nameValuePairs)
	{
		return new ExpFormula(formula).evaluate(vals(nameValuePairs));
	}

	@Test
	void defaultFormulasParseAndEvaluate()
	{
		ComplexNumber z=new ComplexNumber(1,2), c=new ComplexNumber(0.5,-1);
		// (1+2i)^2 + c = -3+4i + 0.5-i
		assertValue(-2.5,3,eval("z^2 + c","z",z,"c",c));
		// Names match ignoring case, in the formula and in the value list.
		assertValue(-2.5,3,eval("Z^2 + C","z",z,"C",c));
		ComplexNumber x=new ComplexNumber(3,0), y=new ComplexNumber(2,0), d=new ComplexNumber(1,0);
		assertValue(9-4+0.5,0,eval("x^2 - y^2 + c","x",x,"y",y,"c",new ComplexNumber(0.5,0)));
		// 2*3*2 + 1 = 13.
		assertValue(13,0,eval("2*x*y + d","x",x,"y",y,"d",d));
		// Numbers in the forms Java writes doubles.
		assertValue(1.0E-4,0,eval("1.0E-4"));
		assertValue(2.5E7,0,eval("2.5E7"));
		assertValue(-0.75,0,eval("-0.75"));
	}

	@Test
	void precedenceAssociativityAndUnaryMinus()
	{
		ComplexNumber z=new ComplexNumber(3,0);
		assertValue(7,0,eval("1+2*3"));
		assertValue(9,0,eval("(1+2)*3"));
		assertValue(1,0,eval("8/4/2"));
		assertValue(1,0,eval("5-3-1"));
		// ^ binds tighter than * and unary minus, and groups from the right.
		assertValue(18,0,eval("2*3^2"));
		// This is 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
		assertValue(512,0,eval("2^3^2"));
		// The minus negates 9, giving -9, not (-3)^2.
		assertValue(-9,0,eval("-z^2","z",z));
		assertValue(-6,0,eval("2*-z","z",z));
		// parseSigned turns -5 into a single integer exponent leaf, so repeated multiplication
		// gives 1/32.
		assertValue(1.0/32,0,eval("2^-5"));
		// A non-integer exponent goes through the principal value.
		assertValue(2,0,eval("4^0.5"));
		// (-1) is a leaf built as 0 - 1, so log(-1) is iπ and exp(0.5·iπ) is i.
		assertValue(0,1,eval("(-1)^0.5"));
	}

	@Test
	void functionsAndConstants()
	{
		ComplexNumber z=new ComplexNumber(0.3,-0.7);
		assertValue(-1,0,eval("i^2"));
		assertValue(Math.E,0,eval("e"));
		assertValue(Math.PI,0,eval("PI"));
		assertValue(z.exp().getReal(),z.exp().getImag(),eval("exp(z)","z",z));
		assertValue(z.sin().getReal(),z.sin().getImag(),eval("SIN(z)","z",z));
		assertValue(z.acsch().getReal(),z.acsch().getImag(),eval("acsch(z)","z",z));
		// asec(2) = acos(1/2) = π/3.
		assertValue(Math.PI/3,0,eval("asec(2)"));
		assertValue(0.3,0.7,eval("conj(z)","z",z));
		assertValue(-0.7,0,eval("im(z)","z",z));
		ComplexNumber inv=z.invert();
		assertValue(inv.getReal(),inv.getImag(),eval("invert(z)","z",z));
		// Functions nest and take whole expressions.
		assertValue(1,0,eval("sin(pi/2)^2 + cos(pi/2)^2 + log(exp(0))"));
	}

	@Test
	void equalNumbersAreEqualObjects()
	{
		Object a=new ComplexNumber(0.0,1), b=new ComplexNumber(-0.0,1);
		// The sign of a zero real part is ignored by equals and by hashCode, so the set keeps one
		// element.
		assertEquals(a,b);
		assertEquals(1,new HashSet<>(Arrays.asList(a,b)).size());
	}

	@Test
	void variableListNamesEachVariableOnceInLowerCase()
	{
		assertEquals(Arrays.asList("z","c"),new ExpFormula("Z*z + C*z - c").getVariableList());
		// Constants and function names are not variables, and neither is a number's exponent.
		assertEquals(Arrays.asList("k"),new ExpFormula("e^(i*pi) * sin(k) + 1.0E-4").getVariableList());
		assertTrue(new ExpFormula("2.5").getVariableList().isEmpty());
	}

	@Test
	void variableWithoutValueThrows()
	{
		// q has no value, and the IllegalArgumentException thrown is a RuntimeException.
		assertThrows(RuntimeException.class,()->eval("z+q","z",ComplexNumber.makeOne()));
	}

	@Test
	void malformedFormulasThrowSyntaxError()
	{
		// In "2^--5" the second minus reaches parseOperand. "foo(z)" and "sin z", which becomes
		// "sinz" once spaces are removed, are multi-letter names that are not functions followed
		// by '('. In "z(2)" a '(' is left over after z. "1.2.3" fails Double.parseDouble.
		for(String bad : new String[]{"x++2-5","(blighty)","2^--5","(x+y","((x+y)/5))","","  ","z^2 +","foo(z)","z(2)","1.2.3","sin z"})
		{
			assertThrows(SyntaxErrorException.class,()->new ExpFormula(bad),bad);
		}
	}

	@Test
	void mandelbrotTypeIsRecognised()
	{
		ExpFormula f=new ExpFormula("z^2 + c");
		assertTrue(f.isMandType());
		assertValue(2,0,f.getMandTypeExponent());
		// c is on the left here, so the check goes through the swapped branch, and 3.5 shows that
		// the exponent need not be an integer.
		ExpFormula g=new ExpFormula("C + Z^3.5");
		assertTrue(g.isMandType());
		assertValue(3.5,0,g.getMandTypeExponent());
		// Each fails one condition: the operator is -, the root's right side is 1, z*z is not a
		// power, c is not a number, or x is not z.
		for(String other : new String[]{"z^2 - c","z^2 + c + 1","z*z + c","z^c + c","c*exp(z)","x^2 + c"})
		{
			assertFalse(new ExpFormula(other).isMandType(),other);
		}
	}
}
