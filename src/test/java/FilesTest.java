/*
 * Checks file and clipboard features through the menus. Images are saved as PNG, JPEG and BMP,
 * each with an _info.txt text file, and an existing file is overwritten only after a prompt.
 * Saving before any render gives a warning. The image and its information are copied to the
 * clipboard, fractal information is saved and reopened, and an animation writes numbered frames.
 * Each action is started with click or press, and its result, which arrives later, is awaited by
 * polling.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest extends ProgramTest
{

	@TempDir
	Path dir;

	/**
	 * Opens the save dialog and, when a filter description is given, selects that filter, failing
	 * if none has that description. It then sets and approves the file in a single event-thread
	 * call.
	 */
	static void saveImage(File file, String filter)
	{
		Gui.click(Gui.menu(fg,"File","Save Image As..."));
		JDialog d=Gui.dialog("Save Image As");
		JFileChooser fc=Gui.find(d,JFileChooser.class);
		if(filter!=null)
		{
			Gui.run(()->fc.setFileFilter(Arrays.stream(fc.getChoosableFileFilters()).filter(f->f.getDescription().equals(filter)).findFirst().get()));
		}
		Gui.run(()->{
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	static void assertImage(File file) throws Exception
	{
		// The information file is awaited, which lets the image file be read next.
		Gui.waitFor(()->new File(file.getPath()+"_info.txt").exists(),file+" and its information");
		BufferedImage read=ImageIO.read(file);
		assertEquals(160,read.getWidth());
		// 160 by 120 is the image size these tests expect from the shared window.
		assertEquals(120,read.getHeight());
		assertTrue(Files.readString(Path.of(file.getPath()+"_info.txt")).contains("z = z^2 + c"));
	}

	@Test
	void saveImageWritesPngJpgAndBmpAndAsksBeforeOverwriting() throws Exception
	{
		Gui.render(fg);
		File png=dir.resolve("mandel.png").toFile();
		// The extension of the file picks its format.
		saveImage(png,null);
		assertImage(png);
		saveImage(dir.resolve("mandel.jpg").toFile(),null);
		assertImage(dir.resolve("mandel.jpg").toFile());
		// Without an extension, the chosen filter gives it.
		saveImage(dir.resolve("mandel").toFile(),"Bitmap Files (*.bmp)");
		assertImage(dir.resolve("mandel.bmp").toFile());

		// The information file is deleted, so its absence after the No answer shows that nothing
		// was written.
		File info=new File(png.getPath()+"_info.txt");
		assertTrue(info.delete());
		saveImage(png,null);
		assertTrue(Gui.answer("Overwrite File","No").contains("already exists"));
		assertFalse(info.exists());
		saveImage(png,null);
		// Yes writes both the image and its information again.
		Gui.answer("Overwrite File","Yes");
		assertImage(png);
	}

	@Test
	void saveImageBeforeAnyRenderWarns()
	{
		// A new window that has never rendered; it is disposed afterwards so that it does not stay
		// open.
		FractalGenerator fresh=Gui.start();
		Gui.click(Gui.menu(fresh,"File","Save Image As..."));
		assertEquals("There is no image to save.",Gui.answer("No Image to Save","OK"));
		Gui.run(fresh::dispose);
	}

	@Test
	void copyImageAndInformationToClipboard() throws Exception
	{
		Gui.render(fg);
		Gui.click(Gui.menu(fg,"Edit","Copy Image"));
		Image copied=(Image)Gui.edt(()->Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor));
		assertEquals(160,copied.getWidth(null));
		Gui.click(Gui.menu(fg,"Edit","Copy Fractal Information"));
		String text=(String)Gui.edt(()->Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertTrue(text.contains("z = z^2 + c"),text);
	}

	@Test
	void fractalInformationSavesAndOpens() throws Exception
	{
		// Values that differ from the defaults. Their toString snapshot is compared after
		// reopening.
		Gui.type(eq,"Xformula","x^3 - 3*x*y^2 + c");
		Gui.type(eq,"CVal","0.25");
		Gui.type(eq,"Width","2.5");
		Gui.run(()->((JRadioButton)Gui.get(eq,"FixCD")).setSelected(true));
		Gui.run(()->((JTabbedPane)Gui.get(eq,"TypeTabs")).setSelectedIndex(1));
		String saved=Gui.edt(eq::getInformation).toString();

		Gui.click(Gui.menu(fg,"File","Save Fractal Information As..."));
		// Given without an extension, the file is saved as cubic.fin.
		Gui.chooseFile("Save As",dir.resolve("cubic").toFile());
		File fin=dir.resolve("cubic.fin").toFile();
		Gui.waitFor(fin::exists,"the .fin file");

		// The reset comes first, so that reopening has to restore every value.
		Gui.click(Gui.menu(fg,"Edit","Reset Default Equations and Options"));
		Gui.click(Gui.menu(fg,"File","Open Fractal Information..."));
		Gui.chooseFile("Open",fin);
		Gui.waitFor(()->Gui.edt(eq::getInformation).toString().equals(saved),"the opened information");
		// The selected equation tab is restored along with the values.
		assertEquals(1,(int)Gui.edt(()->((JTabbedPane)Gui.get(eq,"TypeTabs")).getSelectedIndex()));

		File junk=dir.resolve("junk.fin").toFile();
		Files.writeString(junk.toPath(),"not a fractal");
		Gui.click(Gui.menu(fg,"File","Open Fractal Information..."));
		Gui.chooseFile("Open",junk);
		// A file that is not fractal information gives an error dialog and leaves the panel as it
		// was saved.
		assertEquals("Could not open file.",Gui.answer("IO Error","OK"));
		assertEquals(saved,Gui.edt(eq::getInformation).toString());
	}

	@Test
	void animationSequenceWritesNumberedFrames() throws Exception
	{
		// A 60 by 45 image keeps the 11 frame renders short.
		Gui.call(fg,"ImageResize",60,45);
		Gui.click(Gui.menu(fg,"File","Create Animation Sequence..."));
		JDialog d=Gui.dialog("Animation Sequence");
		Gui.run(()->{
			((JTextField)Gui.get(d,"Width")).setText("5/k");
			((JSpinner)Gui.get(d,"AnimationFrames")).setValue(10);
			// The fifth variable panel is asserted to be k before its start and end values are
			// set.
			AnimationVariablePanel k=((List<AnimationVariablePanel>)Gui.get(d,"VariablePanels")).get(4);
			assertEquals('k',k.getVariableName());
			k.getStartValueTextField().setText("1");
			k.getEndValueTextField().setText("2");
		});
		Gui.press(d,"Render");
		// Render with no base name warns and writes nothing.
		assertEquals("Must have a base filename.",Gui.answer("No Base Filename","OK"));

		Gui.press(d,"...");
		Gui.chooseFile("Save Images As",dir.resolve("frame").toFile());
		// The base name field is filled after the chooser closes, so the test polls for it.
		Gui.waitFor(()->!Gui.edt(((JTextField)Gui.get(d,"BaseName"))::getText).isEmpty(),"the base name");
		Gui.press(d,"Render");
		File last=dir.resolve("frame10.png").toFile();
		// Frames 00 to 10 are written, and the test waits for the last file and for the render to
		// end.
		Gui.waitFor(()->last.exists() && !Gui.rendering(fg),"the last frame");

		List<int[]> frames=new ArrayList<>();
		for(int i=0;i<=10;i++)
		{
			BufferedImage bi=ImageIO.read(dir.resolve(String.format("frame%02d.png",i)).toFile());
			frames.add(bi.getRGB(0,0,60,45,null,0,60));
			// The width changes at each step, so each frame must differ from the one before it.
			if(i>0) assertFalse(Arrays.equals(frames.get(i-1),frames.get(i)),"frame "+i);
		}
	}
}
