import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the real program the way main() builds it: on the event thread, through its own
 * components and methods, reading private state by reflection.
 */
final class Gui
{
	static FractalGenerator start()
	{
		return edt(()->{
			FractalGenerator fg=new FractalGenerator();
			fg.setBounds(20,20,1200,900);
			fg.setVisible(true);
			return fg;
		});
	}

	static <T> T edt(Callable<T> c)
	{
		AtomicReference<T> result=new AtomicReference<>();
		AtomicReference<Exception> error=new AtomicReference<>();
		try
		{
			SwingUtilities.invokeAndWait(()->{
				try { result.set(c.call()); } catch(Exception e) { error.set(e); }
			});
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		if(error.get()!=null) throw new RuntimeException(error.get());
		return result.get();
	}

	static void run(Runnable r)
	{
		edt(()->{ r.run(); return null; });
	}

	/** For actions that open a modal dialog: the caller goes on to answer it. */
	static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name)
	{
		try
		{
			return (T)field(o.getClass(),name).get(o);
		}
		catch(ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value)
	{
		try
		{
			field(o.getClass(),name).set(o,value);
		}
		catch(ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException
	{
		for(Class<?> k=c;k!=null;k=k.getSuperclass())
		{
			try
			{
				Field f=k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch(NoSuchFieldException e) { }
		}
		throw new NoSuchFieldException(name);
	}

	/** Calls a method, private ones too, on the event thread. */
	static Object call(Object o, String name, Object... args)
	{
		for(Class<?> k=o.getClass();k!=null;k=k.getSuperclass())
		{
			for(Method m : k.getDeclaredMethods())
			{
				if(m.getName().equals(name) && m.getParameterCount()==args.length)
				{
					m.setAccessible(true);
					return edt(()->m.invoke(o,args));
				}
			}
		}
		throw new IllegalArgumentException(name);
	}

	static void waitFor(BooleanSupplier condition, String what)
	{
		long end=System.currentTimeMillis()+60000;
		while(!condition.getAsBoolean())
		{
			if(System.currentTimeMillis()>end) fail("Timed out waiting for "+what);
			try { Thread.sleep(20); } catch(InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	static boolean rendering(FractalGenerator fg)
	{
		return edt(()->(Boolean)get(fg,"rendering"));
	}

	/** Presses Render, as the toolbar button does, and waits until the controls are back. */
	static void render(FractalGenerator fg)
	{
		run(fg::Render);
		waitFor(()->!rendering(fg),"the render to end");
	}

	/** Starts a render deep inside the set with a high iteration limit, which runs for minutes. */
	static void startLongRender(FractalGenerator fg)
	{
		Object eq=get(fg,"eqpanel");
		type(eq,"Width","0.01");
		type(eq,"CenterX","-0.2");
		run(()->((javax.swing.JSpinner)get(eq,"MaxIter")).setValue(1000000));
		run(fg::Render);
		waitFor(()->rendering(fg),"the render to start");
	}

	/** Presses the toolbar's Stop Render; once the controls are back, no thread of it may still run. */
	static void stopRender(FractalGenerator fg)
	{
		click(get(fg,"StopRenderButton"));
		waitFor(()->!rendering(fg),"the stopped render to end");
		assertTrue(Thread.getAllStackTraces().values().stream().noneMatch(
			trace->java.util.Arrays.stream(trace).anyMatch(f->f.getClassName().equals("FractalGenerator$EvalThread"))),"a thread of the stopped render still runs");
	}

	static JTextField text(Object panel, String name)
	{
		return get(panel,name);
	}

	static void type(Object panel, String name, String value)
	{
		run(()->text(panel,name).setText(value));
	}

	/** The colour of the image at a plane point, with the centre and width of the last render. */
	static Color colorAt(FractalGenerator fg, double x, double y)
	{
		return edt(()->{
			FormulaInformation info=get(fg,"LastForminfo");
			ImageJPanel image=get(fg,"image");
			int w=image.getImageWidth(), h=image.getImageHeight();
			int i=(int)Math.round(w/2+(x-info.CenterX)/info.Width*w);
			int j=(int)Math.round(h/2+(y-info.CenterY)/info.Width*image.getAspectRatio()*h);
			return new Color(image.getBufferedImage().getRGB(i,h-j-1));
		});
	}

	static int[] pixels(FractalGenerator fg)
	{
		return edt(()->{
			java.awt.image.BufferedImage bi=((ImageJPanel)get(fg,"image")).getBufferedImage();
			return bi.getRGB(0,0,bi.getWidth(),bi.getHeight(),null,0,bi.getWidth());
		});
	}

	static int historySize(FractalGenerator fg)
	{
		return edt(()->((java.util.List<?>)get(get(fg,"history"),"history")).size());
	}

	/** A button or item of the menu bar, by the path of its texts. */
	static AbstractButton menu(FractalGenerator fg, String... path)
	{
		return edt(()->{
			JMenuBar bar=fg.getJMenuBar();
			Component[] items=new Component[bar.getMenuCount()];
			for(int i=0;i<items.length;i++) items[i]=bar.getMenu(i);
			AbstractButton found=null;
			for(String step : path)
			{
				found=null;
				for(Component c : items)
				{
					if(c instanceof AbstractButton && step.equals(((AbstractButton)c).getText())) found=(AbstractButton)c;
				}
				assertNotNull(found,step);
				if(found instanceof JMenu) items=((JMenu)found).getMenuComponents();
			}
			return found;
		});
	}

	/**
	 * Clicks later, then waits until the event queue has reached the click. An action that opens a
	 * modal dialog keeps the queue running, so this returns while the dialog shows.
	 */
	static void click(AbstractButton b)
	{
		later(b::doClick);
		run(()->{});
	}

	static void forceRender(FractalGenerator fg)
	{
		click(menu(fg,"Render Options","Force Render"));
		waitFor(()->!rendering(fg),"the forced render to end");
	}

	static JDialog dialog(String title)
	{
		AtomicReference<JDialog> found=new AtomicReference<>();
		waitFor(()->{
			found.set(edt(()->{
				for(Window w : Window.getWindows())
				{
					if(w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())) return (JDialog)w;
				}
				return null;
			}));
			return found.get()!=null;
		},"the dialog "+title);
		return found.get();
	}

	static <T extends Component> T find(Container c, Class<T> type)
	{
		return edt(()->findIn(c,type,null));
	}

	private static <T extends Component> T findIn(Container c, Class<T> type, String text)
	{
		for(Component k : c.getComponents())
		{
			if(type.isInstance(k) && (text==null || text.equals(((AbstractButton)k).getText()))) return type.cast(k);
			if(k instanceof Container)
			{
				T t=findIn((Container)k,type,text);
				if(t!=null) return t;
			}
		}
		return null;
	}

	/** The message of a warning or question dialog. */
	static String message(JDialog d)
	{
		return edt(()->String.valueOf(findIn(d,JOptionPane.class,null).getMessage()));
	}

	static void press(Container c, String buttonText)
	{
		AbstractButton b=edt(()->findIn(c,AbstractButton.class,buttonText));
		assertNotNull(b,buttonText);
		click(b);
	}

	/** Answers a dialog titled title with the button text, returning its message. */
	static String answer(String title, String buttonText)
	{
		JDialog d=dialog(title);
		String message=message(d);
		press(d,buttonText);
		waitFor(()->!edt(d::isShowing),"the dialog "+title+" to close");
		return message;
	}

	/** Picks a file in the showing file chooser and approves it. */
	static void chooseFile(String title, File file)
	{
		JDialog d=dialog(title);
		JFileChooser fc=find(d,JFileChooser.class);
		run(()->{
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}
}
