/*
 * Builds one row of the animation setup. The row holds a bold monospaced label with the variable's
 * letter, start and end text fields (defaults 0.0 and 1.0), and a Linear/Exp. radio pair. Values
 * are parsed from the text on every call. isValidEntries reports whether both fields parse, while
 * the numeric getters return 0 for text that does not parse, so a caller must check validity first
 * to tell a typed 0 from a bad entry.
 */
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AnimationVariablePanel extends JPanel{
	private JPanel thispanel = this;
	private char varname;
	private JTextField startVal;
	private JTextField endVal;
	private JRadioButton additive, multiplicative;
	
	public AnimationVariablePanel(char name)
	{
		varname = name;
		setupPanel();
	}
	public void setupPanel()
	{
		additive = new JRadioButton("Linear");
		multiplicative = new JRadioButton("Exp.");
		ButtonGroup styleBG = new ButtonGroup();
		styleBG.add(additive);
		styleBG.add(multiplicative);
		additive.setSelected(true);

		startVal = new JTextField();
		startVal.setText("0.0");
		Dimension tempdim = startVal.getPreferredSize();
		// Equal preferred, minimum and maximum widths of 100 pixels stop BoxLayout from stretching
		// the field; the same is done for endVal below.
		startVal.setPreferredSize(new Dimension(100,tempdim.height));
		startVal.setMinimumSize(new Dimension(100,tempdim.height));
		startVal.setMaximumSize(new Dimension(100,tempdim.height));
		endVal = new JTextField();
		endVal.setText("1.0");
		tempdim = endVal.getPreferredSize();
		endVal.setPreferredSize(new Dimension(100,tempdim.height));
		endVal.setMinimumSize(new Dimension(100,tempdim.height));
		endVal.setMaximumSize(new Dimension(100,tempdim.height));
		
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		// Concatenating the char with a String produces the letter itself followed by ": ", for
		// example "x: ".
		JLabel varnameLabel = new JLabel(varname+": ");
		Font ft = varnameLabel.getFont();
		varnameLabel.setFont(new Font(Font.MONOSPACED,Font.BOLD,ft.getSize()));
		add(varnameLabel);
		add(startVal);
		add(new JLabel(" - "));
		add(endVal);
		add(new JLabel("  "));
		add(additive);
		add(multiplicative);
	}
	public boolean isValidEntries()
	{
		double d = 0;
		boolean valid = true;
		// The parsed value in d is discarded; only whether each parse throws matters. Empty or
		// non-numeric text gives false, while text such as " 1e3 ", "NaN" or "Infinity" parses and
		// counts as valid.
		try{d = Double.parseDouble(startVal.getText());} catch(Exception e){valid = false;}
		try{d = Double.parseDouble(endVal.getText());} catch(Exception e){valid = false;}
		return valid;
	}
	public double getStartValue()
	{
		double d = 0;
		// Any parse failure leaves d at its initial 0, so "abc" yields 0.0.
		try{d = Double.parseDouble(startVal.getText());} catch(Exception e){}
		return d;
	}
	public String getStartValueText()
	{
		return startVal.getText();
	}
	public JTextField getStartValueTextField()
	{
		return startVal;
	}
	public double getEndValue()
	{
		double d = 0;
		try{d = Double.parseDouble(endVal.getText());} catch(Exception e){}
		return d;
	}
	public String getEndValueText()
	{
		return endVal.getText();
	}
	public JTextField getEndValueTextField()
	{
		return endVal;
	}
	public char getVariableName()
	{
		return varname;
	}
	// 0 = additive (linear), 1 = multiplicative (exponential)
	public int getIncrementMode()
	{
		// Linear starts selected; the final else returns 0 if neither button is selected.
		if(additive.isSelected())
			return 0;
		else if(multiplicative.isSelected())
			return 1;
		else
			return 0;
	}

}
