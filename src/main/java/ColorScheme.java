import java.awt.Color;
import java.util.ArrayList;

public class ColorScheme {

	private Color BaseColor = null; // base color for endpoints

	// following define color at a point; array sorted by position
	ColorPosData ColorLayout[] = null;
	int repeat = 1;
	int offset = 0;

	/**
	 * BaseCol must be non-null. An empty list leaves only the two end entries, so every position
	 * yields the base color.
	 */
	public void LoadColorScheme(Color BaseCol,
			ArrayList<ColorPosData> ColorList, int rep, int off) {

		// initialize base color making a COPY of the given color
		BaseColor = new Color(BaseCol.getRed(), BaseCol.getGreen(), BaseCol
				.getBlue());

		// initialize color layout
		// create an extra color at position 0 to handle wraparounds
		ColorLayout = new ColorPosData[ColorList.size() + 2];
		ColorLayout[0] = new ColorPosData(-.0001, BaseColor);

		// assign positions from ColorList
		for (int i = 0; i < ColorLayout.length - 2; i++) {
			// List entries are stored as the same objects, and sorting reorders only the array.
			ColorLayout[i + 1] = ColorList.get(i);
		}

		// final position
		ColorLayout[ColorLayout.length - 1] = new ColorPosData(1.0001, BaseColor);

		// sort into increasing order
		SortColorScheme(ColorLayout);

		// handle rep, off paramaters
		repeat = rep;
		offset = off;
	}

	private void SortColorScheme(ColorPosData[] A) { // sort into increasing
		// order: bubble sort
		for (int i = A.length - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (A[j].getPosition() > A[j + 1].getPosition()) {
					ColorPosData temp = A[j];
					A[j] = A[j + 1];
					A[j + 1] = temp;
				}
			}
		}
	}

	private double Trim01(double a) { // force into range 0 to 1

		if (a < 0)
			a = 0;
		if (a > 1)
			a = 1;
		return a;
	}

	public Color getColor(double pos,boolean useScale, double scale) {

		//
		// error handling
		//
		if (BaseColor == null)
			return Color.BLACK;
		if (ColorLayout == null)
			return Color.BLACK;

		//
		// prepare position:
		// trim into range and apply repeat, offset details
		//

		pos = Trim01(pos);
		if (useScale) {
			pos = Math.pow(pos, scale);
		}
		
		// Offset is in thousandths. Example: pos 0.6, repeat 2, offset 250 gives 1.45, which wraps
		// to 0.45. Exactly 1 stays 1, while 2 wraps to 0.
		pos = pos * repeat + offset / 1000.;
		if (pos > 1)
			pos -= (int) pos;
		pos = Trim01(pos);

		//
		// determine which two colors pos is between
		//

		// initialize the values
		Color lowercolor = BaseColor;
		Color uppercolor = BaseColor;
		double lowerpos = 0;
		double upperpos = 1;

		// find lower color: position nearest below pos
		for (int k = 0; k < ColorLayout.length; k++) {
			if (pos >= ColorLayout[k].getPosition()) {
				lowercolor = ColorLayout[k].getColor();
				lowerpos = ColorLayout[k].getPosition();
			}
		}

		// find upper color: position nearest above pos
		for (int k = ColorLayout.length - 1; k >= 0; k--) {
			if (pos < ColorLayout[k].getPosition()) {
				uppercolor = ColorLayout[k].getColor();
				upperpos = ColorLayout[k].getPosition();
			}
		}

		//
		// do the color blending
		//

		// ratio: weight of the upper color
		// at lowerpos ratio -> 0
		// at upperpos ratio -> 1
		double r = (pos - lowerpos) / (upperpos - lowerpos);

		// blend colors using r as weight
		int red = (int) ((1 - r) * lowercolor.getRed() + r * uppercolor.getRed());
		int green = (int) ((1 - r) * lowercolor.getGreen() + r * uppercolor.getGreen());
		int blue = (int) ((1 - r) * lowercolor.getBlue() + r * uppercolor.getBlue());

		return new Color(red, green, blue);
	}
}
