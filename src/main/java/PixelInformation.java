/**
 * Holds one pixel's iteration result: the count, the start and end values, a smoothing value, and
 * per-scheme arrays that stay null until filled.
 */
public class PixelInformation {

	public int iteration = 0;
	public ComplexNumber finalVal;
	public ComplexNumber initialVal;

	public float expSmoothVal = 0;
	public float[] ArgumentData = null;
	public float[] CurvatureData = null;
	public float[] DistanceData = null;
	public float[][] StripeData = null;
}
