import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorSelectionPanel extends JPanel {

	
	/**
	 * The color chooser dialog is shown relative to this panel.
	 */
	private JPanel thispanel = this; // parent component for the color chooser dialog
	
	/**
	 * Used only as the starting background. It must be set before setupPanel, because
	 * ColorSelector reads it.
	 */
	private Color color; 		                // initial color
	private ColorSelector colorbox;              
	private String Title;
	
	private int height;
	private int width;
	
	// labelled color box which allows the user to select a color
	public ColorSelectionPanel(String title, Color startcolor, int w, int h) {
				
		Title = title;
		color = startcolor;
		height = h;
		width = w;
		
		setupPanel();
	}
	
	// setup the panel (label and color box)
	public void setupPanel() {
		
		// Preferred, minimum and maximum sizes are all w by h, so BoxLayout keeps the box fixed in
		// size.
		colorbox = new ColorSelector();
		colorbox.setPreferredSize(new Dimension(width,height));
		colorbox.setMaximumSize(new Dimension(width,height));
		colorbox.setMinimumSize(new Dimension(width,height));
		
		// set up the panel		
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		add(new JLabel(Title));		
		add(colorbox);		
	}	
	
	
	/**********************************************************
	 * getColor
	 * 
	 * returns the currently selected color
	 */
	public Color getColor() {
		
		// The current choice lives only in the box's background.
		return colorbox.getBackground();
	}
	
	public class ColorSelector extends JPanel implements MouseListener {
		
		public ColorSelector() {
			
			addMouseListener(this);
			setBorder(BorderFactory.createLineBorder(Color.BLACK));		
			setBackground(color);
			setToolTipText("Double-click to change color.");
		}
		
		
		// when double-clicked, show a color chooser so the user can change the color
		public void mouseClicked(MouseEvent e) {

			// Reacts only to a double click while enabled. The dialog starts from the current
			// color.
			if(e.getClickCount() == 2 && isEnabled() ) {
				
				Color inputCol = JColorChooser.showDialog(thispanel,"Input Color",colorbox.getBackground());
				
				// A cancelled dialog returns null, which keeps the previous color.
				if(inputCol != null)
					setBackground(inputCol);
				
			}			
			
		}
		public void mouseEntered(MouseEvent e) {
		
		}
		public void mouseExited(MouseEvent e) {
		
		}
		public void mousePressed(MouseEvent e) {
		
		}
		public void mouseReleased(MouseEvent e) {
		
		}
		 
	}
	
}
