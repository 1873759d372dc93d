/*
 * Drives the running program through Gui to check five behaviours. Bad input warns and does not
 * render. A colour change repaints the stored pixels without adding to history. The gradient
 * editor's popup actions round-trip through the clipboard and a file. The Edit resets restore the
 * default values. The Image Size items resize both the image and its render grid. Each check reads
 * private state by reflection and makes its changes on the event thread before it reads any
 * result.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditAndColorTest extends ProgramTest
{
	/**
	 * Read by reflection, so the string must match the name of the program's private field.
	 */
	ColorPanel colors=Gui.get(fg,"colorpanel");

	/**
	 * JUnit gives each test its own empty temporary directory for the files it saves.
	 */
	@TempDir
	Path dir;

	/** Render shows the warning titled title, whose message holds text, and nothing renders. */
	static void assertRejected(String title, String text)
	{
		// Render is posted with later because it opens a modal warning, and a waiting call would
		// block until that warning closed. answer then waits for the warning, reads its message
		// and presses OK.
		int before=Gui.historySize(fg);
		Gui.later(fg::Render);
		String message=Gui.answer(title,"OK");
		assertTrue(message.contains(text),message);
		assertFalse(Gui.rendering(fg));
		assertEquals(before,Gui.historySize(fg));
	}

	@Test
	void inputErrorsWarnAndDoNotRender()
	{
		// A dangling operator fails to parse, while q*z parses but uses a variable the z formula
		// does not accept. Each bad value is corrected before the next one, so every Render meets
		// exactly one error.
		Gui.type(eq,"Cformula","z^2 +");
		assertRejected("Syntax Error","Syntax Error in the z formula.");
		Gui.type(eq,"Cformula","q*z");
		assertRejected("Syntax Error","only variables z, c, a, and b");
		Gui.type(eq,"Cformula","z^2 + c");
		Gui.type(eq,"Width","5..0");
		assertRejected("Numeric Format Error","the width");
		Gui.type(eq,"Width","5");
		// Zero is a valid number, so this reaches the range check instead of the format check.
		Gui.type(eq,"BailoutRadius","0");
		assertRejected("Numeric Error","bailout radius must be greater than 0");

		// The defaults are restored first, so the y formula is the only bad input when tab 1 is
		// selected.
		Gui.run(eq::setDefaultInformation);
		Gui.run(()->((JTabbedPane)Gui.get(eq,"TypeTabs")).setSelectedIndex(1));
		Gui.type(eq,"Yformula","2*x*y + z");
		assertRejected("Syntax Error","y formula, \nonly variables x, y, c, d, a, and b");
	}

	/** Render after a colour change recolours the stored pixels: a new image, no new history. */
	static int[] recolors(int[] last, String what, Runnable change)
	{
		// Snapshots the history size, applies the change, renders and compares the pixels. The new
		// pixels are returned so that the next call compares against this state, which means each
		// change in a chain must alter the image left by the one before it.
		int history=Gui.historySize(fg);
		Gui.run(change);
		Gui.render(fg);
		int[] now=Gui.pixels(fg);
		assertFalse(Arrays.equals(last,now),what);
		assertEquals(history,Gui.historySize(fg));
		return now;
	}

	@Test
	void colorSchemesRecolorWithoutRendering()
	{
		Gui.render(fg);
		int[] image=Gui.pixels(fg);
		JTabbedPane outside=Gui.get(colors,"OutsideSchemeTabs");
		JTabbedPane inside=Gui.get(colors,"InsideSchemeTabs");
		Object iteration=Gui.get(colors,"outsideIteration");
		image=recolors(image,"PolySmooth",()->((JRadioButton)Gui.get(iteration,"PolySmooth")).setSelected(true));
		image=recolors(image,"ExpSmooth",()->((JRadioButton)Gui.get(iteration,"ExpSmooth")).setSelected(true));
		// Blend mixes nothing until the user picks its parts.
		Object blend=Gui.get(colors,"outsideBlend");
		// Ticking UseIteration with an amount of 80 before the loop makes selecting the Blend tab
		// change the pixels, which recolors requires.
		Gui.run(()->{((JCheckBox)Gui.get(blend,"UseIteration")).setSelected(true);((JSpinner)Gui.get(blend,"IterationAmt")).setValue(80.0);});
		// The order matters, because each tab is compared with the one selected just before it.
		for(String scheme : new String[]{"Distance","Curvature","Stripe","Argument","Outline","Blend","Overlay"})
		{
			image=recolors(image,scheme,()->outside.setSelectedIndex(outside.indexOfTab(scheme)));
		}
		// The Argument scheme's repeat count is the one its gradient editor shows.
		AngleColorSelectionPanel angle=Gui.get(colors,"outsideAngle");
		Gui.run(()->((JSpinner)Gui.get(angle.gradientIteration,"RepeatNum")).setValue(3));
		// The spinner is set and the repeat count is then read in separate event-thread calls, so
		// the spinner change has been handled by the time of the read.
		assertEquals(3,(int)Gui.edt(angle::getPaletteRepeatNum));
		// The inside Distance and Argument schemes measure nothing until the user ticks a source.
		Gui.run(()->{((JCheckBox)Gui.get(Gui.get(colors,"insideDistance"),"ValMod")).setSelected(true);((JCheckBox)Gui.get(Gui.get(colors,"insideAngle"),"FinalOrbit")).setSelected(true);});
		Object inBlend=Gui.get(colors,"insideBlend"), inOverlay=Gui.get(colors,"insideOverlay");
		// The angle share of 60 and a Distance top scheme give the inside Blend and Overlay tabs
		// something visible to show.
		Gui.run(()->{
			((JCheckBox)Gui.get(inBlend,"UseAngle")).setSelected(true);
			((JSpinner)Gui.get(inBlend,"AngleAmt")).setValue(60.0);
			((javax.swing.JComboBox)Gui.get(inOverlay,"TopScheme")).setSelectedItem("Distance");
		});
		for(String scheme : new String[]{"Distance","Argument","Blend","Overlay","Solid Color"})
		{
			image=recolors(image,scheme,()->inside.setSelectedIndex(inside.indexOfTab(scheme)));
		}
		Object options=Gui.get(colors,"ColorOptions");
		image=recolors(image,"OutsideScalePower",()->((JSpinner)Gui.get(options,"OutsideScalePower")).setValue(2.0));
		// The inside is moved back from Solid Color to Distance so that the later inside scale
		// change can show in the pixels.
		image=recolors(image,"Distance",()->inside.setSelectedIndex(inside.indexOfTab("Distance")));
		image=recolors(image,"InsideScalePower",()->((JSpinner)Gui.get(options,"InsideScalePower")).setValue(3.0));
		recolors(image,"UseAA",()->((JCheckBox)Gui.get(options,"UseAA")).setSelected(true));
	}

	/**
	 * Samples the scheme at 11 evenly spaced positions from 0.0 to 1.0, giving an array that can
	 * be compared to decide whether two gradients match.
	 */
	static Color[] gradient(GradientCreationPanel g)
	{
		return Gui.edt(()->{
			ColorScheme cs=g.getColorScheme();
			Color[] c=new Color[11];
			for(int i=0;i<=10;i++) c[i]=cs.getColor(i/10.0,false,1);
			return c;
		});
	}

	/**
	 * Clicks the item whose text matches, taken from the panel's PopupMenu field, and throws an
	 * AssertionError naming the item when none matches. click returns while any file chooser
	 * opened by the item is still showing.
	 */
	static void popup(GradientCreationPanel g, String item)
	{
		JPopupMenu menu=Gui.get(g,"PopupMenu");
		for(java.awt.Component c : menu.getComponents())
		{
			if(c instanceof JMenuItem && item.equals(((JMenuItem)c).getText()))
			{
				Gui.click((JMenuItem)c);
				return;
			}
		}
		throw new AssertionError(item);
	}

	@Test
	void gradientEditorSavesOpensCopiesAndResets() throws Exception
	{
		GradientCreationPanel g=Gui.get(Gui.get(colors,"outsideIteration"),"gradientIteration");
		Color[] defaults=gradient(g);
		// Pasted as a colour system; Copy must later give back exactly this string.
		String system="0 10 20 30 0.25 200 0 0 0.75 0 200 0";
		Gui.run(()->Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(system),null));
		popup(g,"Paste Color System");
		Color[] pasted=gradient(g);
		assertFalse(Arrays.equals(defaults,pasted));

		// The name has no extension, and saving adds .csm to it.
		File file=dir.resolve("colors").toFile();
		popup(g,"Save Color System...");
		Gui.chooseFile("Save As",file);
		File saved=new File(file.getPath()+".csm");
		// The file is written after the chooser closes, so the test polls for it.
		Gui.waitFor(saved::exists,"the .csm file");
		popup(g,"Reset Color System");
		assertArrayEquals(defaults,gradient(g));
		popup(g,"Open Color System...");
		Gui.chooseFile("Open",saved);
		// Opening finishes after approval, so the test polls until the gradient equals the pasted
		// one.
		Gui.waitFor(()->Arrays.equals(pasted,gradient(g)),"the opened colours");

		popup(g,"Reset Color System");
		// Text that is not a colour system brings up a Paste Error dialog and leaves the reset
		// gradient as it was.
		Gui.run(()->Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("not colours"),null));
		popup(g,"Paste Color System");
		assertTrue(Gui.answer("Paste Error","OK").contains("not in color system format"));
		assertArrayEquals(defaults,gradient(g));
		Gui.run(()->Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(system),null));
		popup(g,"Paste Color System");
		popup(g,"Copy Color System");
		assertEquals(system,Gui.edt(()->Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));
	}

	@Test
	void resetsRestoreCenterWidthAndDefaults()
	{
		JTextField cx=Gui.text(eq,"CenterX"), cy=Gui.text(eq,"CenterY"), w=Gui.text(eq,"Width");
		// Moves the view away from the defaults before each reset, with a width of 0.1.
		Runnable move=()->{cx.setText("1.5");cy.setText("-2");w.setText("0.1");};

		Gui.run(move);
		Gui.click(Gui.menu(fg,"Edit","Reset Center to Origin"));
		// Resetting the centre leaves the width at 0.1.
		assertEquals("0.0 0.0 0.1",Gui.edt(()->cx.getText()+" "+cy.getText()+" "+w.getText()));
		Gui.click(Gui.menu(fg,"Edit","Reset Width"));
		assertEquals("5.0",Gui.edt(w::getText));
		Gui.run(move);
		Gui.click(Gui.menu(fg,"Edit","Reset Center and Width"));
		assertEquals("0.0 0.0 5.0",Gui.edt(()->cx.getText()+" "+cy.getText()+" "+w.getText()));

		Gui.run(move);
		JFormattedTextField iter=((JSpinner.DefaultEditor)((JSpinner)Gui.get(eq,"MaxIter")).getEditor()).getTextField();
		// setText changes the editor's text without committing it to the spinner, and the reset
		// must still bring back 100.
		Gui.run(()->iter.setText("250"));
		Gui.type(eq,"Cformula","sin(z)*c");
		Gui.run(()->((JTabbedPane)Gui.get(eq,"TypeTabs")).setSelectedIndex(1));
		Gui.click(Gui.menu(fg,"Edit","Reset Default Equations and Options"));
		FormulaInformation info=Gui.edt(eq::getInformation);
		assertEquals("z^2 + c",info.Cformula);
		// EquationType goes back to 0 even though tab 1 was selected.
		assertEquals(0,info.EquationType);
		assertEquals(5.0,info.Width);
		assertEquals(0.0,info.CenterX);
		assertEquals("100",Gui.edt(iter::getText));
		Gui.render(fg);
		// LastForminfo holds the values the render used, so the restored limit of 100 reached the
		// render.
		assertEquals(100,((FormulaInformation)Gui.get(fg,"LastForminfo")).MaxIter);
	}

	@Test
	void imageSizePresetsAndCustomSize()
	{
		ImageJPanel image=Gui.get(fg,"image");
		Gui.click(Gui.menu(fg,"Render Options","Image Size","400 X 300"));
		assertEquals("400x300",Gui.edt(()->image.getImageWidth()+"x"+image.getImageHeight()));
		Gui.render(fg);
		PixelInformation[][] grid=Gui.get(fg,"imageGrid");
		// The grid is indexed by column and then by row, so its length is the width.
		assertEquals(400,grid.length);
		assertEquals(300,grid[0].length);
		// No white pixel remains, which means the render painted the whole 400 by 300 image.
		assertTrue(Arrays.stream(Gui.pixels(fg)).noneMatch(p->p==Color.WHITE.getRGB()));

		// The large presets are checked only for their size and are not rendered.
		Gui.click(Gui.menu(fg,"Render Options","Image Size","4000 X 2250"));
		assertEquals("4000x2250",Gui.edt(()->image.getImageWidth()+"x"+image.getImageHeight()));
		Gui.click(Gui.menu(fg,"Render Options","Image Size","4000 X 3000"));
		assertEquals("4000x3000",Gui.edt(()->image.getImageWidth()+"x"+image.getImageHeight()));

		Gui.click(Gui.menu(fg,"Render Options","Image Size","Custom Size"));
		JDialog d=Gui.dialog("Image Size");
		NumberSelectionPanel nsp=Gui.find(d,NumberSelectionPanel.class);
		// Num1 is set to the width and Num2 to the height.
		Gui.run(()->{((JSpinner)Gui.get(nsp,"Num1")).setValue(300);((JSpinner)Gui.get(nsp,"Num2")).setValue(200);});
		Gui.press(d,"OK");
		// The resize follows OK, so the test polls for it.
		Gui.waitFor(()->Gui.edt(()->image.getImageWidth()==300 && image.getImageHeight()==200),"the custom size");
		Gui.render(fg);
		assertEquals(200,((PixelInformation[][])Gui.get(fg,"imageGrid"))[0].length);
		AbstractButton preset=Gui.menu(fg,"Render Options","Image Size","Custom Size");
		// Custom Size stays the selected item after the dialog closes.
		assertTrue(Gui.edt(preset::isSelected));
	}
}
