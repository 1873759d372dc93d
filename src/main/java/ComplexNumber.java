/**
 * Models a complex number as a pair of doubles, with arithmetic, elementary, inverse and
 * hyperbolic functions, and formatting. Each operation builds and returns a new instance; no
 * public method assigns the real or imaginary field after construction. The transcendental
 * functions are layered: almost all are built from exp, log, multiply and divide, with square
 * roots taken as pow by a complex one-half, so fixes in those core methods spread to every caller.
 * Most methods wrap their work in a try block that rethrows any exception as an
 * ArithmeticException with a method-specific message. In practice that is a NullPointerException
 * from a null argument, since double arithmetic itself never throws.
 */
public class ComplexNumber implements Cloneable {

  private double real = 0.0;
  private double imag = 0.0;

  // Constructors for complex numbers.
  public ComplexNumber () {
    real = 0.0;
    imag = 0.0;
  }

  public ComplexNumber (double r) {
    real = r;
    imag = 0.0;
  }

  /**
   * The flag chooses the axis: true puts r on the real part and false on the imaginary part, so
   * (2.0, false) gives 0 + 2i.
   */
  public ComplexNumber (double r, boolean realflag) {
    if (realflag == true) {
      real = r;
      imag = 0.0;
    } else {
      real = 0.0;
      imag = r;
    }
  }

  public ComplexNumber (double r, double i) {
    real = r;
    imag = i;
  }
  
  // Constants!
  public static ComplexNumber makeZero() {
    return new ComplexNumber(0.0, 0.0); 
  }
  public static ComplexNumber makeOne() {
    return new ComplexNumber(1.0, 0.0); 
  }
  public static ComplexNumber makeMinusOne() {
    return new ComplexNumber(-1.0, 0.0); 
  }
  public static ComplexNumber makeI() {
    return new ComplexNumber(0.0, 1.0); 
  }
  public static ComplexNumber makeMinusI() {
    return new ComplexNumber(0.0, -1.0); 
  }

  /**
   * Zeroes only the imaginary part, changing this instance in place; it is the only method apart
   * from the constructors that writes a field.
   */
  private void makeReal () {
    imag = 0.0;  // Did not do anything with the real part.
  }
  
  // Data access functions.
  public double getReal () { return real; }
  public double getImag () { return imag; }
  /**
   * Exact comparison with 0.0; -0.0 also passes, because == treats the two zeros as equal. Zero
   * counts as both real and imaginary.
   */
  public boolean isReal () { 
    if (imag == 0.0)
      return true;
    else
      return false;
  }
  public boolean isImag () { 
    if (real == 0.0)
      return true;
    else
      return false;
  }
  public boolean isZero () { 
    if ((real == 0.0) && (imag == 0.0)) 
      return true;
    else
      return false;
  }
  /**
   * Looks at the sign of the real part when it is nonzero and otherwise at the imaginary part,
   * which suits leading-minus formatting: (0, -2) gives true, (3, -2) gives false, and zero gives
   * false.
   */
  public boolean hasNegativeFirstTerm () {  // real term unless imag
    if (real != 0.0) 
      if (real < 0) 
        return true;
      else 
        return false;
    else if (imag != 0.0) 
      if (imag < 0) 
        return true;
      else 
        return false;
    else
      return false;
  }
  /**
   * True only when both parts are nonzero, which is when a printed form needs a joining plus or
   * minus sign.
   */
  public boolean hasTwoTerms () { 
    if ((real != 0.0) && (imag != 0.0))
      return true;
    else
      return false;
  }

  // Complex Arithmetic functions and methods.
  public ComplexNumber add (ComplexNumber n) {
    ComplexNumber retval = null;
    // Double addition cannot throw here; this block only turns a NullPointerException from a null
    // n into an ArithmeticException.
    try {
      retval = new ComplexNumber(real + n.getReal(), imag + n.getImag());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: add method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber subtract (ComplexNumber n) {
    ComplexNumber retval = null;
    try {
      retval = new ComplexNumber(real - n.getReal(), imag - n.getImag());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: subtract method numeric exception.");
    }
    return retval;
  }
  
  public ComplexNumber negate () {
    ComplexNumber retval = null;
    try {
      retval = new ComplexNumber(-real, -imag);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: negate method numeric exception.");
    }
    return retval;
  }
  
  public ComplexNumber conj () {
    ComplexNumber retval = null;
    try {
      retval = new ComplexNumber(real, -imag);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: conj method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber re () {
    ComplexNumber retval = null;
    try {
      retval = new ComplexNumber(real, 0.0);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: conj method numeric exception.");
    }
    return retval;
  }

  /**
   * Returns the imaginary part as a real number rather than as a multiple of i, so im of 3 + 4i is
   * 4 + 0i.
   */
  public ComplexNumber im () {
    ComplexNumber retval = null;
    try {
      retval = new ComplexNumber(imag, 0.0);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: conj method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber multiply (ComplexNumber n) {
    ComplexNumber retval = null;
    try {
      // Uses (a+bi)(c+di) = (ac - bd) + (ad + bc)i; for example (1+i)(1+i) = (1 - 1) + (1 + 1)i =
      // 2i.
      retval = new ComplexNumber(real*n.getReal() - imag*n.getImag(), 
                                 real*n.getImag() + imag*n.getReal());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: multiply method numeric exception.");
    }
    return retval;
  }
  
  public ComplexNumber divide (ComplexNumber n) {
    ComplexNumber retval = null;
    try {
      // Multiplies the numerator by the divisor's conjugate and divides by its squared modulus.
      // For (1+2i)/(3+4i): den = 25, r = 3 + 8 = 11 and i = 6 - 4 = 2, giving 0.44 + 0.08i.
      double den = n.getReal() * n.getReal() + n.getImag() * n.getImag();
      double r = real*n.getReal() + imag*n.getImag();
      double i = imag*n.getReal() - real*n.getImag();
      // A zero divisor makes den zero, so the parts become NaN or infinite instead of throwing,
      // and the catch block is not reached.
      r /= den;
      i /= den;
      retval = new ComplexNumber(r, i);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: divide method numeric exception.");
    }
    return retval;
  }
  
  /**
   * Scales both parts by a real divisor; d = 0 gives infinite or NaN parts rather than an
   * exception.
   */
  public ComplexNumber divide (double d) {
    ComplexNumber retval = null;
    try {
      double r = real / d;
      double i = imag / d;
      retval = new ComplexNumber(r, i);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: divide method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber invert () {
    ComplexNumber retval = null;
    try {
      // Computes 1/z through the complex divide, so zero yields NaN parts rather than an error.
      ComplexNumber one = makeOne();
      retval = one.divide(this);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: invert method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber pow (long p) {
    ComplexNumber retval;
    retval = makeOne();
    ComplexNumber base = clone();

    // Take care of 0 to the power of p cases.
    if (real == 0.0 && imag == 0.0) {
      // A zero base is settled before the loop: positive p gives zero, while negative p and p = 0
      // throw.
      if (p > 0)
        return ComplexNumber.makeZero();
      else if (p < 0)
        throw new ArithmeticException("Division by zero."); // Undefined
      else if (p == 0)
        throw new ArithmeticException("0^0 Undefined"); // Undefined
    }

    // Take care of 1 to the power p.
    if (real == 1.0 && imag == 0.0) {
      return ComplexNumber.makeOne();
    }

    // Negative powers.
    if (p < 0) {
      // Negative exponents raise the reciprocal to |p|; for example (2i)^-2 inverts to -0.5i, then
      // squares to -0.25.
      base = base.invert();
      p = -p;
    }

    // Positive powers and negative powers.
    try {
      // Repeated multiplication, so the cost grows linearly with p; (1+i)^2 goes 1, then 1+i, then
      // 2i.
      for (int i = 0; i < p; i++) {
        retval = retval.multiply(base);
      }
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: pow(int) method numeric exception.");
    }
    return retval;
  }

  /**
   * Used when a ComplexNumber is raised to a ComplexNumber power
   * @param p ComplexNumber
   * @return ComplexNumber
   */
  public ComplexNumber pow(ComplexNumber p) {
    ComplexNumber retval = new ComplexNumber();
    // A zero base returns zero for every exponent, including zero and negative ones, because
    // log(0) would otherwise be involved. This also lets the square roots in the inverse functions
    // return zero for a zero radicand.
    if (this.isZero())
      return ComplexNumber.makeZero();
    // Principal value exp(p·log z), so the result follows log's branch. For example, i^i =
    // exp(i·(π/2)i) = exp(-π/2), about 0.2079.
    try {
      // exp(p * log(this))
      retval = p.multiply(this.log()).exp();
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: pow(ComplexNumber) method numeric exception.");
    }
    return retval;
  }
 
  // ***************************************************************************
  // *** Complex version of Elementary Functions                             ***
  // ***************************************************************************

  /**
   * Calculate the logarithm of this ComplexNumber
   * @return ComplexNumber
   */
  public ComplexNumber log() {
    ComplexNumber retval = new ComplexNumber();
    try {
      // Principal logarithm: ln of the modulus plus i times the angle from atan2, which lies in
      // (-π, π]. For zero, Math.log(0) gives negative infinity rather than throwing.
      retval = new ComplexNumber(Math.log(this.mod()), this.arg());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: log method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber exp() {
    ComplexNumber retval = new ComplexNumber();
    // For 0 + πi, exp(0)·cos(π) = -1 and exp(0)·sin(π) is about 1e-16, so results on the axes can
    // carry small rounding residues.
    try {
      // in other words exp((a+bi)) = exp((a)) * ( cos() + i(sin) )
      retval = new ComplexNumber( Math.exp(real) * Math.cos(imag),
        Math.exp(real) * Math.sin(imag));
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: exp method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber sin() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber two = new ComplexNumber(2.0, 0.0);
    // Both exponentials go through the general multiply and exp; for real z the result's imaginary
    // part may be a tiny nonzero rounding value rather than exactly zero.
    try {
      // sin(z) = (exp(iz)-exp(-iz))/2i
      retval=this.multiply(ComplexNumber.makeI()).exp().
            subtract(this.multiply(ComplexNumber.makeMinusI()).exp()).
            divide(two.multiply(ComplexNumber.makeI()));
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: sin method numeric exception.");
    }
    return retval;
  }
  
  public ComplexNumber cos() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber two = new ComplexNumber(2.0, 0.0);
    try {
      // cos(z) = (exp(iz)+exp(-iz))/2
      retval=this.multiply(ComplexNumber.makeI()).exp().add(
             this.multiply(ComplexNumber.makeMinusI()).exp()).divide(two);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: cos method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber tan() {
    ComplexNumber retval = new ComplexNumber();
    try {
      // A cosine of zero makes the complex divide return NaN or infinite parts; cot, sec, csc,
      // tanh, coth, sech and csch behave the same at the zeros of their divisors.
      retval= this.sin().divide(this.cos());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: tan method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber cot() {
    ComplexNumber retval = new ComplexNumber();
    try {
      retval= this.cos().divide(this.sin());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: cot method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber sec() {
    ComplexNumber retval = new ComplexNumber();
    try {
      retval= ComplexNumber.makeOne().divide(this.cos());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: sec method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber csc() {
    ComplexNumber retval = new ComplexNumber();
    try {
      retval= ComplexNumber.makeOne().divide(this.sin());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: csc method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber sinh() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber two = new ComplexNumber(2.0, 0.0);
    // Multiplying by -1 through the complex multiply gives -z, then the two exponentials are
    // subtracted and halved.
    try {
      // sinh(z) = (exp(z) - exp(-z))/2
      retval=( this.exp().subtract(this.multiply(ComplexNumber.makeMinusOne()).exp()))
             .divide(two);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: sinh method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber cosh() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber two = new ComplexNumber(2.0, 0.0);
    try {
      // cosh(z) = (exp(z) + exp(-z))/2
      retval=( this.exp().add(this.multiply(ComplexNumber.makeMinusOne()).exp()) ).
              divide(two);
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: cosh method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber tanh() {
    ComplexNumber retval = new ComplexNumber();
    try {
      // tanh(z) = sinh(z)/cosh(z)
      retval= this.sinh().divide(this.cosh());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: tanh method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber coth() {
    ComplexNumber retval = new ComplexNumber();
    try {
      retval= this.cosh().divide(this.sinh());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: coth method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber sech() {
    ComplexNumber retval = new ComplexNumber();
    try {
      retval= makeOne().divide(this.cosh());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: sech method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber csch() {
    ComplexNumber retval = new ComplexNumber();
    try {
      retval= makeOne().divide(this.sinh());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: csch method numeric exception.");
    }
    return retval;
  }

// ***************************************************************************
// *** Complex version of Inverse Trigonometric Functions                  ***
// ***************************************************************************
  public ComplexNumber asin() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // Computes -i·log(iz + sqrt(1 - z²)), with the square root taken as pow(0.5). For z = 1 the
      // radicand is zero, so the root is zero and -i·log(i) = -i·(iπ/2) = π/2.
      ComplexNumber iz = makeI().multiply(this);
      ComplexNumber one_z2 = makeOne().subtract(this.pow(2));
      ComplexNumber sqrt_one_z2 = one_z2.pow(half);
      retval = makeMinusI().multiply(iz.add(sqrt_one_z2).log()); //log or ln
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: asin method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber acos() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // Computes -i·log(z + i·sqrt(1 - z²)); this.pow(2) takes the integer-power path, which needs
      // z to be nonzero only for exponents of zero or less, so squaring zero is fine.
      ComplexNumber one_z2 = makeOne().subtract(this.pow(2));
      ComplexNumber sqrt_one_z2 = one_z2.pow(half);
      ComplexNumber i_sqrt_one_z2 = makeI().multiply(sqrt_one_z2);
      retval = makeMinusI().multiply(this.add(i_sqrt_one_z2).log()); //log or ln
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: acos method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber atan() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber two = new ComplexNumber(2.0, 0.0);
    try {

      // 1/(2i) works out to -0.5i; the result is -0.5i·log((1 + iz)/(1 - iz)). At z = -i the
      // denominator is 2, and at z = i it is zero, so the divide gives NaN parts.
      ComplexNumber i_2 = makeOne().divide(makeI().multiply(two));
      ComplexNumber one_p_iz = makeOne().add(this.multiply(makeI()));
      ComplexNumber one_m_iz = makeOne().subtract(this.multiply(makeI()));
      retval = i_2.multiply(one_p_iz.divide(one_m_iz).log());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: atan method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber acot() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber two = new ComplexNumber(2.0, 0.0);
    try {

      // Same -0.5i factor, applied to log((z + i)/(z - i)); z = i makes the divisor zero.
      ComplexNumber i_2 = makeOne().divide(makeI().multiply(two));
      ComplexNumber z_p_i = this.add(makeI());
      ComplexNumber z_m_i = this.subtract(makeI());
      retval = i_2.multiply(z_p_i.divide(z_m_i).log());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: acot method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber asec() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // 1/i equals -i, so the result is -i·log((1 + sqrt(1 - z²))/z); z = 0 makes the final divide
      // non-finite.
      ComplexNumber inv_i = makeOne().divide(makeI());
      ComplexNumber numz = makeOne().add( makeOne().subtract(this.pow(2)).pow(half) );
      ComplexNumber denz = this;
      retval = inv_i.multiply(numz.divide(denz).log());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: asec method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber acsc() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      ComplexNumber inv_i = makeOne().divide(makeI());
      // Numerator is i + sqrt(z² - 1), divided by z before the logarithm, then multiplied by -i.
      ComplexNumber numz = makeI().add(this.pow(2).subtract(makeOne()).pow(half));
      ComplexNumber denz = this;
      retval = inv_i.multiply(numz.divide(denz).log());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: acsc method numeric exception.");
    }
    return retval;
  }

// ***************************************************************************
// *** Complex version of Inverse Hyperbolic Trigonometric Functions       ***
// ***************************************************************************
  public ComplexNumber asinh() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // The receiver is added implicitly: log(z + sqrt(z² + 1)). For z = 0 the root is 1 and
      // log(1) = 0.
      retval = add(this.pow(2).add(makeOne()).pow(half)).log();
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: asinh method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber acosh() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // log(z + sqrt(z² - 1)); for z = 1 the radicand is zero, the root is zero, and the result is
      // log(1) = 0.
      retval = add(this.pow(2).subtract(makeOne()).pow(half)).log();
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: acosh method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber atanh() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // Computes 0.5·log((1 + z)/(1 - z)); at z = 1 the divisor is zero and the parts become NaN
      // or infinite.
      retval = half.multiply(makeOne().add(this).divide(makeOne().subtract(this)).log());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: atanh method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber acoth() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // Computes 0.5·log((1 + z)/(z - 1)); at z = 1 the divisor is zero.
      retval = half.multiply(makeOne().add(this).divide(this.subtract(makeOne())).log());
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: acoth method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber asech() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // Computes log((1 + sqrt(1 - z²))/z); for z = 1 this is log(1) = 0.
      retval = makeOne().add(makeOne().subtract(this.pow(2)).pow(half)).divide(this).log();
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: asech method numeric exception.");
    }
    return retval;
  }

  public ComplexNumber acsch() {
    ComplexNumber retval = new ComplexNumber();
    ComplexNumber half = new ComplexNumber(0.5, 0.0);
    try {
      // Computes log((1 + sqrt(1 + z²))/z), dividing by the receiver after the square root.
      retval = makeOne().add(makeOne().add(this.pow(2)).pow(half)).divide(this).log();
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: acsch method numeric exception.");
    }
    return retval;
  }

// ***************************************************************************
// *** Complex version of Special Functions                                ***
// ***************************************************************************
  public ComplexNumber sign() {
    ComplexNumber retval = new ComplexNumber();
    try {
      // Only the real part decides, so a purely imaginary number such as 5i gets sign zero.
      if (real == 0.0) {
        retval = makeZero();
      } else if (real > 0.0) {
        retval = makeOne();
      } else {
        retval = makeMinusOne();
      }
    } catch (Exception e) {
      throw new ArithmeticException("ComplexNumber: sign method numeric exception.");
    }
    return retval;
  }

  /**
   * Returns zero for every nonzero receiver and throws only when the receiver itself is zero.
   */
  public ComplexNumber zeron() {
    ComplexNumber retval = makeZero();
    if (real == 0.0 && imag == 0.0) {
      throw new ArithmeticException("ComplexNumber: zeron method numeric exception.");
    }
    return retval;
  }

  // clone of parent class
  @Override
  public synchronized ComplexNumber clone() {
    // Builds a fresh instance from the two parts instead of calling Object.clone, so no
    // CloneNotSupportedException path exists.
    return new ComplexNumber(real, imag);
  }

  @Override
  public String toString() {
    // Each part is written only when nonzero, with a joining sign chosen from the imaginary part's
    // sign. For example (3, -1) gives "3.0 - i", (3, 2) gives "3.0 + 2.0i", and (0, 2.5) gives
    // "2.5i".
    String retstr = "";
    if (real != 0.0) {
      retstr += real;
    }
    if (imag != 0.0) {
      if (real != 0.0) {
        if (imag < 0.0) {
          // A unit imaginary part prints as a bare i, and the magnitude is negated so the minus
          // sign appears only once.
          if (imag == -1.) {
            retstr += " - i";
          } else {
            retstr += " - " + (-imag) + "i";
          }
        } else {
          if (imag == 1.) {
            retstr += " + i";
          } else {
            retstr += " + " + imag + "i";
          }
        }
      } else {
        if (imag == 1.0) {
          retstr += "i";
        } else if (imag == -1.0) {
          retstr += "-i";
        } else {
          retstr += imag + "i";
        }
      }
    }
    // Both parts zero leave the string empty, so it is replaced with "0".
    if ((real == 0.0) && (imag == 0.0)) {
      retstr = "0";
    }
    return retstr;
  }

  /**
   * Same layout as toString, but a non-unit imaginary coefficient is written with an explicit
   * "*i", so (3, -2) gives "3.0 - 2.0*i" for use in an expression.
   */
  public String toCodeString() {
    String retstr = "";
    if (real != 0.0) {
      retstr += real;
    }
    if (imag != 0.0) {
      if (real != 0.0) {
        if (imag < 0.0) {
          if (imag == -1.) {
            retstr += " - i";
          } else {
            retstr += " - " + (-imag) + "*i";
          }
        } else {
          if (imag == 1.) {
            retstr += " + i";
          } else {
            retstr += " + " + imag + "*i";
          }
        }
      } else {
        if (imag == 1.0) {
          retstr += "i";
        } else if (imag == -1.0) {
          retstr += "-i";
        } else {
          retstr += imag + "*i";
        }
      }
    }
    if (real == 0.0 && imag == 0.0) {
      retstr = "0";
    }
    return retstr;
  }

  public double mod() {
    // Modulus by the Pythagorean sum; 3 + 4i gives 5.
    return Math.sqrt(real * real + imag * imag);
  }

  public double arg() {
    // atan2 takes the imaginary part first; -1 + 0i gives π, and zero gives 0.
    return Math.atan2(imag, real);
  }

  public boolean equals(ComplexNumber c) {
    // Exact == on each part: 0.0 matches -0.0 and NaN never matches, so a number with NaN parts is
    // not equal to itself. A null argument throws NullPointerException.
    if (this.real == c.getReal() && this.imag == c.getImag())
      return true;
    else
      return false;
  }

  public boolean equals(Object o) {
    // instanceof is false for null, so a null argument returns false here instead of reaching the
    // typed overload.
    return o instanceof ComplexNumber && equals((ComplexNumber) o);
  }

  public int hashCode() {
    // Adding 0.0 turns -0.0 into 0.0, so numbers that equals matches hash alike.
    return Double.hashCode(real + 0.0) * 31 + Double.hashCode(imag + 0.0);
  }

  /**
   * Returns the factorial of n where n is a long integer.
   * @param n long
   * @return  ComplexNumber
   */
  public static ComplexNumber factorial(long n) {
    // Recursion stops at zero; each level wraps n as a complex number and multiplies, so
    // factorial(3) = 3·2·1·1 = 6, with call depth n + 1.
    if (n == 0)
      return new ComplexNumber(1.0, 0.0);
    return new ComplexNumber(n, 0.0).multiply(factorial(n - 1));
  }

}
