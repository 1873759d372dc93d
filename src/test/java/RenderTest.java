/*
 * Drives the running generator through its equation panel, menus and the Gui helpers, then checks
 * the rendered 160 x 120 image by the colour at given plane points, along with the history list,
 * iteration grids and stored per-pixel data. Each test starts from the default equations that
 * ProgramTest restores. Tests that change the Threads or Storage menus set them back, because the
 * one window is shared by every test class.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class RenderTest extends ProgramTest
{

	/**
	 * Picks an item by position in the equation panel's combo box with the given component name.
	 */
	static void select(String combo, int index)
	{
		Gui.run(()->((JComboBox)Gui.get(eq,combo)).setSelectedIndex(index));
	}

	/**
	 * Switches the equation panel to a fixed c and types both parts; for example, -0.75 becomes
	 * the text "-0.75".
	 */
	static void fixC(double re, double im)
	{
		Gui.run(()->((JRadioButton)Gui.get(eq,"FixC")).setSelected(true));
		Gui.type(eq,"CReal",""+re);
		Gui.type(eq,"CImag",""+im);
	}

	/**
	 * Only an exact Color.BLACK counts, and these tests read black as a point that stayed inside
	 * the set.
	 */
	static boolean black(double x, double y)
	{
		return Gui.colorAt(fg,x,y).equals(Color.BLACK);
	}

	@Test
	void rendersMandelbrotSetAndRecordsHistory()
	{
		// Taking the size first lets the test require exactly one new entry, whatever earlier
		// tests left in the list.
		int before=Gui.historySize(fg);
		Gui.render(fg);

		// -0.2 + 0i lies in the main cardioid, while 1.5 + i escapes quickly.
		assertTrue(black(-0.2,0));
		assertFalse(black(1.5,1));
		assertEquals(before+1,Gui.historySize(fg));
		// The entry just added sits at index before, and its text carries the formula.
		JList list=Gui.get(Gui.get(fg,"history"),"WorkspaceList");
		assertTrue(Gui.edt(()->list.getModel().getElementAt(before).toString()).contains("z = z^2 + c"));
		JToolBar tools=Gui.get(fg,"MainTools");
		// Once the render is done, the formula field, the first menu and the first toolbar button
		// must all be enabled.
		assertTrue(Gui.edt(()->Gui.text(eq,"Cformula").isEnabled() && fg.getJMenuBar().getMenu(0).isEnabled() && tools.getComponent(0).isEnabled()));
	}

	@Test
	void rendersJuliaSetAndGeneralFormula()
	{
		// With c fixed at -0.75 + 0.1i, the image is the Julia set of that c rather than the
		// Mandelbrot set.
		fixC(-0.75,0.1);
		Gui.render(fg);
		// The Julia set's two main blobs are inside; the origin, inside the Mandelbrot set, is not.
		assertTrue(black(-0.5,0));
		assertTrue(black(0.5,0));
		assertFalse(black(0,0));
		assertFalse(black(2,1));

		// c*exp(z) is not of the z^n + c form, so it goes through ExpFormula.evaluate.
		Gui.run(eq::setDefaultInformation);
		Gui.type(eq,"Cformula","c*exp(z)");
		Gui.render(fg);
		// -0.1 + 0i stays bounded under z -> c*exp(z), while 1 + 0i escapes.
		assertTrue(black(-0.1,0));
		assertFalse(black(1,0));
	}

	@Test
	void realPlaneFormulasMatchComplexMandelbrot()
	{
		Gui.render(fg);
		Set<String> inside=new HashSet<>();
		// Points are keyed by tenths rounded to integers, so drift from repeated += 0.2 cannot
		// split keys; for example, x near -1.5000000000000002 still gives -15.
		for(double x=-2.1;x<=1;x+=0.2)
			for(double y=-1.1;y<=1.2;y+=0.2)
				if(black(x,y)) inside.add(Math.round(x*10)+","+Math.round(y*10));

		// The second tab holds the real-plane form of the same formula, which should give the same
		// set.
		Gui.run(()->((JTabbedPane)Gui.get(eq,"TypeTabs")).setSelectedIndex(1));
		Gui.render(fg);
		Set<String> realInside=new HashSet<>();
		for(double x=-2.1;x<=1;x+=0.2)
			for(double y=-1.1;y<=1.2;y+=0.2)
				if(black(x,y)) realInside.add(Math.round(x*10)+","+Math.round(y*10));
		// Requiring more than ten inside points stops two empty sets from passing the equality
		// check.
		assertTrue(inside.size()>10);
		assertEquals(inside,realInside);
	}

	@Test
	void inversePlaneMapsEachPixelThroughOneOverP()
	{
		// The second RenderPlane entry is the inverse plane, so each pixel is evaluated at 1/p.
		select("RenderPlane",1);
		Gui.render(fg);
		// -2.2 is outside the set, but 1/-2.2 is inside it.
		assertTrue(black(-2.2,0));
		assertFalse(black(0.5,0));
	}

	/** Newton's method for z^3 = 1: convergence bailout, the same counts for any thread count. */
	@Test
	void convergenceBailoutIsPerPixel()
	{
		// One Newton step for z^3 = 1; fixC(0, 0) starts the iteration from a fixed c, and bailout
		// mode 1 with radius 0.5 is the convergence bailout.
		Gui.type(eq,"Cformula","z - (z^3-1)/(3*z^2)");
		fixC(0,0);
		select("BailoutMode",1);
		Gui.type(eq,"BailoutRadius","0.5");

		Gui.click(Gui.menu(fg,"Render Options","Threads","1"));
		Gui.render(fg);
		int[][] one=iterations();
		// forceRender is needed because the formula is unchanged, and a plain render of an
		// unchanged formula only recolours.
		Gui.click(Gui.menu(fg,"Render Options","Threads","32"));
		Gui.forceRender(fg);
		int[][] many=iterations();

		// Equal counts show that a pixel's result does not depend on how the work is split between
		// threads.
		assertArrayEquals(one,many);
		Set<Integer> counts=new HashSet<>();
		int first=0;
		for(int[] column : one)
			for(int n : column)
			{
				counts.add(n);
				if(n==1) first++;
			}
		// At least four distinct counts means there are bands, and fewer than a tenth of the
		// pixels stopping at step 1 (under 1920 of 19200) means the bailout is not firing at once.
		assertTrue(counts.size()>=4,"bands of iteration counts: "+counts);
		assertTrue(first<one.length*one[0].length/10,"pixels stopped at the first step: "+first);
	}

	/**
	 * Copies the iteration counts out of the grid so they can be compared after later renders.
	 */
	static int[][] iterations()
	{
		PixelInformation[][] grid=Gui.get(fg,"imageGrid");
		int[][] n=new int[grid.length][grid[0].length];
		for(int i=0;i<grid.length;i++)
			for(int j=0;j<grid[0].length;j++)
				n[i][j]=grid[i][j].iteration;
		return n;
	}

	@Test
	void forceRenderAndStopRender()
	{
		Gui.render(fg);
		int before=Gui.historySize(fg);
		Gui.render(fg);
		assertEquals(before,Gui.historySize(fg),"an unchanged formula is only recoloured");
		Gui.forceRender(fg);
		assertEquals(before+1,Gui.historySize(fg));

		// Stopping part way should leave some grid cells null, which shows the render really was
		// cut off.
		Gui.startLongRender(fg);
		ToolbarButton stop=Gui.get(fg,"StopRenderButton");
		assertTrue(Gui.edt(stop::isEnabled));
		Gui.stopRender(fg);
		PixelInformation[][] grid=Gui.get(fg,"imageGrid");
		int unfinished=0;
		for(PixelInformation[] column : grid)
			for(PixelInformation p : column)
				if(p==null) unfinished++;
		assertTrue(unfinished>0);
	}

	@Test
	void threadsStorageAndSchemeMenus()
	{
		Gui.click(Gui.menu(fg,"Render Options","Threads","1"));
		Gui.render(fg);
		int[] one=Gui.pixels(fg);
		// The Width thread setting must give pixels identical to one thread.
		Gui.click(Gui.menu(fg,"Render Options","Threads","Width"));
		Gui.forceRender(fg);
		assertArrayEquals(one,Gui.pixels(fg));
		Gui.click(Gui.menu(fg,"Render Options","Threads","32"));

		// "All" gathers every scheme's data; "Minimum" only what the Iteration scheme needs.
		PixelInformation all=((PixelInformation[][])Gui.get(fg,"imageGrid"))[0][0];
		assertTrue(all.ArgumentData!=null && all.DistanceData!=null && all.CurvatureData!=null && all.StripeData!=null);
		Gui.click(Gui.menu(fg,"Render Options","Storage","Minimum"));
		Gui.forceRender(fg);
		PixelInformation min=((PixelInformation[][])Gui.get(fg,"imageGrid"))[0][0];
		assertNull(min.ArgumentData);
		assertNull(min.DistanceData);
		assertNull(min.CurvatureData);
		assertNull(min.StripeData);
		Gui.click(Gui.menu(fg,"Render Options","Storage","All"));

		// Each Distance menu click toggles the Distance tab off and back at index 1, and each
		// Multiple Line Tabs click toggles between scroll and wrap layout; waitFor polls until the
		// change appears.
		ColorPanel colors=Gui.get(fg,"colorpanel");
		JTabbedPane outside=Gui.get(colors,"OutsideSchemeTabs");
		Gui.click(Gui.menu(fg,"Render Options","Color Schemes","Distance"));
		Gui.waitFor(()->Gui.edt(()->outside.indexOfTab("Distance"))<0,"the Distance tab to go");
		Gui.click(Gui.menu(fg,"Render Options","Color Schemes","Distance"));
		Gui.waitFor(()->Gui.edt(()->outside.indexOfTab("Distance"))==1,"the Distance tab to come back");
		Gui.click(Gui.menu(fg,"Render Options","Color Schemes","Multiple Line Tabs"));
		Gui.waitFor(()->Gui.edt(outside::getTabLayoutPolicy)==JTabbedPane.SCROLL_TAB_LAYOUT,"single line tabs");
		Gui.click(Gui.menu(fg,"Render Options","Color Schemes","Multiple Line Tabs"));
		Gui.waitFor(()->Gui.edt(outside::getTabLayoutPolicy)==JTabbedPane.WRAP_TAB_LAYOUT,"multiple line tabs");
	}
}
