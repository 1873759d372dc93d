/*
 * Checks window-level behaviour of the shared running program: the menu and toolbar layout, mouse
 * modes that map pixels to plane points and re-render, history selection, restore and copy, help
 * and About, the exit prompt during a render, and the uncaught-exception dialogs. The printers and
 * the image-grid dialog are also driven on their own, without the main window. Components are
 * found by name through Gui, and dialogs are awaited with Gui.dialog, Gui.answer and Gui.waitFor.
 * Every test starts from the default equations and the 160 x 120 image set before it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WindowTest extends ProgramTest
{

	/**
	 * JUnit gives each test a fresh temporary directory, and the image-grid test saves its tiles
	 * there.
	 */
	@TempDir
	Path dir;

	/**
	 * Finds the toolbar button with exactly this tooltip; an AssertionError carrying the tooltip
	 * makes a missing button fail the test under its own name.
	 */
	static ToolbarButton tool(String tooltip)
	{
		JToolBar tools=Gui.get(fg,"MainTools");
		for(Component c : tools.getComponents())
		{
			if(c instanceof ToolbarButton && tooltip.equals(((ToolbarButton)c).getToolTipText())) return (ToolbarButton)c;
		}
		throw new AssertionError(tooltip);
	}

	@Test
	void startShowsMenusToolbarPanelsAndHelp()
	{
		assertTrue(Gui.edt(fg::isShowing));
		List<String> menus=new ArrayList<>();
		for(int i=0;i<fg.getJMenuBar().getMenuCount();i++) menus.add(fg.getJMenuBar().getMenu(i).getText());
		// Checks the exact order of all five menus, not just that they are present.
		assertEquals(Arrays.asList("File","Edit","Render Options","Mouse Mode","Help"),menus);

		List<String> titles=new ArrayList<>();
		collectTitles(fg.getContentPane(),titles);
		// containsAll allows extra titled panels, and the titles keep their surrounding spaces.
		assertTrue(titles.containsAll(Arrays.asList(" History "," Generating Formula & Options "," Color Scheme Settings "," Image ")),titles.toString());
		assertNotNull(Gui.get(fg,"hb"));

		// Help and About end the toolbar; Stop Render follows Force Render.
		JToolBar tools=Gui.get(fg,"MainTools");
		int n=tools.getComponentCount();
		// The help and About buttons must be the last two toolbar components.
		assertEquals("Fractal Generator V2 (YAFP) Help...",((ToolbarButton)tools.getComponent(n-2)).getToolTipText());
		assertEquals("About Fractal Generator V2 (YAFP)...",((ToolbarButton)tools.getComponent(n-1)).getToolTipText());
		Component[] options=((javax.swing.JMenu)Gui.menu(fg,"Render Options")).getMenuComponents();
		// The third entry of the Render Options menu must be Stop Render.
		assertEquals("Stop Render",((JMenuItem)options[2]).getText());
	}

	/**
	 * Walks the component tree depth first and records the title of each JPanel with a
	 * TitledBorder; a titled panel is also a Container, so its children are searched as well.
	 */
	static void collectTitles(java.awt.Container c, List<String> titles)
	{
		for(Component k : c.getComponents())
		{
			if(k instanceof JPanel && ((JPanel)k).getBorder() instanceof TitledBorder) titles.add(((TitledBorder)((JPanel)k).getBorder()).getTitle());
			if(k instanceof java.awt.Container) collectTitles((java.awt.Container)k,titles);
		}
	}

	@Test
	void mouseModesZoomCenterAndLoadPoints()
	{
		Gui.render(fg);
		StatusBar status=fg.status;
		// Pixel (40, 30) of 160 x 120 at width 5 is the plane point -1.25 + 0.9375i.
		Gui.run(()->fg.ProcessMouseMove(40,30));
		assertEquals("(-1.25, 0.9375)",Gui.edt(()->((javax.swing.JLabel)Gui.get(status,"left")).getText()).trim());

		int history=Gui.historySize(fg);
		// With the default zoom factor, a zoom-in click halves the width from 5 to 2.5 and centres
		// on the clicked point, which adds one history entry.
		Gui.click(Gui.menu(fg,"Mouse Mode","Zoom In"));
		Gui.run(()->fg.ProcessMouseClick(40,30));
		Gui.waitFor(()->!Gui.rendering(fg),"the zoomed render");
		FormulaInformation zoomed=Gui.get(fg,"LastForminfo");
		assertEquals(2.5,zoomed.Width);
		assertEquals(-1.25,zoomed.CenterX);
		assertEquals(0.9375,zoomed.CenterY);
		assertEquals(history+1,Gui.historySize(fg));

		// A factor-5 zoom out at the middle pixel keeps the centre and multiplies the width: 2.5 *
		// 5 = 12.5.
		Gui.click(Gui.menu(fg,"Mouse Mode","Zoom Factor","5"));
		Gui.click(Gui.menu(fg,"Mouse Mode","Zoom Out"));
		Gui.run(()->fg.ProcessMouseClick(80,60));
		Gui.waitFor(()->!Gui.rendering(fg),"the zoomed out render");
		assertEquals(12.5,((FormulaInformation)Gui.get(fg,"LastForminfo")).Width);

		// Center mode keeps the width; pixel 120 is 40 right of the middle, so the centre moves by
		// 40/160 * 12.5 = 3.125, from -1.25 to 1.875.
		Gui.click(Gui.menu(fg,"Mouse Mode","Center"));
		Gui.run(()->fg.ProcessMouseClick(120,60));
		Gui.waitFor(()->!Gui.rendering(fg),"the centred render");
		FormulaInformation centred=Gui.get(fg,"LastForminfo");
		assertEquals(12.5,centred.Width);
		assertEquals(-1.25+40/160.0*12.5,centred.CenterX,1e-12);

		// Loading c at the middle pixel copies the current centre into c; loading z at pixel 120
		// gives the centre plus 3.125.
		Gui.click(Gui.menu(fg,"Mouse Mode","Load into c/(c, d)"));
		Gui.run(()->fg.ProcessMouseClick(80,60));
		Gui.click(Gui.menu(fg,"Mouse Mode","Load into z/(x, y)"));
		Gui.run(()->fg.ProcessMouseClick(120,60));
		FormulaInformation loaded=Gui.edt(eq::getInformation);
		assertEquals(centred.CenterX,loaded.CReal,1e-12);
		assertEquals(centred.CenterX+40/160.0*12.5,loaded.ZReal,1e-12);
		// Leaves the mouse mode at None.
		Gui.click(Gui.menu(fg,"Mouse Mode","None"));

		// A panel built without an image ignores the mouse.
		ImageJPanel empty=Gui.edt(()->new ImageJPanel(fg));
		Gui.run(()->{
			// The events go straight to the listener methods; the test passes as long as neither
			// throws.
			empty.mouseMoved(new MouseEvent(empty,MouseEvent.MOUSE_MOVED,0,0,5,5,0,false));
			empty.mouseClicked(new MouseEvent(empty,MouseEvent.MOUSE_CLICKED,0,0,5,5,1,false,MouseEvent.BUTTON1));
		});
	}

	@Test
	void historyShowsRestoresAndCopiesEntries() throws Exception
	{
		Gui.render(fg);
		Gui.type(eq,"Cformula","z^3 + c");
		Gui.render(fg);
		Object history=Gui.get(fg,"history");
		JList list=Gui.get(history,"WorkspaceList");
		JTextArea info=Gui.get(history,"infoBox");
		// The z^2 + c render is the second-to-last entry, because the z^3 + c render came after
		// it.
		int first=Gui.historySize(fg)-2;

		Gui.run(()->list.setSelectedIndex(first));
		String shown=Gui.edt(info::getText);
		// The info box numbers fractals from 1, so index first is shown as "Fractal first+1".
		assertTrue(shown.startsWith("Fractal "+(first+1)+"\n"),shown);
		assertTrue(shown.contains("z = z^2 + c"),shown);

		// A click count of 2 is a double-click, which loads the selected entry's formula back into
		// the equation panel.
		Gui.run(()->list.dispatchEvent(new MouseEvent(list,MouseEvent.MOUSE_CLICKED,System.currentTimeMillis(),0,5,5,2,false,MouseEvent.BUTTON1)));
		assertEquals("z^2 + c",Gui.edt(eq::getInformation).Cformula);

		JPopupMenu popup=Gui.get(history,"PopupMenu");
		// The first popup item copies the info text to the system clipboard; the comparison
		// ignores surrounding whitespace.
		Gui.click((JMenuItem)popup.getComponent(0));
		assertEquals(shown.trim(),Gui.edt(()->Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));
	}

	@Test
	void helpWindowAndAboutDialogOpen()
	{
		HelpBroker hb=Gui.get(fg,"hb");
		Gui.click(tool("Fractal Generator V2 (YAFP) Help..."));
		// The help toolbar button opens a window titled Fractal Generator Help, with the broker at
		// the "top" ID.
		Gui.waitFor(()->Gui.edt(()->Arrays.stream(Frame.getFrames()).anyMatch(f->f.isShowing() && "Fractal Generator Help".equals(f.getTitle()))),"the help window");
		assertTrue(Gui.edt(hb::isDisplayed));
		assertEquals("top",Gui.edt(()->hb.getCurrentID().id));
		Gui.run(()->hb.setDisplayed(false));

		Gui.click(Gui.menu(fg,"Help","Fractal Generator V2 (YAFP) Help..."));
		Gui.waitFor(()->Gui.edt(hb::isDisplayed),"the help window from the menu");
		Gui.run(()->hb.setDisplayed(false));

		Gui.click(tool("About Fractal Generator V2 (YAFP)..."));
		about();
		Gui.click(Gui.menu(fg,"Help","About Fractal Generator V2 (YAFP)"));
		about();
	}

	/**
	 * Waits for the About dialog, presses OK, and then waits until the dialog is hidden.
	 */
	static void about()
	{
		JDialog d=Gui.dialog("About Fractal Generator V2 (YAFP)");
		Gui.press(d,"OK");
		Gui.waitFor(()->!Gui.edt(d::isShowing),"the About dialog to close");
	}

	@Test
	void exitWhileRenderingAsksAndNoKeepsRunning()
	{
		// Choosing Exit during a long render asks for confirmation, and answering No keeps the
		// window open; the render is then stopped so it cannot run into the next test.
		Gui.startLongRender(fg);
		Gui.click(Gui.menu(fg,"File","Exit"));
		assertTrue(Gui.answer("Render in Progress","No").contains("Do you still wish to exit"));
		assertTrue(Gui.edt(fg::isShowing));
		Gui.stopRender(fg);
	}

	@Test
	void uncaughtExceptionShowsMessageAndStackTrace()
	{
		// Gui.later calls the handler outside this thread's call; answering Yes to the message
		// brings up the stack-trace dialog.
		Gui.later(()->new DefaultExceptionHandler(fg).uncaughtException(Thread.currentThread(),new IllegalStateException("boom")));
		assertTrue(Gui.answer("Exception (Runtime Error) Occurred","Yes").contains("java.lang.IllegalStateException: boom"));
		JDialog trace=Gui.dialog("Exception Stack Trace");
		JTextArea area=Gui.find(trace,JTextArea.class);
		String text=Gui.edt(area::getText);
		assertTrue(text.startsWith("java.lang.IllegalStateException: boom"),text);
		// The exception is created in a lambda of this class, so its trace includes a WindowTest
		// frame.
		assertTrue(text.contains("\tat WindowTest"),text);
		Gui.press(trace,"OK");
	}

	/**
	 * Ignores the alpha byte and reports whether any pixel is not pure white.
	 */
	static boolean ink(BufferedImage page)
	{
		for(int x=0;x<page.getWidth();x++)
			for(int y=0;y<page.getHeight();y++)
				if((page.getRGB(x,y)&0xffffff)!=0xffffff) return true;
		return false;
	}

	/**
	 * Clearing the page to white first means ink sees only what this one print call draws.
	 */
	static int print(Printable p, PageFormat pf, int index, BufferedImage page) throws Exception
	{
		Graphics2D g=page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0,0,page.getWidth(),page.getHeight());
		int result=p.print(g,pf,index);
		g.dispose();
		return result;
	}

	@Test
	void printersAndImageGridDialogWorkOnTheirOwn() throws Exception
	{
		PageFormat pf=new PageFormat();
		BufferedImage page=new BufferedImage((int)pf.getWidth(),(int)pf.getHeight(),BufferedImage.TYPE_INT_RGB);
		BufferedImage art=new BufferedImage(200,100,BufferedImage.TYPE_INT_RGB);
		// 6.5 x 9 in fills the 468 x 648 pt imageable area exactly: one image page, then the info page.
		BufferedImagePrinter images=new BufferedImagePrinter(pf,art,6.5,9,0,0,"z = z^2 + c\n");
		// Page 0 is the image, page 1 is the information text, and page 2 does not exist.
		assertEquals(Printable.PAGE_EXISTS,print(images,pf,0,page));
		assertTrue(ink(page));
		assertEquals(Printable.PAGE_EXISTS,print(images,pf,1,page));
		assertEquals(Printable.NO_SUCH_PAGE,print(images,pf,2,page));

		// A two-line text fits on one page, so page 1 does not exist.
		TextPrinter text=new TextPrinter(pf,"Fractal","Information","z = z^2 + c\nWidth = 5.0\n",10);
		assertEquals(Printable.PAGE_EXISTS,print(text,pf,0,page));
		assertTrue(ink(page));
		assertEquals(Printable.NO_SUCH_PAGE,print(text,pf,1,page));

		// The fewest words that reach a second page put the last word alone on it.
		int lo=1, hi=20000;
		// Binary search over 1..20000 for the smallest word count whose page 0 leaves PageNumber
		// above 0; it ends when lo == hi after about 15 probes, and it relies on overflow being
		// monotonic in the word count.
		while(lo<hi)
		{
			int n=(lo+hi)/2;
			TextPrinter t=new TextPrinter(pf,"","","word ".repeat(n).trim(),10);
			print(t,pf,0,page);
			if((int)Gui.get(t,"PageNumber")>0) hi=n; else lo=n+1;
		}
		TextPrinter wrapped=new TextPrinter(pf,"","","word ".repeat(lo).trim(),10);
		print(wrapped,pf,0,page);
		// At that count, page 1 exists and carries ink, the last word.
		assertEquals(Printable.PAGE_EXISTS,print(wrapped,pf,1,page));
		assertTrue(ink(page));

		Gui.later(()->new ImageGridSetupDialog(fg));
		ImageGridSetupDialog grid=(ImageGridSetupDialog)Gui.dialog("Image Grid");
		// Pressing Render with no base name shows an error instead of closing the dialog.
		Gui.press(grid,"Render");
		assertEquals("Must have a base filename.",Gui.answer("No Base Filename","OK"));
		Gui.press(grid,"...");
		Gui.chooseFile("Save Images As",dir.resolve("tile").toFile());
		Gui.waitFor(()->!Gui.edt(grid::getBaseName).isEmpty(),"the base name");
		Gui.press(grid,"JPG");
		Gui.run(()->((JSpinner)Gui.get(grid,"ImageWidth")).setValue(3000));
		Gui.press(grid,"Render");
		Gui.waitFor(()->!Gui.edt(grid::isShowing),"the grid dialog to close");
		// The test expects a height of 1000 for the width of 3000 typed into the spinner.
		assertEquals(3000,(int)Gui.edt(grid::getImageWidth));
		assertEquals(1000,(int)Gui.edt(grid::getImageHeight));
		// The base name is the chosen file's canonical path, and the extension comes back in lower
		// case.
		assertEquals(new File(dir.toFile(),"tile").getCanonicalPath(),Gui.edt(grid::getBaseName));
		assertEquals("jpg",Gui.edt(grid::getFileExtension));
		assertFalse(grid.canceled);

		Gui.later(()->new ImageGridSetupDialog(fg));
		ImageGridSetupDialog closed=(ImageGridSetupDialog)Gui.dialog("Image Grid");
		// Closing the window, rather than pressing Render, marks the dialog as canceled.
		Gui.run(()->closed.dispatchEvent(new WindowEvent(closed,WindowEvent.WINDOW_CLOSING)));
		Gui.waitFor(()->!Gui.edt(closed::isShowing),"the closed grid dialog");
		assertTrue(closed.canceled);
	}
}
