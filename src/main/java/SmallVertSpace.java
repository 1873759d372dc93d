import java.awt.Font;

import javax.swing.JLabel;

/**
 * A thin vertical gap for BoxLayout columns: a label holding a single space in a small font. The
 * font size sets the height of the gap.
 */
public class SmallVertSpace extends JLabel
{
	public SmallVertSpace()
	{
		this(4);
	}

	public SmallVertSpace(int size)
	{
		super(" ");
		setFont(new Font("DEFAULT",Font.PLAIN,size));
	}
}
