import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An icon button for the toolbar, held at the given width and height.
 */
public class ToolbarButton extends JButton
{
	public ToolbarButton(ImageIcon icon, String tooltip, int width, int height)
	{
		super(icon);
		setToolTipText(tooltip);
		Dimension size=new Dimension(width,height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}
}
