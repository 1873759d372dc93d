/*
 * Builds the main window of an interactive fractal renderer and runs every render from it. Menus
 * and toolbar set shared fields such as thread count, storage mode, zoom factor and mouse mode.
 * Render compares the current formula with LastForminfo and either recolors the cached imageGrid
 * or starts a RenderThread. RenderThread and RenderAnimationThread are SwingWorkers that split
 * image columns among EvalThreads; each EvalThread iterates pixel orbits and stores a
 * PixelInformation in imageGrid. The worker polls that grid and calls ReColorImage, which turns
 * each stored pixel into a color through the Create...Color methods.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

/**
 * JFrame that owns all render state shared between the Swing thread, the SwingWorkers and the
 * EvalThreads. The image, equation, color and history panels receive this frame in their
 * constructors, and the inner worker classes read and write its fields directly.
 */
public class FractalGenerator extends JFrame
{
	/**
	 * Alias for the frame, used as the dialog parent inside anonymous listeners, where "this"
	 * would mean the listener object.
	 */
	private JFrame progFrame = this;
	/**
	 * Stays null when the toolkit reports a headless environment; copyImageInformation writes
	 * through this field, while copyImage asks the toolkit for the clipboard each time.
	 */
	private Clipboard clipboard = null;
	
	/**
	 * Class loader used to find the help set and every icon under images/ on the classpath.
	 */
	public ClassLoader cl = this.getClass().getClassLoader();
	
	private JMenuBar MainMenu;
	private JToolBar MainTools; 
	private String progtitle = "Fractal Generator V2 (YAFP)";
	private static String VersionNum = "2.1.1";
	private static String copyrightYears = "2017";
	
	/**
	 * Starting directory for the image save chooser; null makes JFileChooser open in its default
	 * directory.
	 */
	private String LastFileLocation = null;
	
	/**
	 * When true, main installs DefaultExceptionHandler as the handler for uncaught exceptions on
	 * every thread.
	 */
	private static boolean catchallexceptions = false;
	
	private ImageJPanel image;
	private RenderThread computeThread = null;
	private RenderAnimationThread computeAnimationThread = null;
	/**
	 * Per-pixel orbit results indexed [column][row], where row 0 is drawn at the bottom of the
	 * image because ReColorImage flips rows. A null cell means that pixel has not been computed
	 * yet. The whole grid is set to null on resize so the next Render must recompute.
	 */
	private PixelInformation [][] imageGrid;
	
	/**
	 * Default of 32 matches the thread radio button preselected in createMenu. When
	 * numThreadsByWidth is true, the workers create one EvalThread per image column and ignore
	 * numThreads.
	 */
	private int numThreads = 32;
	private boolean numThreadsByWidth = false;

	/**
	 * stopRender is read by every EvalThread after each pixel and by the worker poll loops, so
	 * setting it ends the render early. rendering is true from Render until the worker's done();
	 * it blocks mouse zooming, status coordinates and a silent exit.
	 */
	private boolean stopRender = false;
	private boolean rendering = false;

	/**
	 * Decide which orbit statistics EvalThread.run accumulates and stores. They are recomputed by
	 * DetermineNeededInformation before each render, and they must be set before the EvalThreads
	 * start, because the threads read them on every iteration.
	 */
	private boolean ArgumentDataNeeded = false;
	private boolean DistanceDataNeeded = false;
	private boolean CurvatureDataNeeded = false;
	private boolean StripeDataNeeded = false;
	
	/**
	 * When true, only the statistics the current color settings use are kept. When false, every
	 * statistic whose scheme is checked in the Color Schemes menu is kept, so changing schemes
	 * later can be handled by recoloring alone.
	 */
	private boolean storeMinimum = false;
	/**
	 * One-shot flag set by Force Render; Render clears it as soon as it starts a new render.
	 */
	private boolean forceRender = false;
	
	/**
	 * Mirror the Color Schemes check boxes; read by DetermineNeededInformation when storeMinimum
	 * is false and passed to the color panel by setColorSchemesSelection.
	 */
	private boolean schemeAngleOn = true;
	private boolean schemeCurvatureOn = true;
	private boolean schemeStripeOn = true;
	private boolean schemeDistanceOn = true;

	private JCheckBox schemes_AngleMenuItem;
	private JCheckBox schemes_CurvatureMenuItem;
	private JCheckBox schemes_StripeMenuItem;
	private JCheckBox schemes_DistanceMenuItem;
	private JCheckBox schemes_MultiLineTabsMenuItem;
	
	/**
	 * Multiplier for mouse zooming: zoom in divides the width by it, and zoom out multiplies the
	 * width by it.
	 */
	private double ZoomFactor = 2;
	/**
	 * Mouse action code read by ProcessMouseClick: 0 none, 1 zoom in, 2 zoom out, 3 recenter, 4
	 * load the point into c, 5 load it into z.
	 */
	private int MouseMode = 0;
	/**
	 * Formula of the grid currently held in imageGrid. It is used to map mouse positions to the
	 * plane and, in DetermineIfRenderNeeded, to decide whether a render can be skipped. A null
	 * value disables mouse handling and forces the next render.
	 */
	private FormulaInformation LastForminfo = null;
	
	/**
	 * Kept as a field so disableForRender can enable this one button again after disabling the
	 * whole toolbar.
	 */
	private ToolbarButton StopRenderButton;
	/**
	 * Kept as a field so the custom-size dialog can reselect it when it falls back to 800 x 600.
	 */
	private JRadioButton options_ImageSize_800_600_MenuItem;

	private EquationPanel eqpanel;
	private ColorPanel colorpanel;
	private HistoryPanel history;
	public StatusBar status;
	
	static final String ITERATION = "Iteration";
	static final String ANGLE = "Argument";
	static final String DISTANCE = "Distance";
	static final String CURVATURE = "Curvature";
	static final String STRIPE = "Stripe";
	static final String OUTLINE = "Outline";
	static final String OVERLAY = "Overlay";
	static final String BLEND = "Blend";
	static final String SOLID = "Solid Color";
	
	/**
	 * Scheme names offered for outside and inside pixels. The overlay lists leave out BLEND and
	 * OVERLAY, so an overlay layer is always a single basic scheme.
	 */
	public String[] OutsideSchemeItems={ITERATION,DISTANCE,CURVATURE,STRIPE,ANGLE,OUTLINE,BLEND,OVERLAY};
	public String[] InsideSchemeItems={SOLID,DISTANCE,ANGLE,BLEND,OVERLAY};
	public String[] OutsideOverlaySchemeItems={ITERATION,DISTANCE,CURVATURE,STRIPE,ANGLE,OUTLINE};
	public String [] InsideOverlaySchemeItems={SOLID,DISTANCE,ANGLE};
	
	/**
	 * Stays null if the help set cannot be loaded, because that exception is swallowed in
	 * setupPanel.
	 */
	private HelpBroker hb;
	
	/**
	 * The close button does nothing by itself; closing is routed through closeProgram so the user
	 * can confirm while a render is running.
	 */
	public FractalGenerator()
	{
		setTitle(progtitle);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new TestCloseWindowAndExit());
		
		setupPanel();
	}
	
	/**
	 * Sets the look and feel, loads help, then builds the menus, toolbar, image panel and side
	 * panels. Help is loaded before createMenu and createToolBar because both pass hb to their
	 * help listeners when the buttons are made.
	 */
	public void setupPanel()
	{
		// With checkMac false, the cross-platform look and feel is used.
		boolean checkMac=false;
		if(!checkMac)
		{
			try
			{
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
		}
		else
		{
			try
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				System.setProperty("apple.laf.useScreenMenuBar","true");
			}
			catch(Exception e)
			{
				try
				{
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				}
				catch(Exception ex)
				{
					e.printStackTrace();
				}
			}			
		}
		
		// Resolves the help set through the class loader; if it is missing, hb stays null.
		String helpHS = "Help/FractalGenerator.hs";
		try {
			URL hsURL = HelpSet.findHelpSet(cl, helpHS);
			HelpSet hs = new HelpSet(cl, hsURL);
			hb = hs.createHelpBroker();
			hb.setSize(new Dimension(1000, 700));
		}catch(Exception e){
		}
		
		createMenu();
		createToolBar();

		setIconImage(new ImageIcon(cl.getResource("images/FractalProgramIcon.png")).getImage());
		
		status=new StatusBar();
		
		// The starting 800 x 600 size matches the image-size radio button preselected in
		// createMenu.
		image = new ImageJPanel(this,800,600);
		
		setJMenuBar(MainMenu);
		
		eqpanel=new EquationPanel(this);
		colorpanel=new ColorPanel(this);
		history = new HistoryPanel(this);
		
		// Gives the color panel the equation panel's preferred width so the stacked side panels
		// line up in one column.
		int cph = colorpanel.getPreferredSize().height;
		int cpw = eqpanel.getPreferredSize().width;
		colorpanel.setPreferredSize(new Dimension(cpw,cph));
		
		JPanel westPanel = new JPanel();
		westPanel.setLayout(new BoxLayout(westPanel,BoxLayout.Y_AXIS));
		
		westPanel.add(history);
		westPanel.add(new SmallVertSpace(6));
		westPanel.add(new JSeparator());
		westPanel.add(new JSeparator());
		westPanel.add(new SmallVertSpace(6));
		westPanel.add(eqpanel);
		westPanel.add(new SmallVertSpace(6));
		westPanel.add(new JSeparator());
		westPanel.add(new JSeparator());
		westPanel.add(new SmallVertSpace(6));
		westPanel.add(colorpanel);
		westPanel.add(Box.createVerticalGlue());
		
		// Putting the stack in the NORTH of a BorderLayout keeps it at its preferred height inside
		// the scroll pane, instead of stretching it to fill the viewport.
		JPanel westPanelNorth = new JPanel();
		westPanelNorth.setLayout(new BorderLayout());
		westPanelNorth.add(westPanel,BorderLayout.NORTH);
		
		JScrollPane westSP=new JScrollPane(westPanelNorth);
		// The side column scrolls vertically only; a unit increment of 16 pixels makes the mouse
		// wheel move at a usable speed.
		westSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		westSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		westSP.getVerticalScrollBar().setUnitIncrement(16);
		
		JPanel ImageContainer = new JPanel();
		ImageContainer.setLayout(new BorderLayout());
		ImageContainer.add(image,BorderLayout.CENTER);
		ImageContainer.setBorder(BorderFactory.createTitledBorder(" Image "));
		
		getContentPane().add(MainTools,BorderLayout.NORTH);
		getContentPane().add(ImageContainer,BorderLayout.CENTER);
		getContentPane().add(westSP,BorderLayout.WEST);
		getContentPane().add(status,BorderLayout.SOUTH);

		// Looks up the system clipboard once; a HeadlessException leaves clipboard null.
		try
		{
			this.getToolkit();
			Toolkit toolkit=Toolkit.getDefaultToolkit();
			clipboard=toolkit.getSystemClipboard();		
		}
		catch(HeadlessException hex)
		{
			clipboard=null;	
		}	
	}

	/**
	 * Builds the menu bar. Each item's listener either calls one of this class's actions or sets
	 * one of the option fields. Radio groups are preselected so that the visible selection matches
	 * each field's starting value.
	 */
	private void createMenu()
	{
		MainMenu=new JMenuBar();
		
		JMenu FileMenu=new JMenu("File");
		FileMenu.setMnemonic('F');
		JMenu EditMenu=new JMenu("Edit");
		EditMenu.setMnemonic('E');
		JMenu OptionsMenu=new JMenu("Render Options");
		OptionsMenu.setMnemonic('O');
		JMenu MouseMenu=new JMenu("Mouse Mode");
		MouseMenu.setMnemonic('M');
		JMenu HelpMenu=new JMenu("Help");
		HelpMenu.setMnemonic('H');
		
		JMenuItem ExitMenuItem=new JMenuItem("Exit");
		ExitMenuItem.setIcon(new ImageIcon(cl.getResource("images/RemoveImage.GIF")));
		ExitMenuItem.setMnemonic('x');
		ExitMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){closeProgram();}}
			);
		
		JMenuItem AboutMenuItem=new JMenuItem("About "+progtitle);
		AboutMenuItem.setIcon(new ImageIcon(cl.getResource("images/SchAbout.PNG")));
		AboutMenuItem.setMnemonic('A');
		AboutMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){onShowAbout();}}
			);
		
		JMenuItem file_CopyMenuItem=new JMenuItem("Copy Image");
		file_CopyMenuItem.setIcon(new ImageIcon(cl.getResource("images/CopyImageImage.GIF")));
		file_CopyMenuItem.setMnemonic('C');
		file_CopyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0));
		file_CopyMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){copyImage();}}
			);		
		
		JMenuItem file_CopyInfoMenuItem=new JMenuItem("Copy Fractal Information");
		file_CopyInfoMenuItem.setIcon(new ImageIcon(cl.getResource("images/CopyImage.GIF")));
		file_CopyInfoMenuItem.setMnemonic('I');
		file_CopyInfoMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){copyImageInformation();}}
			);			
		
		JMenuItem file_SaveFractalInfoMenuItem=new JMenuItem("Save Fractal Information As...");
		file_SaveFractalInfoMenuItem.setIcon(new ImageIcon(cl.getResource("images/FileSaveImage.GIF")));
		file_SaveFractalInfoMenuItem.setMnemonic('S');
		file_SaveFractalInfoMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){onFileFractalInfoSaveAs();}}
			);		
		
		JMenuItem file_OpenFractalInfoMenuItem=new JMenuItem("Open Fractal Information...");
		file_OpenFractalInfoMenuItem.setIcon(new ImageIcon(cl.getResource("images/FileOpenImage.GIF")));
		file_OpenFractalInfoMenuItem.setMnemonic('O');
		file_OpenFractalInfoMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){onFileFractalInformationOpen();}}
			);		
		
		JMenuItem file_SaveImageMenuItem=new JMenuItem("Save Image As...");
		file_SaveImageMenuItem.setIcon(new ImageIcon(cl.getResource("images/FileSaveImageImage.GIF")));
		file_SaveImageMenuItem.setMnemonic('I');
		file_SaveImageMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0));
		file_SaveImageMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){onFile_SaveMenuItem();}}
			);
		
		JMenuItem file_AnimationMenuItem=new JMenuItem("Create Animation Sequence...");
		file_AnimationMenuItem.setIcon(new ImageIcon(cl.getResource("images/FileSaveMultipleTexImage.GIF")));
		file_AnimationMenuItem.setMnemonic('A');
		file_AnimationMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){CreateAnimationSequence();}}
			);
		
		JMenuItem helpMenuItem = new JMenuItem(progtitle+" Help...",new ImageIcon(cl.getResource("images/HelpImage.GIF")));
		helpMenuItem.setMnemonic('H');
		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
		helpMenuItem.addActionListener(new CSH.DisplayHelpFromSource(hb));

		JMenuItem file_RenderMenuItem=new JMenuItem("Render");
		file_RenderMenuItem.setIcon(new ImageIcon(cl.getResource("images/NextPage.GIF")));
		file_RenderMenuItem.setMnemonic('R');
		file_RenderMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0));
		file_RenderMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){Render();}}
			);		
		
		JMenuItem file_ForceRenderMenuItem=new JMenuItem("Force Render");
		file_ForceRenderMenuItem.setMnemonic('F');
		file_ForceRenderMenuItem.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		// Sets forceRender so that Render skips the check for reusable pixel data and recomputes
		// the whole grid.
		file_ForceRenderMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){forceRender=true;Render();}}
			);		
		
		JMenuItem file_StopRenderMenuItem=new JMenuItem("Stop Render");
		file_StopRenderMenuItem.setIcon(new ImageIcon(cl.getResource("images/PlayerStop.GIF")));
		file_StopRenderMenuItem.setMnemonic('S');
		file_StopRenderMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0));
		file_StopRenderMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){StopRender();}}
			);		
		
		JMenuItem edit_ResetDefaultInformation=new JMenuItem("Reset Default Equations and Options");
		edit_ResetDefaultInformation.setIcon(new ImageIcon(cl.getResource("images/ResetImage.GIF")));
		edit_ResetDefaultInformation.setMnemonic('R');
		edit_ResetDefaultInformation.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setDefaultInformation();}}	
			);		
		
		JMenuItem edit_ResetCenter=new JMenuItem("Reset Center to Origin");
		edit_ResetCenter.setIcon(new ImageIcon(cl.getResource("images/ReCenterImage.GIF")));
		edit_ResetCenter.setMnemonic('T');
		edit_ResetCenter.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setCenterToOrigin();}}	
			);
		
		JMenuItem edit_ResetWidth=new JMenuItem("Reset Width");
		edit_ResetWidth.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		edit_ResetWidth.setMnemonic('W');
		edit_ResetWidth.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setWidthToDefault();}}	
			);				
		
		JMenuItem edit_ResetCenterWidth=new JMenuItem("Reset Center and Width");
		edit_ResetCenterWidth.setIcon(new ImageIcon(cl.getResource("images/AutoResizeImage.GIF")));
		edit_ResetCenterWidth.setMnemonic('A');
		edit_ResetCenterWidth.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setCenterToOrigin();eqpanel.setWidthToDefault();}}	
			);		
		
		
		
		// Thread-count choices. Each one fixes numThreads and turns off one-thread-per-column
		// mode. The new value takes effect the next time a worker creates its EvalThreads.
		JRadioButton options_Thread1MenuItem=new JRadioButton("1");
		options_Thread1MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=1;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread2MenuItem=new JRadioButton("2");
		options_Thread2MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=2;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread4MenuItem=new JRadioButton("4");
		options_Thread4MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=4;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread8MenuItem=new JRadioButton("8");
		options_Thread8MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=8;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread16MenuItem=new JRadioButton("16");
		options_Thread16MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=16;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread32MenuItem=new JRadioButton("32");
		options_Thread32MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=32;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread64MenuItem=new JRadioButton("64");
		options_Thread64MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=64;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread128MenuItem=new JRadioButton("128");
		options_Thread128MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=128;numThreadsByWidth=false;}}
			);
		JRadioButton options_Thread256MenuItem=new JRadioButton("256");
		options_Thread256MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=256;numThreadsByWidth=false;}}
			);	
		JRadioButton options_Thread512MenuItem=new JRadioButton("512");
		options_Thread512MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=512;numThreadsByWidth=false;}}
			);	
		JRadioButton options_Thread1024MenuItem=new JRadioButton("1024");
		options_Thread1024MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreads=1024;numThreadsByWidth=false;}}
			);	
		// Switches the workers to one EvalThread per image column, so an 800-pixel-wide image runs
		// 800 threads.
		JRadioButton options_ThreadWidthMenuItem=new JRadioButton("Width");
		options_ThreadWidthMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){numThreadsByWidth=true;}}
			);
		
		ButtonGroup threadBG=new ButtonGroup();
		threadBG.add(options_Thread1MenuItem);
		threadBG.add(options_Thread2MenuItem);
		threadBG.add(options_Thread4MenuItem);
		threadBG.add(options_Thread8MenuItem);
		threadBG.add(options_Thread16MenuItem);
		threadBG.add(options_Thread32MenuItem);
		threadBG.add(options_Thread64MenuItem);
		threadBG.add(options_Thread128MenuItem);
		threadBG.add(options_Thread256MenuItem);
		threadBG.add(options_Thread512MenuItem);
		threadBG.add(options_Thread1024MenuItem);
		threadBG.add(options_ThreadWidthMenuItem);
		
		options_Thread32MenuItem.setSelected(true);
		
		JMenu ThreadMenu = new JMenu("Threads");
		ThreadMenu.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		ThreadMenu.setMnemonic('T');
		ThreadMenu.add(options_Thread1MenuItem);
		ThreadMenu.add(options_Thread2MenuItem);
		ThreadMenu.add(options_Thread4MenuItem);
		ThreadMenu.add(options_Thread8MenuItem);
		ThreadMenu.add(options_Thread16MenuItem);
		ThreadMenu.add(options_Thread32MenuItem);
		ThreadMenu.add(options_Thread64MenuItem);
		ThreadMenu.add(options_Thread128MenuItem);
		ThreadMenu.add(options_Thread256MenuItem);
		ThreadMenu.add(options_Thread512MenuItem);
		ThreadMenu.add(options_Thread1024MenuItem);
		ThreadMenu.addSeparator();
		ThreadMenu.add(options_ThreadWidthMenuItem);	
		
		// Storage mode: Minimum keeps only the statistics the current colors need, and All keeps
		// every statistic whose scheme is enabled.
		JRadioButton options_StorageMinimumMenuItem=new JRadioButton("Minimum");
		options_StorageMinimumMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){storeMinimum=true;}}
			);	
		JRadioButton options_StorageAllMenuItem=new JRadioButton("All");
		options_StorageAllMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){storeMinimum=false;}}
			);		
		ButtonGroup storageBG=new ButtonGroup();
		storageBG.add(options_StorageMinimumMenuItem);
		storageBG.add(options_StorageAllMenuItem);
		options_StorageAllMenuItem.setSelected(true);
		JMenu StorageMenu=new JMenu("Storage");
		StorageMenu.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		StorageMenu.setMnemonic('S');
		StorageMenu.add(options_StorageAllMenuItem);
		StorageMenu.add(options_StorageMinimumMenuItem);
		
		// Each check box updates its scheme flag and then tells the color panel which schemes to
		// offer.
		schemes_AngleMenuItem = new JCheckBox("Argument");
		schemes_AngleMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){schemeAngleOn = schemes_AngleMenuItem.isSelected();setColorSchemesSelection();}}
			);
		schemes_CurvatureMenuItem = new JCheckBox("Curvature");
		schemes_CurvatureMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){schemeCurvatureOn = schemes_CurvatureMenuItem.isSelected();setColorSchemesSelection();}}
			);
		schemes_DistanceMenuItem = new JCheckBox("Distance");
		schemes_DistanceMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){schemeDistanceOn = schemes_DistanceMenuItem.isSelected();setColorSchemesSelection();}}
			);
		schemes_StripeMenuItem = new JCheckBox("Stripe");
		schemes_StripeMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){schemeStripeOn = schemes_StripeMenuItem.isSelected();setColorSchemesSelection();}}
			);
		schemes_MultiLineTabsMenuItem = new JCheckBox("Multiple Line Tabs");
		schemes_MultiLineTabsMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){setColorSchemesMultiLineTabs(schemes_MultiLineTabsMenuItem.isSelected());}}
			);
		
		// setSelected does not fire ActionListeners, so these calls only sync the boxes with the
		// fields, which already start as true.
		schemes_AngleMenuItem.setSelected(true);
		schemes_CurvatureMenuItem.setSelected(true);
		schemes_DistanceMenuItem.setSelected(true);
		schemes_StripeMenuItem.setSelected(true);
		schemes_MultiLineTabsMenuItem.setSelected(true);
		
		JMenu SchemesMenu = new JMenu("Color Schemes");
		SchemesMenu.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		SchemesMenu.setMnemonic('C');
		SchemesMenu.add(schemes_DistanceMenuItem);
		SchemesMenu.add(schemes_CurvatureMenuItem);
		SchemesMenu.add(schemes_StripeMenuItem);
		SchemesMenu.add(schemes_AngleMenuItem);
		SchemesMenu.addSeparator();
		SchemesMenu.add(schemes_MultiLineTabsMenuItem);
		
	
		// Fixed image sizes. Each one reallocates the image and discards the cached grid through
		// ImageResize.
		JRadioButton options_ImageSize_400_300_MenuItem=new JRadioButton("400 X 300");
		options_ImageSize_400_300_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(400,300);}}
			);
		JRadioButton options_ImageSize_640_480_MenuItem=new JRadioButton("640 X 480");
		options_ImageSize_640_480_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(640,480);}}
			);
		options_ImageSize_800_600_MenuItem=new JRadioButton("800 X 600");
		options_ImageSize_800_600_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(800,600);}}
			);
		
		JRadioButton options_ImageSize_960_600_MenuItem=new JRadioButton("960 X 600");
		options_ImageSize_960_600_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(960,600);}}
			);
		JRadioButton options_ImageSize_1024_768_MenuItem=new JRadioButton("1024 X 768");
		options_ImageSize_1024_768_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1024,768);}}
			);
		JRadioButton options_ImageSize_1280_960_MenuItem=new JRadioButton("1280 X 960");
		options_ImageSize_1280_960_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1280,960);}}
			);
		JRadioButton options_ImageSize_1280_1024_MenuItem=new JRadioButton("1280 X 1024");
		options_ImageSize_1280_1024_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1280,1024);}}
			);
		
		JRadioButton options_ImageSize_1360_768_MenuItem=new JRadioButton("1360 X 768");
		options_ImageSize_1360_768_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1360,768);}}
			);
		
		JRadioButton options_ImageSize_1440_900_MenuItem=new JRadioButton("1440 X 900");
		options_ImageSize_1440_900_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1440,900);}}
			);
		
		JRadioButton options_ImageSize_1680_1050_MenuItem=new JRadioButton("1680 X 1050");
		options_ImageSize_1680_1050_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1680,1050);}}
			);
				
		JRadioButton options_ImageSize_1920_1080_MenuItem=new JRadioButton("1920 X 1080");
		options_ImageSize_1920_1080_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(1920,1080);}}
			);
		
		JRadioButton options_ImageSize_2560_1600_MenuItem=new JRadioButton("2560 X 1600");
		options_ImageSize_2560_1600_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(2560,1600);}}
			);
		
		JRadioButton options_ImageSize_4000_3000_MenuItem=new JRadioButton("4000 X 3000");
		options_ImageSize_4000_3000_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(4000,3000);}}
			);	
		
		JRadioButton options_ImageSize_4000_2250_MenuItem=new JRadioButton("4000 X 2250");
		options_ImageSize_4000_2250_MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ImageResize(4000,2250);}}
			);	
		
		// Custom size asks for width and height with default 1024 and bounds of 100 and 10000. If
		// the dialog is cancelled, or ImageResize throws an exception, the image falls back to 800
		// x 600 and that button is reselected.
		JRadioButton options_ImageSize_Custom_MenuItem=new JRadioButton("Custom Size");
		options_ImageSize_Custom_MenuItem.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						NumberSelectionPanel nsp = new NumberSelectionPanel("Input the size (w X h) of the image, in pixels.","w = ",1024,100,10000,"h = ",1024,100,10000);
						int resp = JOptionPane.showConfirmDialog(progFrame,nsp,"Image Size",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
						if(resp == JOptionPane.OK_OPTION)
						{
							try
							{
								ImageResize(nsp.getNum1(),nsp.getNum2());
							}
							catch(Exception e)
							{
								Warning("Selected image size is too large.","Image Size Error");
								options_ImageSize_800_600_MenuItem.setSelected(true);
								ImageResize(800,600);
							}
						}
						else
						{
							options_ImageSize_800_600_MenuItem.setSelected(true);
							ImageResize(800,600);
						}
					}
				}
			);		
		
		ButtonGroup imagesizeBG=new ButtonGroup();
		imagesizeBG.add(options_ImageSize_400_300_MenuItem);
		imagesizeBG.add(options_ImageSize_640_480_MenuItem);
		imagesizeBG.add(options_ImageSize_800_600_MenuItem);
		imagesizeBG.add(options_ImageSize_960_600_MenuItem);
		imagesizeBG.add(options_ImageSize_1024_768_MenuItem);
		imagesizeBG.add(options_ImageSize_1280_960_MenuItem);
		imagesizeBG.add(options_ImageSize_1280_1024_MenuItem);
		imagesizeBG.add(options_ImageSize_1360_768_MenuItem);
		imagesizeBG.add(options_ImageSize_1440_900_MenuItem);
		imagesizeBG.add(options_ImageSize_1680_1050_MenuItem);
		imagesizeBG.add(options_ImageSize_1920_1080_MenuItem);
		imagesizeBG.add(options_ImageSize_2560_1600_MenuItem);
		imagesizeBG.add(options_ImageSize_4000_2250_MenuItem);
		imagesizeBG.add(options_ImageSize_4000_3000_MenuItem);
		imagesizeBG.add(options_ImageSize_Custom_MenuItem);
		
		options_ImageSize_800_600_MenuItem.setSelected(true);
		
		JMenu ImageSizeMenu=new JMenu("Image Size");
		ImageSizeMenu.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		ImageSizeMenu.setMnemonic('I');
		ImageSizeMenu.add(options_ImageSize_400_300_MenuItem);
		ImageSizeMenu.add(options_ImageSize_640_480_MenuItem);
		ImageSizeMenu.add(options_ImageSize_800_600_MenuItem);
		ImageSizeMenu.add(options_ImageSize_960_600_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1024_768_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1280_960_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1280_1024_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1360_768_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1440_900_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1680_1050_MenuItem);
		ImageSizeMenu.add(options_ImageSize_1920_1080_MenuItem);
		ImageSizeMenu.add(options_ImageSize_2560_1600_MenuItem);
		ImageSizeMenu.add(options_ImageSize_4000_2250_MenuItem);
		ImageSizeMenu.add(options_ImageSize_4000_3000_MenuItem);
		ImageSizeMenu.addSeparator();
		ImageSizeMenu.add(options_ImageSize_Custom_MenuItem);
		
		// Mouse modes map to the MouseMode codes 0 to 5 that ProcessMouseClick checks.
		JRadioButton MouseOffMenuItem=new JRadioButton("None");
		MouseOffMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){MouseMode=0;}}
			);
		JRadioButton MouseZoomInMenuItem=new JRadioButton("Zoom In");
		MouseZoomInMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){MouseMode=1;}}
			);	
		JRadioButton MouseZoomOutMenuItem=new JRadioButton("Zoom Out");
		MouseZoomOutMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){MouseMode=2;}}
			);	
		JRadioButton MouseCenterMenuItem=new JRadioButton("Center");
		MouseCenterMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){MouseMode=3;}}
			);	
		JRadioButton MouseLoadCMenuItem=new JRadioButton("Load into c/(c, d)");
		MouseLoadCMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){MouseMode=4;}}
			);	
		JRadioButton MouseLoadZMenuItem=new JRadioButton("Load into z/(x, y)");
		MouseLoadZMenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){MouseMode=5;}}
			);	
		
		ButtonGroup mousemodeBG=new ButtonGroup();
		mousemodeBG.add(MouseOffMenuItem);
		mousemodeBG.add(MouseZoomInMenuItem);
		mousemodeBG.add(MouseZoomOutMenuItem);
		mousemodeBG.add(MouseCenterMenuItem);
		mousemodeBG.add(MouseLoadCMenuItem);
		mousemodeBG.add(MouseLoadZMenuItem);
		
		MouseOffMenuItem.setSelected(true);
		MouseMenu.add(MouseOffMenuItem);
		MouseMenu.addSeparator();
		MouseMenu.add(MouseZoomInMenuItem);
		MouseMenu.add(MouseZoomOutMenuItem);
		MouseMenu.add(MouseCenterMenuItem);
		MouseMenu.add(MouseLoadCMenuItem);
		MouseMenu.add(MouseLoadZMenuItem);
		
		// Zoom factor choices; 2 is preselected to match the field's starting value.
		JRadioButton Zoom1_1MenuItem=new JRadioButton("1.1");
		Zoom1_1MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=1.1;}}
			);
		
		JRadioButton Zoom1_25MenuItem=new JRadioButton("1.25");
		Zoom1_25MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=1.25;}}
			);	
		
		JRadioButton Zoom1_5MenuItem=new JRadioButton("1.5");
		Zoom1_5MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=1.5;}}
			);	
		
		JRadioButton Zoom2MenuItem=new JRadioButton("2");
		Zoom2MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=2;}}
			);
		
		JRadioButton Zoom3MenuItem=new JRadioButton("3");
		Zoom3MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=3;}}
			);
		JRadioButton Zoom5MenuItem=new JRadioButton("5");
		Zoom5MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=5;}}
			);
		JRadioButton Zoom10MenuItem=new JRadioButton("10");
		Zoom10MenuItem.addActionListener
			(
				new ActionListener(){public void actionPerformed(ActionEvent evt){ZoomFactor=10;}}
			);
		
		ButtonGroup ZoomBG=new ButtonGroup();
		ZoomBG.add(Zoom1_1MenuItem);
		ZoomBG.add(Zoom1_25MenuItem);
		ZoomBG.add(Zoom1_5MenuItem);
		ZoomBG.add(Zoom2MenuItem);
		ZoomBG.add(Zoom3MenuItem);
		ZoomBG.add(Zoom5MenuItem);
		ZoomBG.add(Zoom10MenuItem);
		
		Zoom2MenuItem.setSelected(true);
		
		JMenu ZoomFactorMenu = new JMenu("Zoom Factor");
		ZoomFactorMenu.setIcon(new ImageIcon(cl.getResource("images/empty.gif")));
		ZoomFactorMenu.setMnemonic('Z');
		ZoomFactorMenu.add(Zoom1_1MenuItem);
		ZoomFactorMenu.add(Zoom1_25MenuItem);
		ZoomFactorMenu.add(Zoom1_5MenuItem);
		ZoomFactorMenu.add(Zoom2MenuItem);
		ZoomFactorMenu.add(Zoom3MenuItem);
		ZoomFactorMenu.add(Zoom5MenuItem);
		ZoomFactorMenu.add(Zoom10MenuItem);
		
		MouseMenu.addSeparator();
		MouseMenu.add(ZoomFactorMenu);

		FileMenu.add(file_OpenFractalInfoMenuItem);
		FileMenu.add(file_SaveFractalInfoMenuItem);
		FileMenu.add(file_SaveImageMenuItem);
		FileMenu.addSeparator();
		FileMenu.add(file_AnimationMenuItem);
		FileMenu.addSeparator();
		FileMenu.add(ExitMenuItem);

		EditMenu.add(file_CopyMenuItem);
		EditMenu.add(file_CopyInfoMenuItem);
		EditMenu.addSeparator();
		EditMenu.add(edit_ResetCenter);
		EditMenu.add(edit_ResetWidth);
		EditMenu.add(edit_ResetCenterWidth );
		EditMenu.addSeparator();
		EditMenu.add(edit_ResetDefaultInformation);		

		OptionsMenu.add(file_RenderMenuItem);
		OptionsMenu.add(file_ForceRenderMenuItem);
		OptionsMenu.add(file_StopRenderMenuItem);
		OptionsMenu.addSeparator();
		OptionsMenu.add(ImageSizeMenu);
		OptionsMenu.add(ThreadMenu);
		OptionsMenu.addSeparator();
		OptionsMenu.add(StorageMenu);
		OptionsMenu.add(SchemesMenu);

		HelpMenu.add(helpMenuItem);
		HelpMenu.add(AboutMenuItem);
		
		MainMenu.add(FileMenu);
		MainMenu.add(EditMenu);
		MainMenu.add(OptionsMenu);
		MainMenu.add(MouseMenu);
		MainMenu.add(HelpMenu);
	}

	/**
	 * Builds the non-floating toolbar. Its buttons repeat the main menu actions, and the Stop
	 * button is stored in StopRenderButton. The horizontal glue pushes the help and about buttons
	 * to the right end.
	 */
	private void createToolBar()
	{
		MainTools=new JToolBar("Fractal Generator Tools");
		MainTools.setFloatable(false);
		
		ToolbarButton copyButton=new ToolbarButton(new ImageIcon(cl.getResource("images/CopyImageImage.GIF")),"Copy Image",25,25);
		copyButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){copyImage();}}
		);
		
		ToolbarButton saveButton=new ToolbarButton(new ImageIcon(cl.getResource("images/FileSaveImageImage.GIF")),"Save Image As...",25,25);
		saveButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){onFile_SaveMenuItem();}}
		);
		
		ToolbarButton openFracInfoButton=new ToolbarButton(new ImageIcon(cl.getResource("images/FileOpenImage.GIF")),"Open Fractal Information...",25,25);
		openFracInfoButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){onFileFractalInformationOpen();}}
		);
		
		ToolbarButton saveFracInfoButton=new ToolbarButton(new ImageIcon(cl.getResource("images/FileSaveImage.GIF")),"Save Fractal Information As...",25,25);
		saveFracInfoButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){onFileFractalInfoSaveAs();}}
		);

		ToolbarButton createAnimationButton=new ToolbarButton(new ImageIcon(cl.getResource("images/FileSaveMultipleTexImage.GIF")),"Create Animation Sequence...",25,25);
		createAnimationButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){CreateAnimationSequence();}}
		);
		
		ToolbarButton aboutButton=new ToolbarButton(new ImageIcon(cl.getResource("images/SchAbout.PNG")),"About "+progtitle+"...",25,25);
		aboutButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){onShowAbout();}}
		);

		ToolbarButton helpTool = new ToolbarButton(new ImageIcon(cl.getResource("images/HelpImage.GIF")),progtitle+" Help...",25,25);
		helpTool.addActionListener(new CSH.DisplayHelpFromSource(hb));

		ToolbarButton RenderButton=new ToolbarButton(new ImageIcon(cl.getResource("images/NextPage.GIF")),"Render Image",25,25);
		RenderButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){Render();}}
		);
		
		StopRenderButton=new ToolbarButton(new ImageIcon(cl.getResource("images/PlayerStop.GIF")),"Stop Render",25,25);
		StopRenderButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){StopRender();}}
		);
		
		ToolbarButton copyInfoButton=new ToolbarButton(new ImageIcon(cl.getResource("images/CopyImage.GIF")),"Copy Fractal Information",25,25);
		copyInfoButton.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){copyImageInformation();}}
		);
		
		ToolbarButton ResetCenter=new ToolbarButton(new ImageIcon(cl.getResource("images/ReCenterImage.GIF")),"Reset Center to Origin",25,25);
		ResetCenter.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setCenterToOrigin();}}
		);

		ToolbarButton ResetCenterAndWidth=new ToolbarButton(new ImageIcon(cl.getResource("images/AutoResizeImage.GIF")),"Reset Center and Width",25,25);
		ResetCenterAndWidth.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setCenterToOrigin();eqpanel.setWidthToDefault();}}
		);
		ToolbarButton ResetDefaultInformation=new ToolbarButton(new ImageIcon(cl.getResource("images/ResetImage.GIF")),"Reset Default Equations and Options",25,25);
		ResetDefaultInformation.addActionListener
		(
			new ActionListener(){public void actionPerformed(ActionEvent evt){eqpanel.setDefaultInformation();}}
		);		
		//Add components to the tool bar
		MainTools.add(openFracInfoButton);
		MainTools.add(saveFracInfoButton);
		MainTools.add(saveButton);
		MainTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImageWide.GIF"))));
		MainTools.add(createAnimationButton);
		MainTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImageWide.GIF"))));
		MainTools.add(copyButton);
		MainTools.add(copyInfoButton);
		MainTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImageWide.GIF"))));
		MainTools.add(ResetCenter);
		MainTools.add(ResetCenterAndWidth);
		MainTools.add(ResetDefaultInformation);
		MainTools.add(new JLabel(new ImageIcon(cl.getResource("images/ToolSeparatorImageWide.GIF"))));
		MainTools.add(RenderButton);
		MainTools.add(StopRenderButton);
		MainTools.add(Box.createHorizontalGlue());
		MainTools.add(helpTool);
		MainTools.add(aboutButton);
	}

	/**
	 * Discarding imageGrid makes DetermineIfRenderNeeded report that a render is needed. This
	 * matters because the grid size must match the new image size before any EvalThread writes
	 * into it.
	 */
	private void ImageResize(int width, int height)
	{
		image.newImage(width, height);
		imageGrid=null;
	}

/**
Performs the Save action in the Save Image File Chooser
*/
	public void onFile_SaveMenuItem()
	{
		// Both the image and a history entry are needed, because saveBufferedImage also writes a
		// text file built from the history's last formula.
		if(image.getBufferedImage()!=null&&history.getLastFractalInformation()!=null)
		{
			saveBufferedImage(image.getBufferedImage());
		}
		else
		{
			JOptionPane.showMessageDialog(this,"There is no image to save.","No Image to Save",JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Puts the current image on the system clipboard through ImageSelection. Any exception,
	 * including one from a headless toolkit, is ignored.
	 */
	public void copyImage()
	{
		try
		{
			if(image.getBufferedImage()!=null)
			{
				ImageSelection imgSel = new ImageSelection(image.getBufferedImage());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imgSel,null);
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Narrows a double to a float for the compact PixelInformation arrays. Zero stays zero, and
	 * the sign is kept while the magnitude is clamped to the range from Float.MIN_VALUE to
	 * Float.MAX_VALUE. For example, 1e-50 becomes Float.MIN_VALUE instead of rounding to 0, and
	 * 1e300 becomes Float.MAX_VALUE instead of infinity. NaN fails every comparison and passes
	 * through unchanged.
	 */
	public float dtof(double x)
	{
		float f=0;
		if(x==0)
		{
			return 0;
		}
		int sign=1;
		if(x<0)
		{
			sign=-1;
			x=Math.abs(x);
		}
		if(x>Float.MAX_VALUE)
		{
			x=Float.MAX_VALUE;
		}
		if(x<Float.MIN_VALUE)
		{
			x=Float.MIN_VALUE;
		}
		f=sign*(float)x;	
		return f;
	}
	
	/**
	 * Distance from c to the nearest point with integer coordinates. The method takes each
	 * fractional part, then subtracts its rounding, which leaves an offset in [-0.5, 0.5]. For
	 * 2.3+1.8i this gives offsets 0.3 and -0.2, and a result of sqrt(0.13), about 0.3606. The
	 * largest possible result is sqrt(0.5), about 0.7071.
	 */
	public double DistanceToNearestGaussianInteger(ComplexNumber c)
	{
		double cd,id;
		
		cd=c.getReal()-Math.floor(c.getReal());
		id=c.getImag()-Math.floor(c.getImag());
		
		cd=cd-Math.round(cd);
		id=id-Math.round(id);
		
		return Math.sqrt((cd*cd+id*id));
	}
	
	/**
	 * Worker that computes a strided share of image columns for one render. It reads the
	 * DataNeeded flags and stopRender, and writes finished PixelInformation objects into
	 * imageGrid. Only cells in its own columns are written, so threads never touch the same cell.
	 */
	class EvalThread extends Thread
	{
		/**
		 * Thread created by start(); run() executes on it, and RenderThread joins this thread
		 * rather than the EvalThread object itself.
		 */
		private Thread t;
		private ExpFormula f,xf,yf;
		private int itercount=0;
		private FormulaInformation forminfo;
		private int threadnum;
		private int totalthreads;
		
		private ComplexNumber c, z, d, x, y, a, b, lastCN;
		private ArrayList OtherVariables;
		
		private boolean isMandelbrot;
		private ComplexNumber expMandelbrot;
		
		/**
		 * OtherVars holds extra [name, value] pairs that are appended to the formula variables;
		 * RenderThread passes null, and RenderAnimationThread passes the current frame's animation
		 * variables.
		 */
		public EvalThread(FormulaInformation forminfoval, int threadnumval, int totalthreadsval,ArrayList OtherVars)
		{
			forminfo = forminfoval;
			threadnum = threadnumval;
			totalthreads = totalthreadsval;
			OtherVariables = OtherVars;
		}
		
		/**
		 * Parses the formula once per thread. It then visits every column whose index leaves a
		 * remainder of threadnum when divided by totalthreads, and iterates each pixel's orbit
		 * until bailout or MaxIter. Along the way it accumulates only the statistics the
		 * DataNeeded flags ask for.
		 */
		public void run()
		{
			// EquationType 0 iterates one complex formula. For a formula that ExpFormula
			// recognizes as the z^n + c form, the direct EvalMand path is used instead of general
			// evaluation. Any other type iterates separate real formulas for x and y.
			if(forminfo.EquationType==0)
			{
				f = new ExpFormula(forminfo.Cformula);
				isMandelbrot = f.isMandType();
				if(isMandelbrot)
				{
					expMandelbrot = f.getMandTypeExponent();	
				}
				else
				{
					expMandelbrot = null;
				}
			}
			else
			{
				xf = new ExpFormula(forminfo.Xformula);
				yf = new ExpFormula(forminfo.Yformula);
			}
			
			int i, j,w,h,k;
			w = image.getImageWidth();
			h = image.getImageHeight();
			
			// Column interleaving: with 4 threads, thread 1 takes columns 1, 5, 9 and so on, so
			// each thread's work spreads across the whole image.
			for(i = 0; i < w; i ++)
			{
				if(i%totalthreads==threadnum)
				{
					for(j = 0; j < h; j ++)
					{
						// Maps a pixel to the plane. For example, with w = 800, Width = 4 and
						// CenterX = 0, column 0 maps to -2, column 400 to 0, and column 799 to
						// 1.995. The vertical span is Width divided by the aspect ratio, so pixels
						// stay square.
						double xval = forminfo.CenterX + ((double)(i-w/2)/(double)w)*forminfo.Width;
						double yval = forminfo.CenterY + ((double)(j-h/2)/(double)h)*forminfo.Width/image.getAspectRatio();
						
						// RenderPlane 1 replaces the mapped point with the result of
						// ComplexNumber.invert before iteration starts.
						if(forminfo.RenderPlane==1)
						{
							ComplexNumber temp=new ComplexNumber(xval,yval);
							temp=temp.invert();
							xval=temp.getReal();
							yval=temp.getImag();
						}
					
						ComplexNumber initialVal;
						
						// With FixZ set, the pixel becomes the parameter c and the start z is
						// fixed; otherwise the pixel is the start z and c is fixed. In both cases
						// a and b carry the pixel point into the formula.
						if(forminfo.EquationType==0)
						{
							if(forminfo.FixZ)
							{
								c = new ComplexNumber(xval,yval);
								z = new ComplexNumber(forminfo.ZReal,forminfo.ZImag);
							}
							else
							{
								c = new ComplexNumber(forminfo.CReal,forminfo.CImag);
								z = new ComplexNumber(xval,yval);
							}
							a = new ComplexNumber(xval,yval);
							b = new ComplexNumber(xval,yval);

							initialVal = new ComplexNumber(xval,yval);
						}
						else
						{
							// The real-pair form stores real values as complex numbers with zero
							// imaginary part. With FixZ, the pixel supplies c and d and the start
							// x, y are fixed; otherwise the reverse. a and b hold the pixel's two
							// coordinates.
							if(forminfo.FixZ)
							{
								c = new ComplexNumber(xval,0);
								d = new ComplexNumber(yval,0);
								x = new ComplexNumber(forminfo.XVal,0);
								y = new ComplexNumber(forminfo.YVal,0);
							}
							else
							{
								c = new ComplexNumber(forminfo.CVal,0);
								d = new ComplexNumber(forminfo.DVal,0);
								x = new ComplexNumber(xval,0);
								y = new ComplexNumber(yval,0);
							}
							a = new ComplexNumber(xval,0);
							b = new ComplexNumber(yval,0);
							
							// z packs x and y into one complex number, so the bailout test and
							// every statistic below can treat both equation types the same way.
							z = new ComplexNumber(x.getReal(),y.getReal());
							initialVal = new ComplexNumber(x.getReal(),y.getReal());
						}
						
						ComplexNumber tempx,tempy;
						
						boolean bail=false;
						itercount = 0;
						// Each pixel's orbit starts afresh for the convergence test.
						lastCN=new ComplexNumber(Double.MAX_VALUE,Double.MAX_VALUE);
						
						// Per-orbit accumulators. Minimums start at Double.MAX_VALUE so the first
						// sample always replaces them, and sums and maximums start at 0.
						double ExpSmoothValue=0;
						double MinGaussIntValue=Double.MAX_VALUE;
						double MaxGaussIntValue=0;
						double AvgGaussIntValue=0;
						double WeightedAvgAngle=0;
						double WeightedAvgAngleTotal=0;
						double AvgAngle=0;
						double AvgCurvature=0,LastAvgCurvature=0,Last2AvgCurvature=0,Last3AvgCurvature=0;
						double MinCurvature=Double.MAX_VALUE,LastMinCurvature=Double.MAX_VALUE,Last2MinCurvature=Double.MAX_VALUE,Last3MinCurvature=Double.MAX_VALUE;
						double MaxCurvature=0,LastMaxCurvature=0,Last2MaxCurvature=0,Last3MaxCurvature=0;
						
						double OrbitRealMin=Double.MAX_VALUE;
						double OrbitImagMin=Double.MAX_VALUE;
						double OrbitModMin=Double.MAX_VALUE;
						double OrbitCircleMin=Double.MAX_VALUE;
						
						// Row k accumulates stripe samples for density k+1. Column 0 holds the
						// current running sum, and columns 1 to 3 hold the sums from one, two and
						// three iterations earlier.
						double [][] StripeData = new double[3][4];
						
						// last, last1 and last2 keep the three most recent orbit points so the
						// curvature can compare two successive steps.
						ComplexNumber last2=new ComplexNumber(0,0);
						ComplexNumber last1=new ComplexNumber(0,0);
						ComplexNumber last=z;
						
						for(k=0;k<3;k++)
						{
							for(int r=0;r<4;r++)
							{
								StripeData[k][r]=0;
							}
						}
						
						// Stops at MaxIter or at the first bailout. A pixel that never bails ends
						// with itercount equal to MaxIter, which ReColorImage treats as inside.
						while(itercount<forminfo.MaxIter&&bail==false)
						{
							if(forminfo.EquationType==0)
							{
								if(isMandelbrot)
								{
									z=EvalMand(z,c,expMandelbrot);
								}
								else
								{
									z=EvalZC(f,z,c,a,b,OtherVariables);
								}
							}
							else
							{
								// Both formulas are evaluated from the old x and y before either
								// one is replaced, so the y update does not see the new x.
								tempx = EvalXYCD(xf,x,y,c,d,a,b,OtherVariables);
								tempy = EvalXYCD(yf,x,y,c,d,a,b,OtherVariables);
							
								x=new ComplexNumber(tempx.getReal(),0);
								y=new ComplexNumber(tempy.getReal(),0);
								z=new ComplexNumber(x.getReal(),y.getReal());
							}

							// Shifts the orbit history after each step, so once three steps have
							// run, last, last1 and last2 hold the three newest points.
							itercount ++;
							last2=last1;
							last1=last;
							last=z;
							
							// The modulus weights the angle average, and it is reused for the
							// distance-to-origin and distance-to-unit-circle minimums.
							double weight=z.mod();
							
							// Always accumulated, whatever the flags say: the sum of exp(-|z|)
							// over the orbit, which becomes expSmoothVal for SmoothMode 2
							// iteration coloring.
							ExpSmoothValue+=Math.exp(-1*z.mod());
							// Distance statistics: the min, max and sum of the distance to the
							// nearest integer lattice point, and the minimum of |Re z|, |Im z|,
							// |z| and the distance from |z| to 1.
							if(DistanceDataNeeded)
							{
								double distGI=DistanceToNearestGaussianInteger(z);
								MinGaussIntValue=Math.min(MinGaussIntValue, distGI);
								MaxGaussIntValue=Math.max(MaxGaussIntValue, distGI);
								AvgGaussIntValue+=distGI;

								if(Math.abs(z.getReal())<OrbitRealMin)
								{
									OrbitRealMin=Math.abs(z.getReal());
								}			
								if(Math.abs(z.getImag())<OrbitImagMin)
								{
									OrbitImagMin=Math.abs(z.getImag());
								}
								if(weight<OrbitModMin)
								{
									OrbitModMin=weight;
								}
								if(Math.abs(weight-1)<OrbitCircleMin)
								{
									OrbitCircleMin=Math.abs(weight-1);
								}
							}
							
							// The angle of z from atan2 lies in (-pi, pi]. It is summed plainly
							// and also weighted by |z|, so points far from the origin count more
							// in the weighted average.
							if(ArgumentDataNeeded)
							{
								double ZAngVal=Math.atan2(z.getImag(),z.getReal());
								WeightedAvgAngle+=weight*ZAngVal;
								WeightedAvgAngleTotal+=weight;
								AvgAngle+=ZAngVal;
							}
							
							// The previous sums, minimums and maximums are shifted into Last,
							// Last2 and Last3 before this iteration's sample is added. At the end
							// they hold the values as they stood one, two and three iterations
							// earlier, which is what CreateCurvatureColor interpolates between.
							if(CurvatureDataNeeded)
							{
								Last3AvgCurvature=Last2AvgCurvature;
								Last2AvgCurvature=LastAvgCurvature;
								LastAvgCurvature=AvgCurvature;

								Last3MinCurvature=Last2MinCurvature;
								Last2MinCurvature=LastMinCurvature;
								LastMinCurvature=MinCurvature;

								Last3MaxCurvature=Last2MaxCurvature;
								Last2MaxCurvature=LastMaxCurvature;
								LastMaxCurvature=MaxCurvature;
								
								// A turning angle needs two steps, so it needs three points. The
								// first sample therefore arrives at iteration 3, and a run of n
								// iterations contributes n - 2 samples.
								if(itercount>=3)
								{
									// The argument of (last - last1) / (last1 - last2) is the
									// angle between two successive steps of the orbit. Its
									// absolute value is in [0, pi], where 0 means the orbit keeps
									// its direction.
									ComplexNumber num=last.subtract(last1);
									ComplexNumber den=last1.subtract(last2);
									
									// A zero earlier step, meaning a repeated point, has no
									// direction, so no sample is taken for that iteration.
									if(!den.equals(ComplexNumber.makeZero()))
									{
										ComplexNumber ratio=num.divide(den);
										
										AvgCurvature+=Math.abs(ratio.arg());
										MinCurvature=Math.min(MinCurvature,Math.abs(ratio.arg()));
										MaxCurvature=Math.max(MaxCurvature,Math.abs(ratio.arg()));
									}
								}
							}
							
							// Shifts each row's history right by one slot, from the highest index
							// down so no value is overwritten early, and then adds
							// 0.5*sin((k+1)*arg z) + 0.5, which is always in [0, 1], to the
							// current sum.
							if(StripeDataNeeded)
							{
								for(k=0;k<3;k++)
								{
									for(int r=2;r>=0;r--)
									{
										StripeData[k][r+1]=StripeData[k][r];
									}							
								}
								
								for(k=0;k<3;k++)
								{
									StripeData[k][0]+=0.5*Math.sin(((k+1)*z.arg()))+0.5;
								}
							}

							// BailoutMode 0 stops when z escapes beyond BailoutRadius. Any other
							// mode stops when a step moves less than BailoutRadius, meaning the
							// orbit has converged.
							if(forminfo.BailoutMode==0)
							{
								if(z.mod() > forminfo.BailoutRadius)
								{
									bail=true;
								}	
							}
							else
							{
								// On the first step lastCN is at Double.MAX_VALUE, so the
								// difference is huge and the convergence test cannot trigger
								// before a real previous point exists.
								ComplexNumber testCN=z.subtract(lastCN);
								if(testCN.mod()<forminfo.BailoutRadius)
								{
									bail=true;
								}								
							}
							lastCN=z;
						}
						
						// Copies the results into a new PixelInformation, using dtof on each field
						// to shrink it to floats. Arrays for unneeded statistics stay null, which
						// DetermineIfRenderNeeded checks to decide whether a later color change
						// needs a recompute.
						PixelInformation pi = new PixelInformation();
						pi.finalVal = z;
						pi.initialVal = initialVal;
						pi.iteration = itercount;
						pi.expSmoothVal = dtof(ExpSmoothValue);
						
						// Layout of DistanceData: 0 min, 1 max and 2 average lattice distance,
						// then 3 min |Re|, 4 min |Im|, 5 min |z|, and 6 min distance from |z| to
						// 1.
						if(DistanceDataNeeded)
						{
							pi.DistanceData=new float[7];
							pi.DistanceData[0]=dtof(MinGaussIntValue);
							pi.DistanceData[1]=dtof(MaxGaussIntValue);
							pi.DistanceData[3]=dtof(OrbitRealMin);
							pi.DistanceData[4]=dtof(OrbitImagMin);
							pi.DistanceData[5]=dtof(OrbitModMin);
							pi.DistanceData[6]=dtof(OrbitCircleMin);
							
							// The average divides by itercount only when at least one iteration
							// ran; a MaxIter of 0 would otherwise divide by zero.
							if(itercount>0)
							{
								pi.DistanceData[2]=dtof(AvgGaussIntValue)/itercount;
							}
							else
							{
								pi.DistanceData[2]=0;
							}
						}
						if(ArgumentDataNeeded)
						{
							// ArgumentData[0] is the plain average angle and ArgumentData[1] the
							// modulus-weighted one. The weighted average falls back to 0 when the
							// total weight is 0, for instance when every point of the orbit was
							// the origin.
							pi.ArgumentData=new float[2];
							
							if(itercount>0)
							{
								pi.ArgumentData[0]=dtof(AvgAngle)/itercount;
							}
							else
							{
								pi.ArgumentData[0]=0;
							}
							
							if(WeightedAvgAngleTotal>0)
							{
								pi.ArgumentData[1]=dtof(WeightedAvgAngle/WeightedAvgAngleTotal);
							}
							else
							{
								pi.ArgumentData[1]=0;
							}
						}
						// CurvatureData holds three blocks of four: indices 0 to 3 are the
						// average, 4 to 7 the minimum, and 8 to 11 the maximum. Each block holds
						// the current, last, last2 and last3 values. A value is filled only when
						// enough iterations ran to produce it, and is 0 otherwise.
						if(CurvatureDataNeeded)
						{
							pi.CurvatureData=new float[12];
							
							pi.CurvatureData[0]=0;
							pi.CurvatureData[1]=0;
							pi.CurvatureData[2]=0;
							pi.CurvatureData[3]=0;
							
							if(itercount>=3)
							{
								// Divides by the number of samples in each sum. After n iterations
								// the current sum holds n - 2 samples, the last sum holds n - 3,
								// and so on. For example, with n = 10 the divisors are 8, 7, 6 and
								// 5.
								pi.CurvatureData[0]=dtof(AvgCurvature/(itercount-2));
							}
							if(itercount>=4)
							{
								pi.CurvatureData[1]=dtof(LastAvgCurvature/(itercount-3));
							}
							if(itercount>=5)
							{
								pi.CurvatureData[2]=dtof(Last2AvgCurvature/(itercount-4));
							}
							if(itercount>=6)
							{
								pi.CurvatureData[3]=dtof(Last3AvgCurvature/(itercount-5));
							}
							
							pi.CurvatureData[4]=0;
							pi.CurvatureData[5]=0;
							pi.CurvatureData[6]=0;
							pi.CurvatureData[7]=0;
							
							if(itercount>=3)
							{
								pi.CurvatureData[4]=dtof(MinCurvature);
							}
							if(itercount>=4)
							{
								pi.CurvatureData[5]=dtof(LastMinCurvature);
							}
							if(itercount>=5)
							{
								pi.CurvatureData[6]=dtof(Last2MinCurvature);
							}
							if(itercount>=6)
							{
								pi.CurvatureData[7]=dtof(Last3MinCurvature);
							}
							
							pi.CurvatureData[8]=0;
							pi.CurvatureData[9]=0;
							pi.CurvatureData[10]=0;
							pi.CurvatureData[11]=0;
							
							if(itercount>=3)
							{
								pi.CurvatureData[8]=dtof(MaxCurvature);
							}
							if(itercount>=4)
							{
								pi.CurvatureData[9]=dtof(LastMaxCurvature);
							}
							if(itercount>=5)
							{
								pi.CurvatureData[10]=dtof(Last2MaxCurvature);
							}
							if(itercount>=6)
							{
								pi.CurvatureData[11]=dtof(Last3MaxCurvature);
							}
						}
						// Stripe averages: the sum from r iterations back holds itercount - r
						// samples, and a cell whose sample count is not positive is left at 0.
						if(StripeDataNeeded)
						{
							pi.StripeData=new float[3][4];
							for(k=0;k<3;k++)
							{
								for(int r=0;r<4;r++)
								{
									if(itercount-r>0)
									{
										pi.StripeData[k][r]=dtof(StripeData[k][r]/(itercount-r));
									}
								}
							}
						}

						// Publishing the finished pixel is what the worker poll loop counts as
						// progress, so the cell must only be written once every field is filled.
						imageGrid[i][j] = pi;
						
						// Pushing both loop indices past their bounds ends the whole column loop
						// after the current pixel.
						if(stopRender==true)
						{
							j=h+1;
							i=w+1;
						}
					}
				}
			}
		}
		
		
		/**
		 * Overridden so the work runs on a separate Thread t wrapping this object. A second call
		 * does nothing because t is already set.
		 */
		public void start()
		{
			if(t==null)
			{
				t = new Thread(this);
				t.start();
			}
		}

		/**
		 * Direct z^n + c step, used in place of formula evaluation when the formula has that form.
		 */
		private ComplexNumber EvalMand(ComplexNumber z, ComplexNumber c, ComplexNumber n)
		{
			return (z.pow(n)).add(c);
		}
		
		/**
		 * Passes the formula a list of [name, value] pairs: z, c, a and b, then any animation
		 * variables. An evaluation failure yields zero, so the orbit continues instead of the
		 * thread dying.
		 */
		private ComplexNumber EvalZC(ExpFormula f,ComplexNumber z,ComplexNumber c, ComplexNumber a, ComplexNumber b, ArrayList OtherVariables)
		{
			try
			{
				ArrayList vals = new ArrayList();
				ArrayList valline;

				valline = new ArrayList();
				valline.add("z");
				valline.add(z);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("c");
				valline.add(c);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("a");
				valline.add(a);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("b");
				valline.add(b);
				vals.add(valline);
				
				if(OtherVariables!=null)
				{
					for(int i=0;i<OtherVariables.size();i++)
					{
						vals.add(OtherVariables.get(i));
					}
				}
				
				return f.evaluate(vals);
			}
			catch(Exception e)
			{
				return ComplexNumber.makeZero();
			}			
		}
		/**
		 * Same as EvalZC for the real-pair form, with variables x, y, c, d, a and b; a failure
		 * likewise yields zero.
		 */
		private ComplexNumber EvalXYCD(ExpFormula f,ComplexNumber x,ComplexNumber y,ComplexNumber c,ComplexNumber d, ComplexNumber a, ComplexNumber b, ArrayList OtherVariables)
		{
			try
			{
				ArrayList vals = new ArrayList();
				ArrayList valline;

				valline = new ArrayList();
				valline.add("x");
				valline.add(x);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("y");
				valline.add(y);
				vals.add(valline);
				
				valline = new ArrayList();
				valline.add("c");
				valline.add(c);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("d");
				valline.add(d);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("a");
				valline.add(a);
				vals.add(valline);

				valline = new ArrayList();
				valline.add("b");
				valline.add(b);
				vals.add(valline);				
				
				if(OtherVariables!=null)
				{
					for(int i=0;i<OtherVariables.size();i++)
					{
						vals.add(OtherVariables.get(i));
					}
				}

				return f.evaluate(vals);
			}
			catch(Exception e)
			{
				return ComplexNumber.makeZero();
			}			
		}
	}
	
	/**
	 * Locks the side panels, every toolbar button and every top-level menu while a render runs.
	 * The toolbar Stop button is then the one control turned back on.
	 */
	public void disableForRender()
	{
		eqpanel.setAllEnabled(false);
		colorpanel.setAllEnabled(false);
		history.setAllEnabled(false);
		
		for(int i=0;i<MainTools.getComponentCount();i++)
		{
			MainTools.getComponent(i).setEnabled(false);
		}
		
		for(int i=0;i<MainMenu.getComponentCount();i++)
		{
			MainMenu.getComponent(i).setEnabled(false);
		}
		
		StopRenderButton.setEnabled(true);
	}
	
	/**
	 * Reverses disableForRender; called from the workers' done().
	 */
	public void enableAfterRender()
	{
		eqpanel.setAllEnabled(true);
		colorpanel.setAllEnabled(true);
		history.setAllEnabled(true);
		
		for(int i=0;i<MainTools.getComponentCount();i++)
		{
			MainTools.getComponent(i).setEnabled(true);
		}
		
		for(int i=0;i<MainMenu.getComponentCount();i++)
		{
			MainMenu.getComponent(i).setEnabled(true);
		}
	}
	
	/**
	 * Loads a formula into the equation panel.
	 */
	public void setEquationInformation(FormulaInformation forminfo)
	{
		eqpanel.setInformation(forminfo);
	}

	/**
	 * Sets the four DataNeeded flags for the next render. With storage mode All, the flags follow
	 * the scheme check boxes. With Minimum, a flag is set only when the outside or inside scheme,
	 * or an overlay layer or blend component of it, uses that statistic. Iteration, Outline and
	 * Solid need no extra data, and inside schemes never need curvature or stripe data.
	 */
	public void DetermineNeededInformation(ColorInformation colorinfo)
	{
		ArgumentDataNeeded = false;
		DistanceDataNeeded = false;
		CurvatureDataNeeded = false;
		StripeDataNeeded = false;
		
		if(storeMinimum==false)
		{
			ArgumentDataNeeded = schemeAngleOn;
			DistanceDataNeeded = schemeDistanceOn;
			CurvatureDataNeeded = schemeCurvatureOn;
			StripeDataNeeded = schemeStripeOn;
		}
		else
		{
			if(colorinfo.OutsideType.equals(ANGLE))
			{
				ArgumentDataNeeded = true;
			}
			if(colorinfo.OutsideType.equals(DISTANCE))
			{
				DistanceDataNeeded = true;
			}
			if(colorinfo.OutsideType.equals(CURVATURE))
			{
				CurvatureDataNeeded = true;
			}
			if(colorinfo.OutsideType.equals(STRIPE))
			{
				StripeDataNeeded = true;
			}
			
			if(colorinfo.InsideType.equals(ANGLE))
			{
				ArgumentDataNeeded = true;
			}
			
			if(colorinfo.InsideType.equals(DISTANCE))
			{
				DistanceDataNeeded = true;
			}
			
			if(colorinfo.OutsideType.equals(OVERLAY))
			{
				if(colorinfo.OutOverlayTop.equals(ANGLE)||colorinfo.OutOverlayBottom.equals(ANGLE))
				{
					ArgumentDataNeeded = true;
				}
				if(colorinfo.OutOverlayTop.equals(DISTANCE)||colorinfo.OutOverlayBottom.equals(DISTANCE))
				{
					DistanceDataNeeded = true;
				}
				if(colorinfo.OutOverlayTop.equals(CURVATURE)||colorinfo.OutOverlayBottom.equals(CURVATURE))
				{
					CurvatureDataNeeded = true;
				}
				if(colorinfo.OutOverlayTop.equals(STRIPE)||colorinfo.OutOverlayBottom.equals(STRIPE))
				{
					StripeDataNeeded = true;
				}
			}
			if(colorinfo.InsideType.equals(OVERLAY))
			{
				if(colorinfo.InOverlayTop.equals(ANGLE)||colorinfo.InOverlayBottom.equals(ANGLE))
				{
					ArgumentDataNeeded = true;
				}
				if(colorinfo.InOverlayTop.equals(DISTANCE)||colorinfo.InOverlayBottom.equals(DISTANCE))
				{
					DistanceDataNeeded = true;
				}
			}
			if(colorinfo.OutsideType.equals(BLEND))
			{
				if(colorinfo.OutBlendUseAngle)
				{
					ArgumentDataNeeded = true;
				}
				if(colorinfo.OutBlendUseDistance)
				{
					DistanceDataNeeded = true;
				}
				if(colorinfo.OutBlendUseCurvature)
				{
					CurvatureDataNeeded = true;
				}
				if(colorinfo.OutBlendUseStripe)
				{
					StripeDataNeeded = true;
				}
			}
			if(colorinfo.InsideType.equals(BLEND))
			{
				if(colorinfo.InBlendUseAngle)
				{
					ArgumentDataNeeded = true;
				}
				if(colorinfo.InBlendUseDistance)
				{
					DistanceDataNeeded = true;
				}
			}
		}
	}
	
	/**
	 * Returns true when imageGrid cannot simply be recolored: there is no previous render, the
	 * formula changed, the grid is missing or incomplete, or any pixel lacks an array that the
	 * current flags need. It also sets those flags as a side effect, so Render relies on calling
	 * it before starting the worker.
	 */
	public boolean DetermineIfRenderNeeded(FormulaInformation forminfo,FormulaInformation lastforminfo,ColorInformation colorinfo)
	{
		DetermineNeededInformation(colorinfo);
		
		if(lastforminfo==null)
		{
			return true;
		}
		
		if(!forminfo.equals(lastforminfo))
		{
			return true;
		}
		
		if(imageGrid == null)
		{
			return true;
		}
		
		// One unfinished cell, left over for instance from a stopped render, is enough to force a
		// full recompute.
		for(int i=0;i<imageGrid.length;i++)
		{
			for(int j=0;j<imageGrid[0].length;j++)
			{
				if(imageGrid[i][j] == null)
				{
					return true;
				}
			}
		}
		
		if(ArgumentDataNeeded)
		{
			for(int i=0;i<imageGrid.length;i++)
			{
				for(int j=0;j<imageGrid[0].length;j++)
				{
					if(imageGrid[i][j].ArgumentData==null)
					{
						return true;
					}
				}
			}
		}
		if(DistanceDataNeeded)
		{
			for(int i=0;i<imageGrid.length;i++)
			{
				for(int j=0;j<imageGrid[0].length;j++)
				{
					if(imageGrid[i][j].DistanceData==null)
					{
						return true;
					}
				}
			}
		}
		if(CurvatureDataNeeded)
		{
			for(int i=0;i<imageGrid.length;i++)
			{
				for(int j=0;j<imageGrid[0].length;j++)
				{
					if(imageGrid[i][j].CurvatureData==null)
					{
						return true;
					}
				}
			}
		}
		if(StripeDataNeeded)
		{
			for(int i=0;i<imageGrid.length;i++)
			{
				for(int j=0;j<imageGrid[0].length;j++)
				{
					if(imageGrid[i][j].StripeData==null)
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Entry point for the render button, menu item and mouse zooming. If the cached grid suffices
	 * and no force was requested, it only recolors. Otherwise it starts a RenderThread with the
	 * panels locked. Exceptions, including those from reading the panels, are swallowed.
	 */
	public void Render()
	{		
		try
		{
			FormulaInformation forminfo=eqpanel.getInformationForRender();
			ColorInformation colorinfo=colorpanel.getInformation();
			
			if(forminfo==null)
			{
				return;
			}
			
			boolean renderneeded=DetermineIfRenderNeeded(forminfo,LastForminfo,colorinfo);
			
			// Recoloring reuses the stored orbit data, so changing only the colors gives a new
			// image without iterating again.
			if(renderneeded==false&&forceRender==false)
			{
				ReColorImage(colorinfo);
			}
			else
			{
				forceRender=false;
				stopRender=false;
				computeThread=new RenderThread();
				rendering=true;
				disableForRender();
				computeThread.execute();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Only sets the flag; the EvalThreads and the worker notice it on their next pixel or poll.
	 */
	public void StopRender()
	{
		stopRender=true;
	}

	/**
	 * Parses a formula string, evaluates it with the given [name, value] pairs, and keeps only the
	 * real part; the animation uses this to turn each frame's variable values into numeric
	 * settings.
	 */
	public double calculateRealValue(String formula,ArrayList varvals)
	{
		double retval=0;
		
		ExpFormula f=new ExpFormula(formula);
		ComplexNumber c=f.evaluate(varvals);
		
		retval=c.getReal();
		
		return retval;
	}

	/**
	 * Shows the animation setup dialog for the current formula. A null RenderInformation is
	 * treated as cancellation, and nothing is rendered.
	 */
	public void CreateAnimationSequence()
	{
		AnimationSetupDialog SequenceDialog=new AnimationSetupDialog(this,eqpanel.getInformation());

		RenderInformation animRenderInfo = SequenceDialog.getRenderInformation();
		
		if(animRenderInfo != null)
		{
			SequenceDialog.dispose();
			RenderAnimation(animRenderInfo);
		}		
	}

	/**
	 * Starts the animation worker. Unlike Render, it sets the data flags directly and never reuses
	 * the cached grid, since every frame has a new formula.
	 */
	public void RenderAnimation(RenderInformation animRenderInfo)
	{
		FormulaInformation forminfo=eqpanel.getInformationForRender();
		ColorInformation colorinfo=colorpanel.getInformation();
		
		DetermineNeededInformation(colorinfo);
		
		if(forminfo==null)
		{
			return;
		}
		
		try
		{
			stopRender=false;
			computeAnimationThread=new RenderAnimationThread(animRenderInfo);
			rendering=true;
			disableForRender();
			computeAnimationThread.execute();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Clamps a to [0, 1]; for example, -0.3 becomes 0 and 1.7 becomes 1.
	 */
	public double Trim01(double a)
	{
		if(a<0)
		{
			a=0;
		}
		if(a>1)
		{
			a=1;
		}
		return a;
	}
	
	/**
	 * Colors a pixel from up to three angle sources: the final orbit point, the plain average and
	 * the weighted average. Each angle is mapped from (-pi, pi] to [0, 1), and the sources are
	 * combined by min, max or mean. If no source is selected, min stays at Double.MAX_VALUE and
	 * trims to 1, while max and mean give 0.
	 */
	public Color CreateAngleColor(boolean UseFinalOrbit,boolean UseAverageOverOrbit,boolean UseWeightedAverageOverOrbit,int CombineMode,boolean Continuous,int NumColors,ColorScheme colors,PixelInformation pix, boolean usescale, double scale)
	{
		if(pix.ArgumentData==null)
		{
			return Color.BLACK;
		}
		
		double arg=0;
		double minpos=Double.MAX_VALUE;
		double maxpos=-1;
		double Avgpos=0;
		int avgcount=0;

		if(UseFinalOrbit==true)
		{
			arg=pix.finalVal.arg();
			// Shifting a negative angle by 2*pi moves it into [0, 2*pi); for example, -pi/2
			// becomes 3*pi/2, which maps to 0.75.
			if(arg<0)
			{
				arg+=Math.PI*2;
			}
			arg=arg/(2*Math.PI);
			minpos=Math.min(minpos, arg);
			maxpos=Math.max(maxpos, arg);
			Avgpos+=arg;
			avgcount++;
		}	
		
		if(UseAverageOverOrbit==true)
		{
			arg=pix.ArgumentData[0];
			if(arg<0)
			{
				arg+=Math.PI*2;
			}
			arg=arg/(2*Math.PI);
			minpos=Math.min(minpos, arg);
			maxpos=Math.max(maxpos, arg);
			Avgpos+=arg;
			avgcount++;
		}	
		
		if(UseWeightedAverageOverOrbit==true)
		{
			arg=pix.ArgumentData[1];
			if(arg<0)
			{
				arg+=Math.PI*2;
			}
			arg=arg/(2*Math.PI);
			minpos=Math.min(minpos, arg);
			maxpos=Math.max(maxpos, arg);
			Avgpos+=arg;
			avgcount++;
		}	
		
		if(avgcount>0)
		{
			Avgpos=Avgpos/avgcount;
		}
		else
		{
			Avgpos=0;
		}
		
		double pos=0;
		
		if(CombineMode==0)
		{
			pos=minpos;
		}
		else if(CombineMode==1)
		{
			pos=maxpos;
		}
		else if(CombineMode==2)
		{
			pos=Avgpos;
		}
		
		// Discrete mode snaps pos down to a multiple of 1/NumColors; for example, 0.37 with 8
		// colors gives floor(2.96)/8 = 0.25.
		if(!Continuous)
		{
			pos=(double)((int)(pos*NumColors))/(double)NumColors;
		}
		pos=Trim01(pos);
		
		return colors.getColor(pos,usescale,scale);
	}
	
	/**
	 * Colors an escaped pixel by its iteration count divided by MaxIter. Pixels within OutlineIter
	 * of MaxIter get the outline color. SmoothMode 1 adds the fractional escape count, and
	 * SmoothMode 2 uses the exp(-|z|) sum instead of the count.
	 */
	public Color CreateIterationColor(int MaxIter,double BailoutRadius,int OutlineIter,ColorScheme colors,Color OutlineColor,int SmoothMode,double SmoothDegree,boolean normalize,double MaxExpSmoothVal,PixelInformation pix, boolean usescale, double scale)
	{
		double pos=0;
		
		if(pix.iteration>=MaxIter-OutlineIter)
		{
			return OutlineColor;
		}
		
		double iter=pix.iteration;	
		if(SmoothMode==1)
		{
			// Fractional escape count. For example, with 10 iterations, |z| = 4, bailout radius 2
			// and degree 2, this gives 10 + 1 - log(log 4 / log 2) / log 2 = 10 + 1 - 1 = 10.
			iter=iter + 1 - Math.log(Math.log(pix.finalVal.mod()) / Math.log(BailoutRadius))/Math.log(SmoothDegree);	
		}
		else if(SmoothMode==2)
		{
			iter=pix.expSmoothVal;
			
			if(normalize)
			{
				// Normalizing rescales so that the largest exp-smooth sum among escaped pixels
				// maps to MaxIter, so that pixel reaches pos 1.
				iter=iter*MaxIter/MaxExpSmoothVal;
			}
		}
		
		pos=iter/MaxIter;
		
		pos=Trim01(pos);
		
		return colors.getColor(pos,usescale,scale);
	}

	/**
	 * Colors a pixel from its distance statistics. The lattice distances are scaled into [0, 1]
	 * using their maximum of sqrt(0.5). The min and average lattice distances are inverted so that
	 * nearer points give higher values. The orbit minimums are scaled either by their image-wide
	 * maximum (ScaleMode 0) or by a constant. The selected sources are then combined by min, max
	 * or mean.
	 */
	public Color CreateDistanceColor(
			boolean UseGIMin,boolean UseGIMax,boolean UseGIAvg,boolean UseX,boolean UseY,boolean UseMod,boolean UseCircle,
			double OrbitRealMinMax,double OrbitImagMinMax,double OrbitModMinMax,double CircleMinMax,
			int DistanceScaleMode,int DistanceOverloadMode,double DistanceConstantScale,
			int CombineMode,ColorScheme colors,PixelInformation pix, boolean usescale, double scale)
	{
		if(pix.DistanceData==null)
		{
			return Color.BLACK;
		}
		
		double minpos=Double.MAX_VALUE;
		double maxpos=-1;
		double Avgpos=0;
		int avgcount=0;
		
		if(UseGIMin)
		{
			// 2*d/sqrt(2) maps the largest possible lattice distance, sqrt(0.5), to 1; for
			// example, d = 0.3606 gives 0.51.
			minpos=Math.min(minpos,2*pix.DistanceData[0]/Math.sqrt(2));
			maxpos=Math.max(maxpos,2*pix.DistanceData[0]/Math.sqrt(2));
			Avgpos+=2*pix.DistanceData[0]/Math.sqrt(2);
			avgcount++;
		}
		if(UseGIMax)
		{
			minpos=Math.min(minpos,1-2*pix.DistanceData[1]/Math.sqrt(2));
			maxpos=Math.max(maxpos,1-2*pix.DistanceData[1]/Math.sqrt(2));
			Avgpos+=1-2*pix.DistanceData[1]/Math.sqrt(2);
			avgcount++;
		}
		if(UseGIAvg)
		{
			minpos=Math.min(minpos,1-2*pix.DistanceData[2]/Math.sqrt(2));
			maxpos=Math.max(maxpos,1-2*pix.DistanceData[2]/Math.sqrt(2));
			Avgpos+=1-2*pix.DistanceData[2]/Math.sqrt(2);
			avgcount++;
		}	
		if(UseX)
		{
			double val=0;
			if(DistanceScaleMode==0)
			{
				// Scale mode 0 divides by the largest value of this statistic over all stored
				// pixels, which ReColorImage computes, so the farthest pixel maps to 1.
				val=pix.DistanceData[3]/OrbitRealMinMax;
			}
			else
			{
				val=pix.DistanceData[3]/DistanceConstantScale;
				
				// With a constant scale, overload mode 0 clamps values above 1, and any other mode
				// wraps them to their fractional part, so 2.7 becomes 0.7.
				if(DistanceOverloadMode==0)
				{
					if(val>1)
					{
						val=1;
					}
				}
				else
				{
					val=val-(long)(val);
				}				
			}
			minpos=Math.min(minpos,val);
			maxpos=Math.max(maxpos,val);
			Avgpos+=val;
			avgcount++;
		}
		if(UseY)
		{
			double val=0;
			if(DistanceScaleMode==0)
			{
				val=pix.DistanceData[4]/OrbitImagMinMax;
			}
			else
			{
				val=pix.DistanceData[4]/DistanceConstantScale;
				
				if(DistanceOverloadMode==0)
				{
					if(val>1)
					{
						val=1;
					}
				}
				else
				{
					val=val-(long)(val);
				}				
			}
			minpos=Math.min(minpos,val);
			maxpos=Math.max(maxpos,val);
			Avgpos+=val;
			avgcount++;
		}
		if(UseMod)
		{
			double val=0;
			if(DistanceScaleMode==0)
			{
				val=pix.DistanceData[5]/OrbitModMinMax;
			}
			else
			{
				val=pix.DistanceData[5]/DistanceConstantScale;
				
				if(DistanceOverloadMode==0)
				{
					if(val>1)
					{
						val=1;
					}
				}
				else
				{
					val=val-(long)(val);
				}				
			}
			minpos=Math.min(minpos,val);
			maxpos=Math.max(maxpos,val);
			Avgpos+=val;
			avgcount++;
		}
		if(UseCircle)
		{
			double val=0;
			if(DistanceScaleMode==0)
			{
				val=pix.DistanceData[6]/CircleMinMax;
			}
			else
			{
				val=pix.DistanceData[6]/DistanceConstantScale;
				
				if(DistanceOverloadMode==0)
				{
					if(val>1)
					{
						val=1;
					}
				}
				else
				{
					val=val-(long)(val);
				}				
			}
			minpos=Math.min(minpos,val);
			maxpos=Math.max(maxpos,val);
			Avgpos+=val;
			avgcount++;
		}

		if(avgcount>0)
		{
			Avgpos=Avgpos/avgcount;
		}
		else
		{
			Avgpos=0;
		}
		
		// A CombineMode outside 0 to 2 leaves the color at scheme position 0.
		Color retcolor=colors.getColor(0,usescale,scale);
		
		if(CombineMode==0)
		{
			retcolor=colors.getColor(minpos,usescale,scale);
		}
		else if(CombineMode==1)
		{
			retcolor=colors.getColor(maxpos,usescale,scale);
		}
		else if(CombineMode==2)
		{
			retcolor=colors.getColor(Avgpos,usescale,scale);
		}
			
		return retcolor;
	}

	/**
	 * Colors an escaped pixel from the curvature history chosen by CurvatureMode (0 average, 1
	 * min, 2 max). It interpolates between successive iterations using the fractional part of the
	 * smooth escape count, then divides by pi to map the angle range [0, pi] onto [0, 1].
	 */
	public Color CreateCurvatureColor(
			ColorScheme colors,double BailoutRadius,int SmoothMode,double SmoothDegree,
			int CurvatureMode,PixelInformation pix, boolean usescale, double scale)
	{
		if(pix.CurvatureData==null)
		{
			return Color.BLACK;
		}
		
		
		double pos=0;
		

		double iter=pix.iteration;	
		iter=iter + 1 - Math.log(Math.log(pix.finalVal.mod()) / Math.log(BailoutRadius))/Math.log(SmoothDegree);	
		
		// d is the fractional part of the smooth escape count, which sets how far to move between
		// the stored values.
		double d=iter-((int)(iter));
		
		double val=0, last=0, last2=0, last3=0;
		
		if(CurvatureMode==0)
		{
			val=pix.CurvatureData[0];
			last=pix.CurvatureData[1];
			last2=pix.CurvatureData[2];
			last3=pix.CurvatureData[3];			
		}
		else if(CurvatureMode==1)
		{
			val=pix.CurvatureData[4];
			last=pix.CurvatureData[5];
			last2=pix.CurvatureData[6];
			last3=pix.CurvatureData[7];			
		}
		else if(CurvatureMode==2)
		{
			val=pix.CurvatureData[8];
			last=pix.CurvatureData[9];
			last2=pix.CurvatureData[10];
			last3=pix.CurvatureData[11];			
		}
		
		if(SmoothMode==0)
		{
			// Linear mode moves from last at d = 0 to val at d = 1.
			pos=d*val + (1-d)*last;
		}
		else
		{
			// Catmull-Rom weights over last3, last2, last and val. This gives last2 at d = 0 and
			// last at d = 1, with a smooth curve between them.
			double d2=d*d;
			double d3=d*d*d;
			
			pos=0.5*((d3-d2)*val + (d+4*d2-3*d3)*last + (2-5*d2+3*d3)*last2 + (-d+2*d2-d3)*last3);
		}
		
		pos=pos/Math.PI;
		pos=Trim01(pos);
		
		return colors.getColor(pos,usescale,scale);
	}

	/**
	 * Same interpolation as CreateCurvatureColor over the stripe averages for the chosen density.
	 * The averages already lie in [0, 1], so there is no division by pi.
	 */
	public Color CreateStripeColor(
			ColorScheme colors,double BailoutRadius,int SmoothMode,double SmoothDegree,
			int StripeDensity,PixelInformation pix, boolean usescale, double scale)
	{
		if(pix.StripeData==null)
		{
			return Color.BLACK;
		}
		
		
		double pos=0;
		

		double iter=pix.iteration;	
		iter=iter + 1 - Math.log(Math.log(pix.finalVal.mod()) / Math.log(BailoutRadius))/Math.log(SmoothDegree);	
		
		double d=iter-((int)(iter));
		
		// StripeDensity selects a row, so it must be 1, 2 or 3 to index the 3-row array.
		double val=pix.StripeData[StripeDensity-1][0];
		double last=pix.StripeData[StripeDensity-1][1];
		double last2=pix.StripeData[StripeDensity-1][2];
		double last3=pix.StripeData[StripeDensity-1][3];			
		
		if(SmoothMode==0)
		{
			pos=d*val + (1-d)*last;
		}
		else
		{
			double d2=d*d;
			double d3=d*d*d;
			
			pos=0.5*((d3-d2)*val + (d+4*d2-3*d3)*last + (2-5*d2+3*d3)*last2 + (-d+2*d2-d3)*last3);
		}
		
		pos=Trim01(pos);
		
		return colors.getColor(pos,usescale,scale);
	}
	
	/**
	 * Outline-only scheme: pixels within OutlineIter of MaxIter get the outline color, and all
	 * other pixels are black.
	 */
	public Color CreateOutlineColor(int MaxIter,int OutlineIter,Color OutlineColor,PixelInformation pix)
	{
		if(pix.iteration>=MaxIter-OutlineIter)
		{
			return OutlineColor;
		}
		return Color.BLACK;
	}
	
	/**
	 * Adds ColorBPer percent of colorB to colorA one channel at a time, clamping each channel to
	 * 1. For example, red (100,0,0) plus 50% of (255,255,0) gives red 100/255 + 0.5, about 0.89,
	 * green 0.5 and blue 0.
	 */
	private Color AddColors(Color colorA,Color colorB,double ColorBPer)
	{
		// ColorBPer as a % so 0-100
		
		double retcolRed=(double)colorA.getRed()/255;
		double retcolGreen=(double)colorA.getGreen()/255;
		double retcolBlue=(double)colorA.getBlue()/255;
		
		ColorBPer=ColorBPer/100.0;
		
		retcolRed+=ColorBPer*(double)colorB.getRed()/255.0;
		retcolGreen+=ColorBPer*(double)colorB.getGreen()/255.0;
		retcolBlue+=ColorBPer*(double)colorB.getBlue()/255.0;
		
		retcolRed=Trim01(retcolRed);
		retcolGreen=Trim01(retcolGreen);
		retcolBlue=Trim01(retcolBlue);
		
		return new Color((float)retcolRed,(float)retcolGreen,(float)retcolBlue);		
	}
	
	/**
	 * Weighted sum of two colors with each channel clamped; the overlays pass weights that add up
	 * to 1.
	 */
	private Color AddColors(Color colorA,double ColorARatio,Color colorB,double ColorBRatio)
	{
		// RGB as a ratio [0,1]
		
		double retcolRed=ColorARatio*(double)colorA.getRed()/255.0;
		double retcolGreen=ColorARatio*(double)colorA.getGreen()/255.0;
		double retcolBlue=ColorARatio*(double)colorA.getBlue()/255.0;
		
		retcolRed+=ColorBRatio*(double)colorB.getRed()/255.0;
		retcolGreen+=ColorBRatio*(double)colorB.getGreen()/255.0;
		retcolBlue+=ColorBRatio*(double)colorB.getBlue()/255.0;
		
		retcolRed=Trim01(retcolRed);
		retcolGreen=Trim01(retcolGreen);
		retcolBlue=Trim01(retcolBlue);
		
		return new Color((float)retcolRed,(float)retcolGreen,(float)retcolBlue);		
	}
	
	/**
	 * Overlay: the top layer's HSB brightness, level, weights the top color and 1 - level weights
	 * the bottom, so bright parts of the top layer show through most. The invert option swaps the
	 * two weights. For example, a top color with brightness 0.8 contributes 80%.
	 */
	public Color CreateOutsideOverlayColor(ColorInformation ColorInfo,Color itercol,Color anglecol,Color distancecol,Color curvecol,Color stripecol,Color outlinecol)
	{
		Color retcol=new Color(0,0,0);
		
		Color Acol=new Color(0,0,0);
		Color Bcol=new Color(0,0,0);
		
		// A layer name that matches none of the schemes leaves that layer black.
		if(ColorInfo.OutOverlayTop.equals(ITERATION))
		{
			Acol=itercol;
		}
		else if(ColorInfo.OutOverlayTop.equals(ANGLE))
		{
			Acol=anglecol;
		}
		else if(ColorInfo.OutOverlayTop.equals(DISTANCE))
		{
			Acol=distancecol;
		}
		else if(ColorInfo.OutOverlayTop.equals(CURVATURE))
		{
			Acol=curvecol;
		}
		else if(ColorInfo.OutOverlayTop.equals(STRIPE))
		{
			Acol=stripecol;
		}
		else if(ColorInfo.OutOverlayTop.equals(OUTLINE))
		{
			Acol=outlinecol;
		}
		
		if(ColorInfo.OutOverlayBottom.equals(ITERATION))
		{
			Bcol=itercol;
		}
		else if(ColorInfo.OutOverlayBottom.equals(ANGLE))
		{
			Bcol=anglecol;
		}
		else if(ColorInfo.OutOverlayBottom.equals(DISTANCE))
		{
			Bcol=distancecol;
		}
		else if(ColorInfo.OutOverlayBottom.equals(CURVATURE))
		{
			Bcol=curvecol;
		}
		else if(ColorInfo.OutOverlayBottom.equals(STRIPE))
		{
			Bcol=stripecol;
		}
		else if(ColorInfo.OutOverlayBottom.equals(OUTLINE))
		{
			Bcol=outlinecol;
		}			
		
		float[] hsbValues=new float[3];
		
		Color.RGBtoHSB(Acol.getRed(), Acol.getGreen(), Acol.getBlue(),hsbValues);
		float level=hsbValues[2];
		
		if(ColorInfo.OutInvertBrightnessOverlay==true)
		{
			retcol=AddColors(Acol,1-level,Bcol,level);
		}
		else
		{
			retcol=AddColors(Acol,level,Bcol,1-level);
		}
		
		return retcol;
	}
	
	/**
	 * Same brightness-weighted overlay as the outside version, limited to the solid, angle and
	 * distance colors available for inside pixels.
	 */
	public Color CreateInsideOverlayColor(ColorInformation ColorInfo,Color solidcol,Color anglecol,Color distancecol)
	{
		Color retcol=new Color(0,0,0);
		
		Color Acol=new Color(0,0,0);
		Color Bcol=new Color(0,0,0);
		
		if(ColorInfo.InOverlayTop.equals(SOLID))
		{
			Acol=solidcol;
		}
		else if(ColorInfo.InOverlayTop.equals(ANGLE))
		{
			Acol=anglecol;
		}
		else if(ColorInfo.InOverlayTop.equals(DISTANCE))
		{
			Acol=distancecol;
		}

		if(ColorInfo.InOverlayBottom.equals(SOLID))
		{
			Bcol=solidcol;
		}
		else if(ColorInfo.InOverlayBottom.equals(ANGLE))
		{
			Bcol=anglecol;
		}
		else if(ColorInfo.InOverlayBottom.equals(DISTANCE))
		{
			Bcol=distancecol;
		}
		
		float[] hsbValues=new float[3];
		
		Color.RGBtoHSB(Acol.getRed(), Acol.getGreen(), Acol.getBlue(),hsbValues);
		float level=hsbValues[2];
		
		if(ColorInfo.InInvertBrightnessOverlay==true)
		{
			retcol=AddColors(Acol,1-level,Bcol,level);
		}
		else
		{
			retcol=AddColors(Acol,level,Bcol,1-level);
		}
		
		return retcol;
	}
	
	/**
	 * Starts from black and adds each enabled scheme's color by its percentage. Channels clamp at
	 * 1, so amounts totalling over 100% saturate.
	 */
	public Color CreateOutsideBlendColor(ColorInformation ColorInfo,Color itercol,Color anglecol,Color distancecol,Color curvecol,Color stripecol,Color outlinecol)
	{
		Color retcol=new Color(0,0,0);
		
		if(ColorInfo.OutBlendUseIteration==true)
		{
			retcol=AddColors(retcol,itercol,ColorInfo.OutBlendIterationAmt);
		}
		if(ColorInfo.OutBlendUseAngle==true)
		{
			retcol=AddColors(retcol,anglecol,ColorInfo.OutBlendAngleAmt);
		}
		if(ColorInfo.OutBlendUseDistance==true)
		{
			retcol=AddColors(retcol,distancecol,ColorInfo.OutBlendDistanceAmt);
		}
		if(ColorInfo.OutBlendUseCurvature==true)
		{
			retcol=AddColors(retcol,curvecol,ColorInfo.OutBlendCurvatureAmt);
		}
		if(ColorInfo.OutBlendUseOutline==true)
		{
			retcol=AddColors(retcol,outlinecol,ColorInfo.OutBlendOutlineAmt);
		}
		if(ColorInfo.OutBlendUseStripe==true)
		{
			retcol=AddColors(retcol,stripecol,ColorInfo.OutBlendStripeAmt);
		}
		
		return retcol;
	}

	/**
	 * Inside counterpart of the blend, limited to solid, angle and distance.
	 */
	public Color CreateInsideBlendColor(ColorInformation ColorInfo,Color solidcol,Color anglecol,Color distancecol)
	{
		Color retcol=new Color(0,0,0);
		
		if(ColorInfo.InBlendUseSolid==true)
		{
			retcol=AddColors(retcol,solidcol,ColorInfo.InBlendSolidAmt);
		}
		if(ColorInfo.InBlendUseAngle==true)
		{
			retcol=AddColors(retcol,anglecol,ColorInfo.InBlendAngleAmt);
		}
		if(ColorInfo.InBlendUseDistance==true)
		{
			retcol=AddColors(retcol,distancecol,ColorInfo.InBlendDistanceAmt);
		}
		
		return retcol;
	}
	
	/**
	 * Recolors with the formula of the last render, then passes AntialiasingLevel and
	 * AntialiasingCenterWeight to image.AA when UseAntialiasing is set. The workers call the
	 * two-argument version while polling and this one only when finished.
	 */
	public void ReColorImage(ColorInformation ColorInfo)
	{
		ReColorImage(LastForminfo,ColorInfo);
		
		if(ColorInfo.UseAntialiasing==true)
		{
			image.AA(ColorInfo.AntialiasingLevel,ColorInfo.AntialiasingCenterWeight);
		}
	}
	
	/**
	 * Paints every stored pixel. A first pass gathers the image-wide maximums that the
	 * normalizations need, and a second pass picks a color per pixel. Pixels that reached MaxIter
	 * use the inside scheme, and the rest use the outside scheme. Cells that are still null are
	 * skipped, so a render in progress can be shown partly done.
	 */
	public void ReColorImage(FormulaInformation FormInfo,ColorInformation ColorInfo)
	{
		if(imageGrid==null)
		{
			return;
		}
		
		if(FormInfo==null)
		{
			return;
		}
		
		if(ColorInfo==null)
		{
			return;
		}
		
		// Returns early while no pixel has been stored yet, which avoids painting with maximums
		// still at their starting values.
		boolean noneFinished=true;
		
		for(int i=0;i<imageGrid.length;i++)
		{
			for(int j=0;j<imageGrid[0].length;j++)
			{
				if(imageGrid[i][j]!=null)
				{
					noneFinished=false;
				}
			}
		}
		
		if(noneFinished)
		{
			return;
		}
		
		// Image-wide maximums: the largest exp-smooth sum among escaped pixels, used to normalize
		// iteration color, and the largest of each orbit-minimum distance, used by distance scale
		// mode 0.
		double MaxExpSmoothVal=0;
		double OrbitRealMinMax=-Double.MAX_VALUE;
		double OrbitImagMinMax=-Double.MAX_VALUE;
		double OrbitModMinMax=-Double.MAX_VALUE;
		double CircleMinMax=-Double.MAX_VALUE;
		
		for(int x=0;x<imageGrid.length;x++)
		{	
			for(int j=0;j<imageGrid[0].length;j++)
			{
				if(imageGrid[x][j]!=null)
				{
					PixelInformation pix=imageGrid[x][j];
					
					if(pix.iteration<FormInfo.MaxIter)
					{
						if(pix.expSmoothVal>MaxExpSmoothVal)
						{
							MaxExpSmoothVal=pix.expSmoothVal;
						}
					}
					
					if(pix.DistanceData!=null)
					{
						if(pix.DistanceData[3]>OrbitRealMinMax)
						{
							OrbitRealMinMax=pix.DistanceData[3];
						}
						if(pix.DistanceData[4]>OrbitImagMinMax)
						{
							OrbitImagMinMax=pix.DistanceData[4];
						}
						if(pix.DistanceData[5]>OrbitModMinMax)
						{
							OrbitModMinMax=pix.DistanceData[5];
						}
						if(pix.DistanceData[6]>CircleMinMax)
						{
							CircleMinMax=pix.DistanceData[6];
						}
					}
				}
			}
		}
		
		for(int x=0;x<imageGrid.length;x++)
		{	
			for(int j=0;j<imageGrid[0].length;j++)
			{
				if(imageGrid[x][j]!=null)
				{
					PixelInformation pix=imageGrid[x][j];
					
					if(pix.iteration>=FormInfo.MaxIter)
					{
						Color plotColor=new Color(0,0,0);
						
						Color SolidColor=ColorInfo.SolidInsideColor;
						Color AngleColor=new Color(0,0,0);
						Color DistanceColor=new Color(0,0,0);
						
						boolean NeedAllColors;
						// Blend and overlay combine several schemes, so they force every component
						// color to be computed.
						NeedAllColors=(ColorInfo.InsideType.equals(OVERLAY)||ColorInfo.InsideType.equals(BLEND));
						
						if(ColorInfo.InsideType.equals(ANGLE)||NeedAllColors)
						{
							AngleColor=CreateAngleColor(ColorInfo.InUseFinalOrbit,ColorInfo.InUseAverageOverOrbit,ColorInfo.InUseWeightedAverageOverOrbit,ColorInfo.InAngleCombineMode,ColorInfo.InAngleContinuous,ColorInfo.InAngleColors,ColorInfo.InAngleColorScheme,pix, ColorInfo.UseInScalePower, ColorInfo.InScalePower);
						}

						if(ColorInfo.InsideType.equals(DISTANCE)||NeedAllColors)
						{
							DistanceColor=CreateDistanceColor(ColorInfo.InDistanceUseGINear,ColorInfo.InDistanceUseGIFar,ColorInfo.InDistanceUseGIAvg,ColorInfo.InDistanceUseX,ColorInfo.InDistanceUseY,ColorInfo.InDistanceUseMod,ColorInfo.InDistanceUseCircle,OrbitRealMinMax,OrbitImagMinMax,OrbitModMinMax,CircleMinMax,ColorInfo.InDistanceScaleMode,ColorInfo.InDistanceOverloadMode,ColorInfo.InDistanceConstantScale,ColorInfo.InDistanceCombineMode,ColorInfo.InDistanceColorScheme,pix, ColorInfo.UseInScalePower, ColorInfo.InScalePower);
						}
						
						if(ColorInfo.InsideType.equals(SOLID))
						{
							plotColor=SolidColor;
						}
						else if(ColorInfo.InsideType.equals(ANGLE))
						{
							plotColor=AngleColor;
						}
						else if(ColorInfo.InsideType.equals(DISTANCE))
						{
							plotColor=DistanceColor;
						}
						else if(ColorInfo.InsideType.equals(BLEND))
						{
							plotColor=CreateInsideBlendColor(ColorInfo,SolidColor,AngleColor,DistanceColor);
						}
						else if(ColorInfo.InsideType.equals(OVERLAY))
						{
							plotColor=CreateInsideOverlayColor(ColorInfo,SolidColor,AngleColor,DistanceColor);
						}
						
						// The image's y axis points down, so row j goes to height - j - 1, which
						// puts larger plane y values higher on screen.
						image.setPixel(x,image.getImageHeight()-j-1,plotColor);
					}
					else
					{
						Color plotColor = new Color(0,0,0);
						
						Color IterationColor = new Color(0,0,0);
						Color AngleColor = new Color(0,0,0);
						Color DistanceColor = new Color(0,0,0);
						Color CurvatureColor = new Color(0,0,0);
						Color StripeColor = new Color(0,0,0);
						Color OutlineColor = new Color(0,0,0);
						
						boolean NeedAllColors;
						NeedAllColors=(ColorInfo.OutsideType.equals(OVERLAY)||ColorInfo.OutsideType.equals(BLEND));
						
						if(ColorInfo.OutsideType.equals(ITERATION)||NeedAllColors)
						{
							IterationColor=CreateIterationColor(FormInfo.MaxIter,FormInfo.BailoutRadius,ColorInfo.OutIterOutlineAmt,ColorInfo.OutIterColorScheme,ColorInfo.OutIterOutline,ColorInfo.OutIterSmooth,ColorInfo.OutIterSmoothDegree,ColorInfo.OutIterSmoothNormalize,MaxExpSmoothVal,pix, ColorInfo.UseOutScalePower, ColorInfo.OutScalePower);
						}
						
						if(ColorInfo.OutsideType.equals(ANGLE)||NeedAllColors)
						{
							AngleColor=CreateAngleColor(ColorInfo.OutUseFinalOrbit,ColorInfo.OutUseAverageOverOrbit,ColorInfo.OutUseWeightedAverageOverOrbit,ColorInfo.OutAngleCombineMode,ColorInfo.OutAngleContinuous,ColorInfo.OutAngleColors,ColorInfo.OutAngleColorScheme,pix, ColorInfo.UseOutScalePower, ColorInfo.OutScalePower);
						}

						if(ColorInfo.OutsideType.equals(DISTANCE)||NeedAllColors)
						{
							DistanceColor=CreateDistanceColor(ColorInfo.OutDistanceUseGINear,ColorInfo.OutDistanceUseGIFar,ColorInfo.OutDistanceUseGIAvg,ColorInfo.OutDistanceUseX,ColorInfo.OutDistanceUseY,ColorInfo.OutDistanceUseMod,ColorInfo.OutDistanceUseCircle,OrbitRealMinMax,OrbitImagMinMax,OrbitModMinMax,CircleMinMax,ColorInfo.OutDistanceScaleMode,ColorInfo.OutDistanceOverloadMode,ColorInfo.OutDistanceConstantScale,ColorInfo.OutDistanceCombineMode,ColorInfo.OutDistanceColorScheme,pix, ColorInfo.UseOutScalePower, ColorInfo.OutScalePower);
						}
						
						if(ColorInfo.OutsideType.equals(CURVATURE)||NeedAllColors)
						{
							CurvatureColor=CreateCurvatureColor(ColorInfo.OutCurvatureColorScheme,FormInfo.BailoutRadius,ColorInfo.OutCurvatureSmoothMode,ColorInfo.OutCurvatureSmoothDegree,ColorInfo.OutCurvatureMode,pix, ColorInfo.UseOutScalePower, ColorInfo.OutScalePower);
						}

						if(ColorInfo.OutsideType.equals(STRIPE)||NeedAllColors)
						{
							StripeColor=CreateStripeColor(ColorInfo.OutStripeColorScheme,FormInfo.BailoutRadius,ColorInfo.OutStripeSmoothMode,ColorInfo.OutStripeSmoothDegree,ColorInfo.OutStripeDensity,pix, ColorInfo.UseOutScalePower, ColorInfo.OutScalePower);
						}
						
						if(ColorInfo.OutsideType.equals(OUTLINE)||NeedAllColors)
						{
							OutlineColor=CreateOutlineColor(FormInfo.MaxIter,ColorInfo.OutOutlineIter,ColorInfo.OutOutlineColor,pix);
						}
						
						if(ColorInfo.OutsideType.equals(ITERATION))
						{
							plotColor=IterationColor;
						}
						else if(ColorInfo.OutsideType.equals(ANGLE))
						{
							plotColor=AngleColor;
						}
						else if(ColorInfo.OutsideType.equals(DISTANCE))
						{
							plotColor=DistanceColor;
						}
						else if(ColorInfo.OutsideType.equals(CURVATURE))
						{
							plotColor=CurvatureColor;
						}
						else if(ColorInfo.OutsideType.equals(STRIPE))
						{
							plotColor=StripeColor;
						}
						else if(ColorInfo.OutsideType.equals(OUTLINE))
						{
							plotColor=OutlineColor;
						}
						else if(ColorInfo.OutsideType.equals(BLEND))
						{
							plotColor=CreateOutsideBlendColor(ColorInfo,IterationColor,AngleColor,DistanceColor,CurvatureColor,StripeColor,OutlineColor);
						}
						else if(ColorInfo.OutsideType.equals(OVERLAY))
						{
							plotColor=CreateOutsideOverlayColor(ColorInfo,IterationColor,AngleColor,DistanceColor,CurvatureColor,StripeColor,OutlineColor);
						}
						
						image.setPixel(x,image.getImageHeight()-j-1,plotColor);
					}
				}
			}
		}
		
		// Repaints once after the whole pass, not per pixel.
		image.update();
	}

	/**
	 * Copies the equation panel's formula text to the clipboard field; with a null clipboard the
	 * exception is ignored.
	 */
	public void copyImageInformation()
	{	
		try
		{	
			FormulaInformation forminfo=eqpanel.getInformation();
			
			StringSelection ClipString = new StringSelection(forminfo.toString());
			clipboard.setContents(ClipString,null);
		}
		catch(Exception e)
		{
		}	
	}
	
	/**
	 * Asks for a file, writes the image as JPEG, PNG or BMP, and writes the last history formula
	 * to a text file beside it. The format comes from the typed extension, or else from the chosen
	 * filter, with PNG as the fallback. For example, "shot" with the PNG filter gives "shot.png"
	 * and "shot.png_info.txt".
	 */
	public void saveBufferedImage(BufferedImage bi)
	{
		String filename="";
		
		if(bi!=null)
		{	
			String [] imgfiles={"jpg","jpeg","bmp","png"};
			String [] jpgfiles={"jpg","jpeg"};
			String [] bmpfiles={"bmp"};
			String [] pngfiles={"png"};

			
			FileFilter imgFF=new SimpleFileFilter(imgfiles,"Image Files (*.bmp, *.png, *.jpg, *.jpeg)");
			FileFilter bmpFF=new SimpleFileFilter(bmpfiles,"Bitmap Files (*.bmp)");
			FileFilter pngFF=new SimpleFileFilter(pngfiles,"PNG Files (*.png)");
			FileFilter jpgFF=new SimpleFileFilter(jpgfiles,"JPEG Files (*.jpg)");
			
			
			JFileChooser fc=new JFileChooser(LastFileLocation);
			fc.addChoosableFileFilter(imgFF);
			fc.addChoosableFileFilter(pngFF);
			fc.addChoosableFileFilter(jpgFF);
			fc.addChoosableFileFilter(bmpFF);
			fc.setFileFilter(imgFF);
			fc.setDialogTitle("Save Image As");
			
				int option=fc.showSaveDialog(this);
				
				if(option==JFileChooser.APPROVE_OPTION)
				{	
					if(fc.getSelectedFile()!=null)
					{
						try
						{				
							String useExt="";
							
							filename=fc.getSelectedFile().getCanonicalPath();
							
							if(filename.toLowerCase().endsWith(".jpg")||filename.toLowerCase().endsWith(".jpeg"))
							{
								useExt="jpg";
							}
							else if(filename.toLowerCase().endsWith(".bmp"))
							{
								useExt="bmp";
							}
							else if(filename.toLowerCase().endsWith(".png"))
							{
								useExt="png";
							}
							
							// With no recognized extension, the format comes from the filter's
							// description, and that extension is appended to the name.
							if(useExt.equals(""))
							{								
								String filterused=fc.getFileFilter().getDescription();
								
								if(filterused.equalsIgnoreCase("JPEG Files (*.jpg)"))
								{
									useExt="jpg";
								}
								else if(filterused.equalsIgnoreCase("Bitmap Files (*.bmp)"))
								{
									useExt="bmp";
								}
								else if(filterused.equalsIgnoreCase("PNG Files (*.png)"))
								{
									useExt="png";
								}
								else
								{
									useExt="png";
								}
								
								filename+='.';
								filename+=useExt;
							}				
							
							boolean okToSave=true;
							
							
							// An existing file is overwritten only after the user confirms.
							if(FileExists(filename))
							{	
								okToSave=false;
								
								int ans=JOptionPane.showConfirmDialog(this,"The file "+filename+" already exists. \nDo you wish to overwrite the file?","Overwrite File",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
								if(ans==JOptionPane.YES_OPTION)
								{
									okToSave=true;
								}
							}
							
							if(okToSave==true)
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								
								File imfl=new File(filename);	
								
								if(useExt.equals("jpg"))
								{
									ImageIO.write(bi,"jpeg",imfl);
								}
								else if(useExt.equals("png"))
								{
									ImageIO.write(bi,"png",imfl);
								}
								else if(useExt.equals("bmp"))
								{
									ImageIO.write(bi,"bmp",imfl);
								}
								
								// The info file records the last rendered formula from the
								// history, which matches the image, rather than whatever the
								// equation panel now holds.
								FormulaInformation fracinfo = history.getLastFractalInformation();
								
								String infostr=fracinfo.toString().trim();

								String infofilename=filename.trim()+"_info.txt";
								
								PrintWriter outputfile = new PrintWriter(new FileWriter(infofilename));
								outputfile.println(infostr);
								outputfile.close();
							}
						}
						catch(Exception ioex)
						{
							// Any failure restores the normal cursor and reports the exception
							// text, with a hint about Windows library and network locations.
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							String message="IO Error:  "+ioex.toString()+'\n';
							message+="Could not save file.  If this error is about file, directory or volume name \n";
							message+="syntax being incorrect, and you are on a Windows system, do not select \n";
							message+="a Library or Network location.";

							JOptionPane.showMessageDialog(this,message,"IO Error",JOptionPane.WARNING_MESSAGE);
						}	
					}	
				}
			}
			// Reached after success or cancel as well, so the wait cursor never stays on.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	/**
	 * Treats a file as existing if it can be opened for reading; any failure to open, such as
	 * missing permissions, counts as absent.
	 */
	private boolean FileExists(String testFilename)
	{
		boolean retval=false;
		
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(testFilename));
			br.close();
			
			retval=true;
		}
		catch(Exception e)
		{
			retval=false;
		}
		
		return retval;
	}
	
	/**
	 * Asks for a .fin file name, appending the extension when it is missing, and confirms before
	 * overwriting an existing file.
	 */
	public void onFileFractalInfoSaveAs()
	{
		String [] ASfiles={"fin"};
		String filename="";
			
		JFileChooser fc=new JFileChooser();			
		SimpleFileFilter PSFileFilter=new SimpleFileFilter(ASfiles,"Fractal Formula and Option Files (*.fin)");
		
		fc.addChoosableFileFilter(PSFileFilter);
		fc.setFileFilter(PSFileFilter);
		fc.setDialogTitle("Save As");
		
		int option=fc.showSaveDialog(this);
			
		if(option==JFileChooser.APPROVE_OPTION) 
		{	
			if(fc.getSelectedFile()!=null)
			{
				filename = fc.getSelectedFile().getPath().trim();	
				
				if(!filename.toLowerCase().endsWith(".fin"))
				{
					filename+=".fin";
				}
			}
			
			boolean okToSave=true;
			
			if(FileExists(filename))
			{	
				okToSave=false;
				
				int ans=JOptionPane.showConfirmDialog(this,"The file "+filename+" already exists. \nDo you wish to overwrite the file?","Overwrite File",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				if(ans==JOptionPane.YES_OPTION)
				{
					okToSave=true;
				}
			}
			
			if(okToSave==true)
			{			
				SaveFractalInformation(filename);
			}
		}
	}
	
	/**
	 * Writes the equation panel's current FormulaInformation with Java serialization and reports
	 * any failure in a dialog.
	 */
	private void SaveFractalInformation(String filename)
	{
		FormulaInformation info=eqpanel.getInformation();
		
		try
		{
	         FileOutputStream fileOut = new FileOutputStream(filename);
	         ObjectOutputStream out = new ObjectOutputStream(fileOut);
	         
	         out.writeObject(info);

	         out.close();
	         fileOut.close();
	      }
		catch(Exception e)
	    {
	    	JOptionPane.showMessageDialog(this,"Could not save file.","IO Error",JOptionPane.WARNING_MESSAGE);
	    }		
	}
	
	/**
	 * Reads one serialized FormulaInformation and loads it into the equation panel. The input
	 * filter runs on every class in the stream before objects are built, and a rejected class, a
	 * wrong type or an IO problem all end in the same error dialog.
	 */
	private void loadFractalInformationFile(String filename)
	{
		try(FileInputStream fileIn = new FileInputStream(filename))
		{
		    ObjectInputStream in = new ObjectInputStream(fileIn);
		    in.setObjectInputFilter(FractalGenerator::checkFractalInformationClass);
		       
		    FormulaInformation info = (FormulaInformation) in.readObject();
		    in.close();
		    fileIn.close();
		    
		    eqpanel.setInformation(info);
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this,"Could not open file.","IO Error",JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Serialization filter: arrays are judged by their element type, primitives pass, and only
	 * classes in the unnamed package, java.lang or java.util are allowed; every other class is
	 * rejected. Calls that carry no class, such as depth or reference checks, return UNDECIDED.
	 */
	private static ObjectInputFilter.Status checkFractalInformationClass(ObjectInputFilter.FilterInfo filterInfo)
	{
		Class<?> c = filterInfo.serialClass();
		if(c == null)
		{
			return ObjectInputFilter.Status.UNDECIDED;
		}
		// Unwraps nested arrays, so a two-dimensional double array is judged as double.
		while(c.isArray())
		{
			c = c.getComponentType();
		}
		if(c.isPrimitive())
		{
			return ObjectInputFilter.Status.ALLOWED;
		}
		// The package is everything before the last dot of the class name, and a name with no dot
		// gives an empty package.
		String name = c.getName();
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		if(pkg.equals("") || pkg.equals("java.lang") || pkg.equals("java.util"))
		{
			return ObjectInputFilter.Status.ALLOWED;
		}
		return ObjectInputFilter.Status.REJECTED;
	}
	
	/**
	 * Lets the user pick a .fin file and loads it through loadFractalInformationFile.
	 */
	public void onFileFractalInformationOpen()
	{
		String [] ASfiles={"fin"};
		String filename="";
			
		JFileChooser fc=new JFileChooser();			
		SimpleFileFilter PSFileFilter=new SimpleFileFilter(ASfiles,"Fractal Formula and Option Files (*.fin)");
		
		fc.addChoosableFileFilter(PSFileFilter);
		fc.setFileFilter(PSFileFilter);
		
		int option=fc.showOpenDialog(this);
		if(option==JFileChooser.APPROVE_OPTION)
		{
			if(fc.getSelectedFile()!=null)
			{
				filename = fc.getSelectedFile().getPath();
			}
			
			loadFractalInformationFile(filename);
		}
	}
	
	/**
	 * Builds a modal About dialog showing the title, the version line and a credit label. Its OK
	 * button is also the default button, so Enter closes the dialog.
	 */
	private void onShowAbout()
	{
		final JDialog aboutScr=new JDialog(this,"About "+progtitle,true);
		aboutScr.setResizable(false);
		
		float grayFact = .9F;	
		JLabel label = new JLabel("     "+progtitle+"     ");
		label.setFont(new Font("Sans-Serif",Font.BOLD,20));					
		JLabel copyrt = new JLabel("Version "+VersionNum+" - \u00a9 "+copyrightYears,JLabel.CENTER);
		copyrt.setFont(new Font("Sans-Serif",Font.PLAIN,14));
		JLabel authors1 = new JLabel("Sam Rivera",JLabel.CENTER);
		authors1.setFont(new Font("Sans-Serif",Font.BOLD,16));
			
		JPanel pic = new JPanel();
		pic.setLayout(new BorderLayout());
		pic.add(label,BorderLayout.CENTER);
		
		JPanel CopyAndAuthors = new JPanel();
		CopyAndAuthors.setLayout(new GridLayout(2,1));
		CopyAndAuthors.add(copyrt);
		CopyAndAuthors.add(authors1);
		
		pic.add(CopyAndAuthors,BorderLayout.SOUTH);
		
		JButton OK = new JButton("OK");
		OK.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					aboutScr.setVisible(false);
					aboutScr.dispose();
				}
			}
		);
			
		OK.setDefaultCapable(true);
		
	   	aboutScr.getRootPane().setDefaultButton(OK);
			
	    JPanel OKPanel = new JPanel();
	    OKPanel.add(OK);
	    
		aboutScr.getContentPane().setLayout(new BorderLayout());
		aboutScr.getContentPane().add(pic,BorderLayout.CENTER);
		aboutScr.getContentPane().add(OKPanel,BorderLayout.SOUTH);
			
		aboutScr.getContentPane().setBackground(new Color(grayFact,grayFact,grayFact));
		aboutScr.pack();
		aboutScr.setLocationRelativeTo(this);
		
		aboutScr.setVisible(true);
	}
	
	  /**
	   * Clipboard wrapper offering one image in the standard image flavor only.
	   */
	  static class ImageSelection implements Transferable 
	  {
		  
	    private Image image;

		  public ImageSelection(Image image) 
		  {
			  this.image = image;
		  }

		  // Returns supported flavors
		  public DataFlavor[] getTransferDataFlavors() 
		  {
			  return new DataFlavor[]{DataFlavor.imageFlavor};
		  }

		  // Returns true if flavor is supported
		  public boolean isDataFlavorSupported(DataFlavor flavor) 
		  {
			  return DataFlavor.imageFlavor.equals(flavor);
		  }

		  // Returns image
		  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException 
		  {
			  // Any other flavor requested is refused with UnsupportedFlavorException.
			  if (!DataFlavor.imageFlavor.equals(flavor)) 
			  {
				  throw new UnsupportedFlavorException(flavor);
			  }
			  return image;
		  }
	  }
	  
	  /**
	   * Enables or disables every toolbar component, including nested ones, through
	   * enableComponents.
	   */
	  public void setToolbarEnabled(boolean b)
	  {
		  enableComponents(MainTools,b);
	  }
	  
	  /**
	   * Recursively sets the enabled state on every descendant of container, not only its direct
	   * children.
	   */
	  public void enableComponents(Container container, boolean enable) 
	  {
		    Component[] components = container.getComponents();
		    for (Component component : components) 
		    {
		      component.setEnabled(enable);
		      if (component instanceof Container) 
		      {
		        enableComponents((Container)component, enable);
		      }
		    }
	  }

	/**
	 * Passes the four scheme check-box states to the color panel.
	 */
	public void setColorSchemesSelection()
	{
		colorpanel.setColorSchemesSelection(schemeAngleOn, schemeDistanceOn, schemeCurvatureOn, schemeStripeOn);
	}

	/**
	 * Passes the multi-line tab choice to the color panel.
	 */
	public void setColorSchemesMultiLineTabs(boolean multiline)
	{
		colorpanel.setMultiLineTabs(multiline);
	}
	
	/**
	 * Applies the current mouse mode to a click. It does nothing before the first render, during a
	 * render, or outside the image. Zoom and recenter modes update the equation panel and render
	 * again, and the two load modes only fill in c or z.
	 */
	public void ProcessMouseClick(int x, int y)
	{
		if(LastForminfo==null)
		{
			return;
		}
		
		int w=image.getImageWidth();
		int h=image.getImageHeight();
		double newWidth;
		
		if(x<0||x>w||y<0||y>h)
		{
			// Don't do anything	
		}
		else
		{
			if(rendering == false)
			{
				// Inverse of the pixel mapping in EvalThread.run. Screen y grows downward, so the
				// row offset is h/2 - y; a click above the middle gives a larger plane y.
				double xval = LastForminfo.CenterX + ((double)(x-w/2)/(double)w)*LastForminfo.Width;
				double yval = LastForminfo.CenterY + ((double)(h/2-y)/(double)h)*LastForminfo.Width/image.getAspectRatio();

				if(MouseMode==1)
				{
					// Zooming keeps the clicked point as the new center; for example, width 4 with
					// factor 2 becomes 2 when zooming in and 8 when zooming out.
					newWidth=LastForminfo.Width/ZoomFactor;
					eqpanel.setWidth(newWidth);
					
					eqpanel.setCenter(xval,yval);
					Render();
				}
				else if(MouseMode==2)
				{
					newWidth=LastForminfo.Width*ZoomFactor;
					eqpanel.setWidth(newWidth);
					
					eqpanel.setCenter(xval,yval);
					Render();
				}
				else if(MouseMode==3)
				{
					eqpanel.setCenter(xval,yval);
					Render();
				}
				else if(MouseMode==4)
				{
					eqpanel.setC(xval, yval);
				}
				else if(MouseMode==5)
				{
					eqpanel.setZ(xval, yval);
				}
			}
		}		
	}

	/**
	 * Shows the plane coordinates under the pointer in the status bar, and clears the text before
	 * the first render or outside the image. Nothing is updated during a render, so the render
	 * progress text stays visible.
	 */
	public void ProcessMouseMove(int x, int y)
	{		
		if(LastForminfo==null)
		{
			status.setLeft("");
			return;
		}
		
		if(rendering==true)
		{
			return;
		}
		
		int w=image.getImageWidth();
		int h=image.getImageHeight();
		
		if(x<0||x>w||y<0||y>h)
		{
			status.setLeft("");
		}
		else
		{
			if(rendering == false)
			{
				double xval = LastForminfo.CenterX + ((double)(x-w/2)/(double)w)*LastForminfo.Width;
				double yval = LastForminfo.CenterY + ((double)(h/2-y)/(double)h)*LastForminfo.Width/image.getAspectRatio();
				
				status.setLeft("("+xval+", "+yval+")");
			}
		}		
	}

	/**
	 * Shows a warning dialog over this frame.
	 */
	public void Warning(String message,String title)
	{
		JOptionPane.showMessageDialog(this,message,title,JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Routes the window's close button to closeProgram.
	 */
	public class TestCloseWindowAndExit extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			closeProgram();
		}
	}

	/**
	 * Exits at once when idle; during a render it asks first and keeps running if the user
	 * declines.
	 */
	private void closeProgram()
	{
		if(rendering==true)
		{
			try
			{
				int ans=JOptionPane.showConfirmDialog(this,"The program is currently rendering an image.\nDo you still wish to exit the program?","Render in Progress",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				if(ans==JOptionPane.YES_OPTION)
				{
					System.exit(0);
				}
			}
			catch(Exception e)
			{
			}
		}
		else
		{
			System.exit(0);	
		}		
	}

	/**
	 * Creates the frame, optionally installs the exception handler, and sizes the window to 75% of
	 * the screen, capped at 1200 x 1000.
	 */
	public static void main(String[] args)
	{
		FractalGenerator prog=new FractalGenerator();
		
		if(catchallexceptions==true)
		{
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(prog));
		}
		
		Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();

		// For example, a 1920 x 1080 screen gives 1440 x 810, and the cap then makes it 1200 x
		// 810.
		double usew=0.75*screen.width;
		double useh=0.75*screen.height;

		if(usew>1200)
		{
			usew=1200;	
		}
		if(useh>1000)
		{
			useh=1000;	
		}

		prog.setBounds(20,20,(int)usew,(int)useh);
		
		prog.setVisible(true);
	}

	/**
	 * Background worker for one full render. It resets the grid, starts the EvalThreads, polls
	 * until every cell is filled or a stop is requested, and publishes progress text for process()
	 * to show. done() then recolors with antialiasing and unlocks the UI on the Swing thread.
	 */
	class RenderThread extends SwingWorker<String, String> 
	{
	    long startTime;
	    ColorInformation colorinfo;
	    
		@Override
		protected String doInBackground() throws Exception 
		{
			// Blanks the image first so pixels from the previous render do not mix with new ones.
			image.clear();
			image.update();		
			
			startTime=System.currentTimeMillis();
			
			FormulaInformation forminfo=eqpanel.getInformationForRender();
			
			if(forminfo==null)
			{
				return null;
			}
			
			colorinfo=colorpanel.getInformation();

			// Records the panel's formula in the history at render start, which is what
			// saveBufferedImage later reads back.
			history.addFormulaInformationToHistory(eqpanel.getInformation());
			
			// Set before any pixel is computed, so recoloring during the poll, and a later
			// recolor-only Render, use this render's formula.
			LastForminfo=forminfo;
			
			int i,j,w,h;
			w=image.getImageWidth();
			h=image.getImageHeight();
			
			// A new all-null grid sized to the current image; the poll loop counts the null cells
			// to measure progress.
			imageGrid=null;
			imageGrid = new PixelInformation[w][h];
			for(i = 0; i < w; i ++)
			{	
				for(j = 0; j < h; j ++)
				{
					imageGrid[i][j] = null;
				}
			}
			
			publish("Initializing Threads");
			
			// Each thread evaluates a share of the columns and stores the
			// finished pixels in imageGrid.
			
			EvalThread[] ets;
			
			if(numThreadsByWidth==true)
			{
				ets = new EvalThread[w];
			}
			else
			{
				ets = new EvalThread[numThreads];
			}
			
			for(i = 0; i < ets.length; i ++)
			{
				// No extra variables for a single render; only the animation passes its per-frame
				// values.
				ets[i] = new EvalThread(forminfo,i,ets.length,null);
			}
			
			publish("Starting Threads");
			
			for(i = 0; i < ets.length; i ++)
			{
				ets[i].start();
			}
			
			int nullcount=0;
			int perdone;
			
			// Polls until every cell is filled or a stop is requested, recoloring on each pass so
			// the image builds up on screen. After a stop each thread finishes the pixel it is on,
			// and the threads are joined so that none writes into the next render.
			do
			{
				nullcount=0;
				
				for(i=0;i<w;i++)
				{
					for(j=0;j<h;j++)
					{
						if(imageGrid[i][j]==null)
						{
							nullcount++;
						}
					}
				}
				// Percent of cells filled; for example, 120,000 of 480,000 gives 25 %.
				perdone=(int)(100.0*((double)(w*h-nullcount)/((double)(h*w))));
	
				publish("Rendering: "+perdone+" %");
				
				ReColorImage(forminfo,colorinfo);
			}while(nullcount>0&&stopRender==false);

			for(i = 0; i < ets.length; i ++)
			{
				// start() runs each EvalThread on its own Thread t, so that is the one to join.
				ets[i].t.join();
			}

			return null;
		}
		
		/**
		 * Runs on the Swing thread and shows only the newest message of each batch, with elapsed
		 * whole seconds; for example, 12,480 ms shows "12 s".
		 */
		@Override
		protected void process(List<String> chunks)
		{
			if(isCancelled())
			{
				return;
			}
			
			if( chunks.size() == 0 )
		    	  return;

		     String info = chunks.get(chunks.size()-1);
		     
		     if(info!=null)
		     {
		    	 status.setLeft(info);
		     }
		     
		     long nowTime=System.currentTimeMillis();
		     
		     status.setRight(""+(int)((nowTime-startTime)/1000.0)+" s");
		}
		
		/**
		 * colorinfo stays null when doInBackground returned early for lack of a formula, and then
		 * no final recolor is done.
		 */
		@Override
		protected void done()
		{
			if(colorinfo!=null)
			{
				ReColorImage(colorinfo);
			}
			
			status.clear();
			enableAfterRender();
			computeThread=null;
			rendering=false;
		}
	}

	/**
	 * Background worker that renders a numbered image sequence. For each frame it computes the
	 * formula settings from the animation variables, renders the frame like RenderThread, saves it
	 * to a file, and then advances the variables.
	 */
	class RenderAnimationThread extends SwingWorker<String, String> 
	{
    	long startTime;
    	RenderInformation animRenderInfo;

    	public RenderAnimationThread(RenderInformation info)
    	{
    		animRenderInfo=info;
    	}
		
		@Override
		protected String doInBackground() throws Exception 
		{		
			image.clear();
			image.update();
			
			// Clearing LastForminfo stops mouse handling during the animation and makes the next
			// Render recompute everything.
			LastForminfo=null;
			
			startTime=System.currentTimeMillis();
	    	
			int numFrames=animRenderInfo.AnimationFrames;
			
			String AllVariables=animRenderInfo.getAllVariables();
			
			ArrayList varsList = new ArrayList();
			
			// populate varsList with the information in the animRenderInfo
			// if that information is used in any of the formulas
			
			for(int i=0;i<animRenderInfo.varsinfo.size();i++)
			{
				AnimationVariableInformation varinfo = animRenderInfo.varsinfo.get(i);

				// Only variables whose name appears as a substring of the combined formula text
				// get animated; all others are left out of the variable list.
				if(AllVariables.indexOf(varinfo.varname)>=0)
				{
					if(varinfo.UpdateMode==0)
					{
						// Linear mode steps by an equal amount per frame; for example, 0 to 10
						// over 5 frames steps by 2.
						varinfo.increment = (varinfo.endVal-varinfo.startVal)/numFrames;
					}
					else if(varinfo.UpdateMode==1)
					{
						// Geometric mode multiplies by a fixed ratio; for example, 1 to 16 over 4
						// frames uses a ratio of 2, giving 1, 2, 4, 8 and 16.
						varinfo.increment = Math.pow(varinfo.endVal/varinfo.startVal,1.0/numFrames);
					}
					
					varinfo.currentVal = varinfo.startVal;
					varsList.add(varinfo);
				}
			}
			
			// Outer render loop - one frame per iteration
			
			for(int frame = 0;frame<=numFrames;frame++)
			{
	    		FormulaInformation forminfo=new FormulaInformation();
	    		
	    		forminfo.EquationType = animRenderInfo.EquationType;
	    		
	    		// Put all needed variables into formulaVarVals
	    		
	    		ArrayList formulaVarVals = new ArrayList();
	    		
	    		// Builds the [name, value] pairs for this frame; they feed both the setting
	    		// expressions and each EvalThread's formula.
	    		for(int i=0;i<varsList.size();i++)
	    		{	    			
	    			ArrayList valline = new ArrayList();
	    			valline.add(""+((AnimationVariableInformation)varsList.get(i)).varname);
	    			valline.add(new ComplexNumber(((AnimationVariableInformation)varsList.get(i)).currentVal,0));
	    			formulaVarVals.add(valline);
	    		}
	    		
	    		if(forminfo.EquationType==0)
	    		{
		    		forminfo.Cformula=animRenderInfo.Cformula;
		    		
		    		forminfo.ZReal = calculateRealValue(animRenderInfo.ZReal,formulaVarVals);
		    		forminfo.ZImag = calculateRealValue(animRenderInfo.ZImag,formulaVarVals);
		    		forminfo.CReal = calculateRealValue(animRenderInfo.CReal,formulaVarVals);
		    		forminfo.CImag = calculateRealValue(animRenderInfo.CImag,formulaVarVals);
	    		}
	    		else if(forminfo.EquationType==1)
	    		{
		    		forminfo.Xformula=animRenderInfo.Xformula;
		    		forminfo.Yformula=animRenderInfo.Yformula;
		    		
		    		forminfo.XVal = calculateRealValue(animRenderInfo.XVal,formulaVarVals);
		    		forminfo.YVal = calculateRealValue(animRenderInfo.YVal,formulaVarVals);
		    		forminfo.CVal = calculateRealValue(animRenderInfo.CVal,formulaVarVals);
		    		forminfo.DVal = calculateRealValue(animRenderInfo.DVal,formulaVarVals);
	    		}
	    		
	    		forminfo.CenterX = calculateRealValue(animRenderInfo.CenterX,formulaVarVals);
	    		forminfo.CenterY = calculateRealValue(animRenderInfo.CenterY,formulaVarVals);
	    		
	    		forminfo.Width = calculateRealValue(animRenderInfo.Width,formulaVarVals);
	    		forminfo.MaxIter = (int)Math.round(calculateRealValue(animRenderInfo.MaxIter,formulaVarVals));
	    		
	    		// Keeps the computed iteration limit between 5 and 1,000,000, whatever the
	    		// expression yields.
	    		if(forminfo.MaxIter<5)
	    		{
	    			forminfo.MaxIter=5;
	    		}
	    		if(forminfo.MaxIter>1000000)
	    		{
	    			forminfo.MaxIter=1000000;
	    		}
	    		forminfo.BailoutRadius = calculateRealValue(animRenderInfo.BailoutRadius,formulaVarVals);
	    		
	    		forminfo.FixZ = animRenderInfo.FixZ;
	    		forminfo.RenderPlane = animRenderInfo.RenderPlane;
	    		forminfo.BailoutMode = animRenderInfo.BailoutMode;
	    		
	    		// Colors come from the color panel each frame, but all three smoothing degrees are
	    		// replaced by the animated value.
	    		ColorInformation colorinfo=colorpanel.getInformation();

	    		double smoothdeg=calculateRealValue(animRenderInfo.SmoothDegree,formulaVarVals);
	    		colorinfo.OutCurvatureSmoothDegree=smoothdeg;
	    		colorinfo.OutIterSmoothDegree=smoothdeg;
	    		colorinfo.OutStripeSmoothDegree=smoothdeg;
				
				String statusString = "Image "+(frame+1)+" of "+(numFrames+1);
	            
				int i,j,w,h;
				w=image.getImageWidth();
				h=image.getImageHeight();
				
				// Each frame starts from an empty grid of the current image size.
				imageGrid=null;
				imageGrid = new PixelInformation[w][h];
				for(i = 0; i < w; i ++)
				{	
					for(j = 0; j < h; j ++)
					{
						imageGrid[i][j] = null;
					}
				}
				
				publish(statusString);
				
				EvalThread[] ets;
				
				if(numThreadsByWidth==true)
				{
					ets = new EvalThread[w];
				}
				else
				{
					ets = new EvalThread[numThreads];
				}
				
				for(i = 0; i < ets.length; i ++)
				{
					// The frame's variable list goes to every thread, so the iterated formula can
					// also use the animated variables.
					ets[i] = new EvalThread(forminfo,i,ets.length,formulaVarVals);
				}
				
				for(i = 0; i < ets.length; i ++)
				{
					ets[i].start();
				}
				
				int nullcount=0;
				int perdone;
				
				do
				{
					nullcount=0;
					
					for(i=0;i<w;i++)
					{
						for(j=0;j<h;j++)
						{
							if(imageGrid[i][j]==null)
							{
								nullcount++;
							}
						}
					}
					perdone=(int)(100.0*((double)(w*h-nullcount)/((double)(h*w))));

					publish(statusString+": "+perdone+" %");

					ReColorImage(forminfo,colorinfo);	
					
				}while(nullcount>0&&stopRender==false);
				
				// A frame is saved, and the variables advanced, only when it completed without a
				// stop.
				if(stopRender==false)
				{
					ReColorImage(colorinfo);
					image.update();
					
					// File name is the base name, the frame number and the extension.
					String imagefilename = animRenderInfo.BaseName;
					String numberStr = ""+frame;

					// Zero padding matches the width of the final frame number; for example, with
					// 100 frames, frame 7 is written as "007".
					if(animRenderInfo.PadWithZeros==true)
					{
						String numfrstr = ""+animRenderInfo.AnimationFrames;
						while(numberStr.length() < numfrstr.length())
						{
							numberStr = "0"+numberStr;
						}
					}
					
					imagefilename +=numberStr+"."+animRenderInfo.fileExtension;
					
					BufferedImage bi = image.getBufferedImage();
					File imfl=new File(imagefilename);	
					
					if(animRenderInfo.fileExtension.equals("jpg"))
					{
						ImageIO.write(bi,"jpeg",imfl);
					}
					else if(animRenderInfo.fileExtension.equals("png"))
					{
						ImageIO.write(bi,"png",imfl);
					}
					else if(animRenderInfo.fileExtension.equals("bmp"))
					{
						ImageIO.write(bi,"bmp",imfl);
					}
					
					// Increment and recalulate all current values
					
					for(i=0;i<varsList.size();i++)
					{
						if(((AnimationVariableInformation)varsList.get(i)).UpdateMode==0)
						{
							((AnimationVariableInformation)varsList.get(i)).currentVal += ((AnimationVariableInformation)varsList.get(i)).increment;
						}
						else if(((AnimationVariableInformation)varsList.get(i)).UpdateMode==1)
						{
							((AnimationVariableInformation)varsList.get(i)).currentVal *= ((AnimationVariableInformation)varsList.get(i)).increment;
						}
					}
				}
			}
			
			return null;
		}
		
		@Override
		protected void process(List<String> chunks)
		{
			if(isCancelled())
			{
				return;
			}
			
			if( chunks.size() == 0 )
		    	  return;

		     String info = chunks.get(chunks.size()-1);
		     
		     if(info!=null)
		     {
		    	 status.setLeft(info);
		     }
		     
		     long nowTime=System.currentTimeMillis();
		     
		     status.setRight(""+(int)((nowTime-startTime)/1000.0)+" s");
		}
		
		/**
		 * Clears the status bar and unlocks the UI once the sequence ends.
		 */
		@Override
		protected void done()
		{		
			status.clear();
			enableAfterRender();
			computeThread=null;
			rendering=false;
		}
	}
	
}
