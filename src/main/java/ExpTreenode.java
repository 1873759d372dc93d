public class ExpTreenode implements Cloneable
{
	// The operator string used at this node.
	// The operators of common ComplexNumbers are the same as ComplexNumber Classes
	public String op_str; 

	// If this is a leaf node, ExpTreenode returns num
	public ComplexNumber num; 

	// ExpTreenode left and right subtrees.
	public ExpTreenode left; 
	public ExpTreenode right;

	// Boolean flag used to indicate wether this subtree is an
	// exponent to another subtree
	// This should only be used for subtrees with a root of op_str = "#"
	public boolean expon = false;

	
	// Construct a tree with a given string but does not initialize the
	// Complex Number.
	// This is the general use constructor, note that the ComplexNumber
	// is null.
	public ExpTreenode(String s)
		{this(s, null, null, null);}


	// Construct a tree with a given Complex Number to be stored in num.
	// The root is assumed to be a leaf, i.e. op_str = "#"
	public ExpTreenode(ComplexNumber n)
		{this("#", n, null, null);}


	// Constructs a tree with a given operator string, Complex Number,
	// and left and right subtrees.
	public ExpTreenode(String s, ComplexNumber n, ExpTreenode l, ExpTreenode r)
	{
		op_str = s;
		num = n;
		left = l;
		right = r;
		expon = false;
	}

	// Constructs a tree with a given operator string, Complex Number,
	// and left and right subtrees.  Allows to specify if the tree is
	// an exponent.  Does not check wether the tree is a leaf tree
	public ExpTreenode(String s, boolean e, ComplexNumber n,
			ExpTreenode l, ExpTreenode r)
	{
		op_str = s;
		num = n;
		left = l;
		right = r;
		expon = e;
	}
	
	
	// Returns a copy of the tree
	@Override
	public synchronized ExpTreenode clone()
	{
		// Deep copy: children are cloned recursively, and num is cloned only when present, since
		// operator nodes built from a string carry a null num.
		if(num != null)
			return new ExpTreenode(op_str, expon, num.clone(),
				left != null ? left.clone() : null, 
				right != null ? right.clone() : null);
		else
			return new ExpTreenode(op_str, expon, null,
				left != null ? left.clone() : null, 
				right != null ? right.clone() : null);
	}


	// Returns true if the two trees are equivilant
    public boolean equals(ExpTreenode t)
	{
		// This overloads rather than overrides equals(Object), so hash-based collections and calls
		// typed as Object still compare by identity.
		if(t == null)
			return false;

		boolean leftEqual  = false;
		boolean rightEqual = false;
		
		// A child missing on both sides counts as equal; missing on only one side leaves the flag
		// false.
		if(left != null && t.left != null)
			leftEqual = left.equals(t.left);
		else if(left == null && t.left == null)
			leftEqual = true;
		if(right != null && t.right != null)
			rightEqual = right.equals(t.right);
		else if(right == null && t.right == null)
			rightEqual = true;
		// op_str must be non-null on this node; operators match ignoring case.
		if(leftEqual && rightEqual && op_str.equalsIgnoreCase(t.op_str)
				&& (num == null ? t.num == null : num.equals(t.num)) && expon == t.expon)
			return true;

		return false;
	}
}
