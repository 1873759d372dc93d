/**
 * Mutable holder for one animated variable's name, range, update mode, step and current value.
 */
public class AnimationVariableInformation {
	public char varname;
	public double startVal;
	public double endVal;
	public int UpdateMode = 0;
	public double increment;
	public double currentVal;
}
