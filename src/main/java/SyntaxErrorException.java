/** This exception occurs when certain errors are encountered in
 *  parsing the algebraic expression node in a tree representation.
 *  <p><b>Examples:</b></p>
 * <pre>
 *  x++2-5			Incorrect number of operands
 *  (blighty)		Not an operator, function name, variable name, or number
 *  2^--5			Operator used as operand
 *  (x+y			Missing closing paren
 *  ((x+y)/5))		Missing opening paren
 *  DouBLE(x)		case insensitivity problem: DouBLE doesn't match DOUBLE
 * </pre>
 */
public class SyntaxErrorException extends RuntimeException {
/**
 * Unchecked, so parsing code can throw it without declaring it; the no-argument form carries an
 * empty message rather than null.
 */
public SyntaxErrorException() {
      super("");
      }
public SyntaxErrorException(String s) {
      super(s);
      }
}
