/*
 * Puts an outline color selector and a spinner for "use for last N" iterations on one row at the
 * top of the panel. The getters return the chosen color and count. The constructor stores the
 * start color and size before calling setupPanel, which reads those fields to build the selector.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class OutlineColorSelectionPanel extends JPanel
{
	
	private ColorSelectionPanel OutlineColorSelector;
	private JSpinner OutlineColorAmt;
	private Color startColor;
	private int width;
	private int height;
	
	public OutlineColorSelectionPanel(Color startCol, int w, int h)
		{	
		startColor = startCol;
		width = w;
		height = h;
		setupPanel();
		}
	
	
	public void setupPanel()
		{
		setLayout(new BorderLayout());

		JPanel OutlineLine = new JPanel();
		OutlineLine.setLayout(new BoxLayout(OutlineLine, BoxLayout.X_AXIS));
		OutlineColorSelector = new ColorSelectionPanel(" Outline Color: ", startColor, width, height);	
		OutlineLine.add(OutlineColorSelector);
		OutlineLine.add(new JLabel(" use for last "));
		// The count runs from 0 to 100000 in steps of 1. The values are Integers, which
		// getOutlineIteration relies on when it casts.
		OutlineColorAmt = new JSpinner(new SpinnerNumberModel(0, 0 , 100000, 1));
		// The spinner is locked to 80 pixels wide so that BoxLayout keeps it compact. The glue
		// after it pushes the row to the left.
		Dimension tempdim = OutlineColorAmt.getPreferredSize();
		OutlineColorAmt.setPreferredSize(new Dimension(80, tempdim.height));
		OutlineColorAmt.setMinimumSize(new Dimension(80, tempdim.height));
		OutlineColorAmt.setMaximumSize(new Dimension(80, tempdim.height));	
		OutlineLine.add(OutlineColorAmt);
		OutlineLine.add(Box.createHorizontalGlue());
							
	
		JPanel SolidColorPanelLineVert = new JPanel();
		SolidColorPanelLineVert.setLayout(new BoxLayout(SolidColorPanelLineVert, BoxLayout.Y_AXIS));
		// A single-space label in a 4-point font adds a small gap above the row.
		JLabel smallvertSpace = new JLabel();
		smallvertSpace.setFont(new Font("DEFAULT", Font.PLAIN, 4));
		smallvertSpace.setText(" ");	
		SolidColorPanelLineVert.add(smallvertSpace);
		SolidColorPanelLineVert.add(OutlineLine);
	
	
		add(SolidColorPanelLineVert, BorderLayout.NORTH);
		}

	public Color getColor()
		{
		return OutlineColorSelector.getColor();
		}
		
	public int getOutlineIteration()
		{			
		return (Integer)OutlineColorAmt.getValue();
		
		}
	
}
