/*
 * Shows a message above one or two bounded integer spinners and returns their values. Every
 * constructor sets the count of spinners (1 or 2), the titles, the ranges and the start values,
 * then calls setupPanel. Constructors without a start value begin at the minimum. Num2 exists only
 * on panels built with a second number, so getNum2 applies only to those.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

public class NumberSelectionPanel extends JPanel
{
	
	private int numNums= 1;
	private JSpinner Num1;
	private JSpinner Num2;
		
	int Num1Min;
	int Num1Max;
	int Num1Start;
	int Num2Min;
	int Num2Max;
	int Num2Start;
	
	String Message;
	String Num1Title;
	String Num2Title;
	
	public NumberSelectionPanel(String message, String num1title, 
		int num1min, int num1max)
		{
		numNums = 1;
		Message= message;
		Num1Min= num1min;
		Num1Max = num1max;
		Num1Start = Num1Min;
		Num1Title = num1title;
		setupPanel();
		}
        
   public NumberSelectionPanel(String message, String num1title, 
        int num1start, int num1min, int num1max)
       {
       numNums = 1;
       Message= message;
       Num1Min= num1min;
       Num1Max = num1max;
       Num1Start = num1start;
       Num1Title = num1title;
       setupPanel();
       }

	
	public NumberSelectionPanel(String message, String num1title, 
		 int num1min, int num1max, String num2title, int num2min, int num2max)
		{
		numNums = 2;
		Message= message;
		Num1Min= num1min;
		Num1Max = num1max;
		Num1Start = Num1Min;
        Num1Title = num1title;
		Num2Min= num2min;
		Num2Max = num2max;
		Num2Start = Num2Min;
		Num2Title = num2title;
		setupPanel();
		}
		
   public NumberSelectionPanel(String message, String num1title, int num1start, 
        int num1min, int num1max, String num2title, int num2start, int num2min, int num2max)
       {
       numNums = 2;
       Message= message;
       Num1Min= num1min;
       Num1Max = num1max;
       Num1Start = num1start;
       Num1Title = num1title;
       Num2Min= num2min;
       Num2Max = num2max;
       Num2Start = num2start;
       Num2Title = num2title; 
	   setupPanel();
       } 
    
    private void setupPanel()
		{
		JPanel numberLine = new JPanel();
		numberLine.setLayout(new BoxLayout(numberLine, BoxLayout.X_AXIS));
		numberLine.add(new JLabel(Num1Title));
		// The start value is clamped into range because SpinnerNumberModel rejects a value outside
		// its bounds. For example, a start of 0 with range 1..10 becomes 1, and a start of 50
		// becomes 10.
		if (Num1Start < Num1Min)
			Num1Start = Num1Min;
		if (Num1Start > Num1Max)
			Num1Start = Num1Max;
		Num1 = new JSpinner(new SpinnerNumberModel(Num1Start, Num1Min, Num1Max, 1));
		Dimension tempdim = Num1.getPreferredSize();
		// The spinner's width is fixed at 100 pixels through preferred, minimum and maximum sizes,
		// so the row does not stretch it.
		Num1.setPreferredSize(new Dimension(100, tempdim.height));
		Num1.setMinimumSize(new Dimension(100, tempdim.height));
		Num1.setMaximumSize(new Dimension(100, tempdim.height));
		numberLine.add(Num1);
		
		if (numNums == 2)
			{
			if (Num2Start < Num2Min)
				Num2Start = Num2Min;
			if (Num2Start > Num2Max)
				Num2Start = Num2Max;				
			// The blank label separates the first spinner from the second title.
			numberLine.add(new JLabel("     "));
			numberLine.add(new JLabel(Num2Title));
			Num2 = new JSpinner(new SpinnerNumberModel(Num2Start, Num2Min, Num2Max, 1));
			tempdim = Num2.getPreferredSize();
			Num2.setPreferredSize(new Dimension(100, tempdim.height));
			Num2.setMinimumSize(new Dimension(100, tempdim.height));
			Num2.setMaximumSize(new Dimension(100, tempdim.height));
			numberLine.add(Num2);
			}
		numberLine.add(Box.createHorizontalGlue()); 
													
		// A non-editable, transparent text area displays the message. Unlike a plain JLabel, it
		// shows each newline in the message as a line break.
		JTextArea jta = new JTextArea();
		jta.setText(Message);
		jta.setFont(new Font("Dialog", Font.BOLD, 12));
		jta.setOpaque(false);
		jta.setEditable(false);
	
		JPanel messageLine = new JPanel();
		messageLine.setLayout(new BoxLayout(messageLine, BoxLayout.Y_AXIS));
		messageLine.add(jta);
		messageLine.add(new SmallVertSpace());	
		
		// The message fills the CENTER and the number row is pinned to the bottom.
		setLayout(new BorderLayout());
		add(messageLine, BorderLayout.CENTER);
		add(numberLine, BorderLayout.SOUTH);
		}
		
	public int getNum1()
		{
		// commitEdit pushes text the user has typed but not yet confirmed into the model. If that
		// text does not parse, the exception is ignored and getValue returns the last valid value
		// instead.
		try
			{Num1.commitEdit();}
		catch (Exception ex){}
		return (Integer)Num1.getValue();
		}
	
	public int getNum2()
		{
		try
			{Num2.commitEdit();}
		catch (Exception ex){}
		// The model was built from ints, so the value is an Integer and the cast holds.
		return (Integer)Num2.getValue();
		}
	


}
