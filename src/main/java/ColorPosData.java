/*
 * Holds one color stop, a position paired with a color, that ColorScheme places and sorts by
 * position when loading a gradient.
 */
import java.awt.Color;

// For use in ColorScheme

public class ColorPosData {

	private double pos = 0;
	private Color color = Color.BLACK;
	
	public ColorPosData(double p, Color c) {
		
		pos = p;
		color = c;
	}
	
	public double getPosition() {
		
		return pos;
	}
	
	public Color getColor() {
		
		return color;
	}
	
	public void setPosition(double p) {
		
		pos = p;
	}
	
	public void setColor(Color c) {
		
		color = c;
	}
	
}
