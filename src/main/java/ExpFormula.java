import java.util.ArrayList;

/**
 * Parses an algebraic formula in complex variables into a tree of ExpTreenode once, then
 * evaluates that tree for given variable values.
 * <p>
 * Numbers are written as Java writes doubles ("2", "-0.75", "1.0E-4"). Variables are single
 * letters and case-insensitive. i, e and pi are constants. The operators are + - * / and ^, where
 * ^ binds tightest and is right-associative, unary minus and parentheses. Functions are the
 * ComplexNumber methods that take no argument, written name(argument). Spaces are ignored.
 * A malformed formula throws SyntaxErrorException.
 */
public class ExpFormula
{
	// The function names, each the name of a ComplexNumber method.
	private static final String[] FUNCTIONS={
		"exp","log","sin","cos","tan","cot","sec","csc",
		"sinh","cosh","tanh","coth","sech","csch",
		"asin","acos","atan","acot","asec","acsc",
		"asinh","acosh","atanh","acoth","asech","acsch",
		"sign","zeron","conj","re","im","negate","invert"};
	
	private ExpTreenode root;
	private ArrayList variables=new ArrayList();
	
	// Parser state: the formula without spaces and the position being read.
	private String text;
	private int pos;
	
	public ExpFormula(String formula)
	{
		text=formula.replaceAll("\\s","");
		pos=0;
		
		root=parseSum();
		
		if(pos<text.length())
		{
			if(text.charAt(pos)==')')
			{
				throw new SyntaxErrorException("Missing opening parenthesis");
			}
			throw new SyntaxErrorException("Incorrect number of operands at: "+text.substring(pos));
		}
	}
	
	/**
	 * The names of the variables used, in lower case, each once, in the order they first occur.
	 */
	public ArrayList getVariableList()
	{
		return variables;
	}
	
	/**
	 * True when the formula is z^n + c (or c + z^n) with n a number.
	 */
	public boolean isMandType()
	{
		return getMandTypeExponent()!=null;
	}
	
	/**
	 * The exponent n of a z^n + c formula, or null when the formula is not of that form.
	 */
	public ComplexNumber getMandTypeExponent()
	{
		if(!root.op_str.equals("+"))
		{
			return null;
		}
		ExpTreenode power=root.left;
		ExpTreenode other=root.right;
		if(!isVariable(other,"c"))
		{
			power=root.right;
			other=root.left;
		}
		if(isVariable(other,"c") && power.op_str.equals("^") && isVariable(power.left,"z") && power.right.op_str.equals("#"))
		{
			return power.right.num;
		}
		return null;
	}
	
	private boolean isVariable(ExpTreenode node, String name)
	{
		return node.op_str.equals(name) && node.left==null;
	}
	
	/**
	 * vals holds [String name, ComplexNumber value] pairs; names match ignoring case. A variable
	 * of the formula that has no value throws IllegalArgumentException.
	 */
	public ComplexNumber evaluate(ArrayList vals)
	{
		return evaluate(root,vals);
	}
	
	private ComplexNumber evaluate(ExpTreenode node, ArrayList vals)
	{
		String op=node.op_str;
		
		if(op.equals("#"))
		{
			return node.num;
		}
		if(op.length()==1 && Character.isLetter(op.charAt(0)))
		{
			for(int i=0;i<vals.size();i++)
			{
				ArrayList valline=(ArrayList)vals.get(i);
				if(op.equalsIgnoreCase((String)valline.get(0)))
				{
					return (ComplexNumber)valline.get(1);
				}
			}
			throw new IllegalArgumentException("No value for the variable "+op);
		}
		
		ComplexNumber l=evaluate(node.left,vals);
		
		switch(op)
		{
			case "+": return l.add(evaluate(node.right,vals));
			case "-": return l.subtract(evaluate(node.right,vals));
			case "*": return l.multiply(evaluate(node.right,vals));
			case "/": return l.divide(evaluate(node.right,vals));
			case "^":
				// An integer exponent leaf uses repeated multiplication; any other power uses
				// the principal value exp(p log z).
				if(node.right.expon && node.right.num.isReal() && node.right.num.getReal()==Math.rint(node.right.num.getReal()))
				{
					return l.pow((long)node.right.num.getReal());
				}
				return l.pow(evaluate(node.right,vals));
			case "exp": return l.exp();
			case "log": return l.log();
			case "sin": return l.sin();
			case "cos": return l.cos();
			case "tan": return l.tan();
			case "cot": return l.cot();
			case "sec": return l.sec();
			case "csc": return l.csc();
			case "sinh": return l.sinh();
			case "cosh": return l.cosh();
			case "tanh": return l.tanh();
			case "coth": return l.coth();
			case "sech": return l.sech();
			case "csch": return l.csch();
			case "asin": return l.asin();
			case "acos": return l.acos();
			case "atan": return l.atan();
			case "acot": return l.acot();
			case "asec": return l.asec();
			case "acsc": return l.acsc();
			case "asinh": return l.asinh();
			case "acosh": return l.acosh();
			case "atanh": return l.atanh();
			case "acoth": return l.acoth();
			case "asech": return l.asech();
			case "acsch": return l.acsch();
			case "sign": return l.sign();
			case "zeron": return l.zeron();
			case "conj": return l.conj();
			case "re": return l.re();
			case "im": return l.im();
			case "negate": return l.negate();
			case "invert": return l.invert();
		}
		throw new SyntaxErrorException("Unknown operator "+op);
	}
	
	// sum := product (('+' | '-') product)*
	private ExpTreenode parseSum()
	{
		ExpTreenode node=parseProduct();
		while(pos<text.length() && (text.charAt(pos)=='+' || text.charAt(pos)=='-'))
		{
			String op=""+text.charAt(pos++);
			node=new ExpTreenode(op,null,node,parseProduct());
		}
		return node;
	}
	
	// product := signed (('*' | '/') signed)*
	private ExpTreenode parseProduct()
	{
		ExpTreenode node=parseSigned();
		while(pos<text.length() && (text.charAt(pos)=='*' || text.charAt(pos)=='/'))
		{
			String op=""+text.charAt(pos++);
			node=new ExpTreenode(op,null,node,parseSigned());
		}
		return node;
	}
	
	// signed := '-' power | power. A second minus is an operator used as an operand.
	private ExpTreenode parseSigned()
	{
		if(pos<text.length() && text.charAt(pos)=='-')
		{
			pos++;
			ExpTreenode node=parsePower();
			if(node.op_str.equals("#"))
			{
				// 0 - n keeps a zero imaginary part +0, so (-1)^0.5 is i and not -i.
				return new ExpTreenode(ComplexNumber.makeZero().subtract(node.num));
			}
			return new ExpTreenode("negate",null,node,null);
		}
		return parsePower();
	}
	
	// power := operand ('^' signed)?, so 2^3^2 is 2^(3^2) and 2^-5 is allowed.
	private ExpTreenode parsePower()
	{
		ExpTreenode node=parseOperand();
		if(pos<text.length() && text.charAt(pos)=='^')
		{
			pos++;
			ExpTreenode exponent=parseSigned();
			if(exponent.op_str.equals("#"))
			{
				exponent.expon=true;
			}
			node=new ExpTreenode("^",null,node,exponent);
		}
		return node;
	}
	
	// operand := number | constant | variable | function '(' sum ')' | '(' sum ')'
	private ExpTreenode parseOperand()
	{
		if(pos>=text.length())
		{
			throw new SyntaxErrorException("Incorrect number of operands");
		}
		char ch=text.charAt(pos);
		
		if(ch=='(')
		{
			pos++;
			ExpTreenode node=parseSum();
			expectClosingParen();
			return node;
		}
		if(Character.isDigit(ch) || ch=='.')
		{
			return parseNumber();
		}
		if(Character.isLetter(ch))
		{
			int start=pos;
			while(pos<text.length() && Character.isLetter(text.charAt(pos)))
			{
				pos++;
			}
			String name=text.substring(start,pos).toLowerCase();
			
			if(pos<text.length() && text.charAt(pos)=='(' && isFunction(name))
			{
				pos++;
				ExpTreenode node=new ExpTreenode(name,null,parseSum(),null);
				expectClosingParen();
				return node;
			}
			if(name.equals("pi"))
			{
				return new ExpTreenode(new ComplexNumber(Math.PI));
			}
			if(name.equals("e"))
			{
				return new ExpTreenode(new ComplexNumber(Math.E));
			}
			if(name.equals("i"))
			{
				return new ExpTreenode(ComplexNumber.makeI());
			}
			if(name.length()==1)
			{
				if(!variables.contains(name))
				{
					variables.add(name);
				}
				return new ExpTreenode(name);
			}
			throw new SyntaxErrorException("Not an operator, function name, variable name, or number: "+name);
		}
		throw new SyntaxErrorException("Operator used as operand: "+ch);
	}
	
	// Digits with an optional point, then an optional exponent such as E-4.
	private ExpTreenode parseNumber()
	{
		int start=pos;
		while(pos<text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos)=='.'))
		{
			pos++;
		}
		if(pos<text.length() && (text.charAt(pos)=='e' || text.charAt(pos)=='E'))
		{
			int exp=pos+1;
			if(exp<text.length() && (text.charAt(exp)=='+' || text.charAt(exp)=='-'))
			{
				exp++;
			}
			if(exp<text.length() && Character.isDigit(text.charAt(exp)))
			{
				pos=exp;
				while(pos<text.length() && Character.isDigit(text.charAt(pos)))
				{
					pos++;
				}
			}
		}
		try
		{
			return new ExpTreenode(new ComplexNumber(Double.parseDouble(text.substring(start,pos))));
		}
		catch(NumberFormatException e)
		{
			throw new SyntaxErrorException("Not a number: "+text.substring(start,pos));
		}
	}
	
	private void expectClosingParen()
	{
		if(pos>=text.length() || text.charAt(pos)!=')')
		{
			throw new SyntaxErrorException("Missing closing parenthesis");
		}
		pos++;
	}
	
	private static boolean isFunction(String name)
	{
		for(int i=0;i<FUNCTIONS.length;i++)
		{
			if(FUNCTIONS[i].equals(name))
			{
				return true;
			}
		}
		return false;
	}
}
