/*
 * Builds the panel for general coloring options. Two spinners for the outside and inside scale
 * powers sit under a "Scaling Powers" border, and an anti-aliasing checkbox with level and
 * center-weight spinners sits under a "Filters" border. The controls are created in setupPanel,
 * which the constructor calls, and the getters read their current values on demand. The defaults
 * (powers 1, anti-aliasing off, level 1, center weight 0.3) match the field defaults in
 * ColorInformation.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ColorOptionsPanel extends JPanel{
	private JSpinner OutsideScalePower, InsideScalePower;
	private JCheckBox UseAA;
	private JSpinner AALevel;
	private JSpinner AACenterWeight;
	public ColorOptionsPanel()
	{
		setupPanel();
	}
	public void setupPanel()
	{
		setLayout(new BorderLayout());
		
		JPanel OutsideScalePowerLine = new JPanel();
		OutsideScalePowerLine.setLayout(new BoxLayout(OutsideScalePowerLine,BoxLayout.X_AXIS));
		OutsideScalePowerLine.add(new JLabel(" Outside Scale Power: "));
		// Double model from 0.001 to 1000 in steps of 0.001, so zero and negative powers cannot be
		// entered and getValue returns a Double, which getOutsideScalePower relies on when it
		// casts; the inside spinner below uses the same model.
		OutsideScalePower = new JSpinner(new SpinnerNumberModel(1d, 0.001d, 1000d, 0.001d));
		Dimension tempdim = OutsideScalePower.getPreferredSize();
		// Equal preferred, minimum and maximum widths of 90 pixels keep BoxLayout from stretching
		// the spinner, while the height stays the spinner's own.
		OutsideScalePower.setPreferredSize(new Dimension(90,tempdim.height));
		OutsideScalePower.setMinimumSize(new Dimension(90,tempdim.height));
		OutsideScalePower.setMaximumSize(new Dimension(90,tempdim.height));
		OutsideScalePowerLine.add(OutsideScalePower);
		OutsideScalePowerLine.add(Box.createHorizontalGlue());
		JPanel InsideScalePowerLine = new JPanel();
		InsideScalePowerLine.setLayout(new BoxLayout(InsideScalePowerLine,BoxLayout.X_AXIS));
		InsideScalePowerLine.add(new JLabel(" Inside Scale Power: "));
		InsideScalePower = new JSpinner(new SpinnerNumberModel(1d, 0.001d, 1000d, 0.001d));
		tempdim = InsideScalePower.getPreferredSize();
		InsideScalePower.setPreferredSize(new Dimension(90,tempdim.height));
		InsideScalePower.setMinimumSize(new Dimension(90,tempdim.height));
		InsideScalePower.setMaximumSize(new Dimension(90,tempdim.height));
		InsideScalePowerLine.add(InsideScalePower);
		InsideScalePowerLine.add(Box.createHorizontalGlue());
		JPanel ScalePanel = new JPanel();
		ScalePanel.setLayout(new BoxLayout(ScalePanel,BoxLayout.Y_AXIS));
		ScalePanel.add(OutsideScalePowerLine);
		ScalePanel.add(new SmallVertSpace());//Spacer
		ScalePanel.add(InsideScalePowerLine);
		ScalePanel.setBorder(BorderFactory.createTitledBorder(" Scaling Powers "));
		
		// Integer model limited to 1 through 5, so getAntialiasingLevel can cast getValue to
		// Integer.
		AALevel = new JSpinner(new SpinnerNumberModel(1, 1, 5, 1));
		tempdim = AALevel.getPreferredSize();
		AALevel.setPreferredSize(new Dimension(50,tempdim.height));
		AALevel.setMinimumSize(new Dimension(50,tempdim.height));
		AALevel.setMaximumSize(new Dimension(50,tempdim.height));
		// Double model from 0 to 1 in steps of 0.001, the range of the center-pixel fraction
		// stored in AntialiasingCenterWeight; its Double values are what
		// getAntialiasingCenterWeight casts to.
		AACenterWeight = new JSpinner(new SpinnerNumberModel(0.3d, 0d, 1d, .001d));
		tempdim = AACenterWeight.getPreferredSize();
		AACenterWeight.setPreferredSize(new Dimension(70,tempdim.height));
		AACenterWeight.setMinimumSize(new Dimension(70,tempdim.height));
		AACenterWeight.setMaximumSize(new Dimension(70,tempdim.height));
		// Nothing links this checkbox to the level and weight spinners; they stay editable and
		// readable either way, so callers should check getUseAntialiasing before using them.
		UseAA = new JCheckBox("Use Anti-aliasing: ");
		JPanel AAPanel = new JPanel();
		AAPanel.setLayout(new BoxLayout(AAPanel,BoxLayout.Y_AXIS));
		JPanel AALine = new JPanel();
		AALine.setLayout(new BoxLayout(AALine,BoxLayout.X_AXIS));
		AALine.add(UseAA);
		AALine.add(new JLabel(" Level: "));
		AALine.add(AALevel);
		AALine.add(new JLabel("  Center Weight: "));
		AALine.add(AACenterWeight);
		AALine.add(Box.createHorizontalGlue());
		AAPanel.add(AALine);
		AAPanel.setBorder(BorderFactory.createTitledBorder(" Filters "));

		JPanel OptionsLineVert = new JPanel();
		OptionsLineVert.setLayout(new BoxLayout(OptionsLineVert,BoxLayout.Y_AXIS));
		OptionsLineVert.add(ScalePanel);
		OptionsLineVert.add(AAPanel);
		JPanel OptionsLineVertPack = new JPanel();
		OptionsLineVertPack.setLayout(new BorderLayout());
		// Placing the stack in the NORTH slot of a BorderLayout keeps the two bordered groups at
		// their preferred heights at the top instead of stretching them.
		OptionsLineVertPack.add(OptionsLineVert,BorderLayout.NORTH);
		this.add(OptionsLineVertPack,BorderLayout.CENTER);
	}
	public double getOutsideScalePower()
	{
		return ((Double)OutsideScalePower.getValue()).doubleValue();
	}
	public double getInsideScalePower()
	{
		return ((Double)InsideScalePower.getValue()).doubleValue();
	}
	public boolean getUseAntialiasing()
	{
		return UseAA.isSelected();
	}
	public int getAntialiasingLevel()
	{
		return ((Integer)AALevel.getValue()).intValue();
	}
	public double getAntialiasingCenterWeight()
	{
		return ((Double)AACenterWeight.getValue()).doubleValue();
	}
}
