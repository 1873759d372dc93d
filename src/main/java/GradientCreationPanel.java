/*
 * An editable color gradient strip sits above a repeat spinner and an offset slider, and together
 * they produce a ColorScheme. The outer panel owns the shared state: the marker list ColorList and
 * BaseColor, which colors both ends of the strip. The inner ColorSelector reads and replaces that
 * state from mouse gestures, a right-click popup menu, the clipboard and files. Those paths share
 * one space-separated text form: "0 r g b" for the base color, then one "pos r g b" group for each
 * marker. setupPanel must run before ResetDefaultScheme, because the reset repaints colorbox.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class GradientCreationPanel extends JPanel
{
	public ClassLoader cl = this.getClass().getClassLoader();
	/**
	 * Stays null when the toolkit throws HeadlessException; copying then fails inside
	 * CopyColorInfo's catch-all and nothing is written.
	 */
	private Clipboard clipboard = null;
	private JPanel thispanel = this;
	private Color BaseColor = Color.BLUE;
	private ArrayList<ColorPosData> ColorList;
	private ColorSelector colorbox;
	/**
	 * Requested size of the gradient strip; a value of zero or less keeps the strip's own
	 * preferred size for that dimension.
	 */
	private int height, width;
	private JSpinner RepeatNum;
	private JSlider OffsetSlide;
	private JPopupMenu PopupMenu;
	
	/**
	 * Builds the components first, then installs the default markers, then looks up the system
	 * clipboard.
	 */
	public GradientCreationPanel(int w, int h)
	{
		height = h;
		width = w;
		setupPanel();
		ResetDefaultScheme();
		
		try
		{
			getToolkit();
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			clipboard = toolkit.getSystemClipboard();
		}
		catch (HeadlessException hex)
		{
			clipboard = null;
		}
	}


	public void setupPanel()
	{
		// Construct the ColorSelector panel
		colorbox = new ColorSelector();
		Dimension tempdim = colorbox.getPreferredSize();
		// Only positive overrides are applied, so the panel can be built with 0 for either
		// argument.
		if(width > 0) tempdim.width = width;
		if(height > 0) tempdim.height = height;
		colorbox.setPreferredSize(new Dimension(tempdim.width, tempdim.height));
		
		
		// Construct the Repeat and Offset panel
		JPanel PaletteRepeatPanel = new JPanel();
		PaletteRepeatPanel.setLayout(new BoxLayout(PaletteRepeatPanel, BoxLayout.X_AXIS));
		PaletteRepeatPanel.add(new JLabel("Repeat: "));
		// The repeat count starts at 1 and is limited to 1–100 in steps of 1.
		RepeatNum = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		tempdim = RepeatNum.getPreferredSize();
		RepeatNum.setPreferredSize(new Dimension(70, tempdim.height));
		RepeatNum.setMinimumSize(new Dimension(70, tempdim.height));
		RepeatNum.setMaximumSize(new Dimension(70, tempdim.height));
		PaletteRepeatPanel.add(RepeatNum);
		
		PaletteRepeatPanel.add(new JLabel("  Offset: "));
		OffsetSlide = new JSlider();
		OffsetSlide.setMinimum(0);
		// The offset is an integer from 0 to 1000, with a major tick every 100, which gives 11
		// ticks.
		OffsetSlide.setMaximum(1000);
		OffsetSlide.setMajorTickSpacing(100);
		OffsetSlide.setValue(0);
		OffsetSlide.setPaintTicks(true);
		Dimension tempd = OffsetSlide.getPreferredSize();
		// The very wide preferred width asks BoxLayout to give the slider as much of the row as
		// the container allows.
		int sliderLength = 3000;
		OffsetSlide.setPreferredSize(new Dimension(sliderLength, (int)tempd.getHeight() + 10)); 
		PaletteRepeatPanel.add(OffsetSlide);
		PaletteRepeatPanel.add(Box.createHorizontalGlue());
		
		// Construct the complete panel
		JPanel CompletePanel = new JPanel();
		CompletePanel.setLayout(new BoxLayout(CompletePanel,BoxLayout.Y_AXIS));
		CompletePanel.add(colorbox);
		CompletePanel.add(Box.createVerticalStrut(3));
		CompletePanel.add(PaletteRepeatPanel);
		
		setLayout(new BorderLayout());
		// Placing the stack at NORTH keeps it at its preferred height instead of stretching it to
		// fill the panel.
		add(CompletePanel,BorderLayout.NORTH);

		
	}
	
	/**
	 * Replaces ColorList with a new list rather than clearing the old one, so state that
	 * ColorSelector holds (selectedcol) may index past the new list until the next mouse press
	 * resets it.
	 */
	public void ResetDefaultScheme()
	{
		ColorList = new ArrayList<ColorPosData>();
		ColorList.add(new ColorPosData(0.1,Color.RED));
		ColorList.add(new ColorPosData(0.3,Color.ORANGE));
		ColorList.add(new ColorPosData(0.5,Color.GREEN));
		ColorList.add(new ColorPosData(0.7,Color.CYAN));
		
		
		BaseColor = Color.BLUE;
		colorbox.repaint();
	}
	
	public ColorScheme getColorScheme()
	{
		ColorScheme cs = new ColorScheme();
		// The spinner was built with int values, so getValue returns an Integer; the slider passes
		// its raw 0–1000 value.
		cs.LoadColorScheme(BaseColor, ColorList, (Integer)RepeatNum.getValue(), OffsetSlide.getValue());
		return cs;
		
	}
	
	public class ColorSelector extends JPanel implements MouseListener, MouseMotionListener
	{
		/**
		 * Index into ColorList of the marker under the last mouse press, or -1 for none;
		 * mousePressed sets it, and mouseClicked and mouseDragged act on it.
		 */
		private int selectedcol;
		
		public ColorSelector()
		{
			selectedcol = -1;
			addMouseListener(this);
			addMouseMotionListener(this);
			createPopupMenu();
			
		}
		
		/**
		 * Sorts in place in ascending order of position, using n-1 passes; the strict > leaves
		 * equal positions in their original order.
		 */
		public void BubbleSort(ColorPosData[] A)
		{
			for(int i=A.length-1; i>0; i--)
				for(int j=0; j<i; j++)
					if(A[j].getPosition()>A[j+1].getPosition())
					{
						ColorPosData temp = A[j];
						A[j] = A[j+1];
						A[j+1] = temp;
					}
		}
		
		public void paint(Graphics g)
		{
			// Uses a sorted copy, so ColorList itself can stay in insertion order. Sentinels at
			// -0.0001 and 1.0001 carry BaseColor, so every pixel has a neighbor on each side and
			// both ends fade to the base color.
			ColorPosData[] A = new ColorPosData[ColorList.size()+2];
			A[0] = new ColorPosData(-0.0001, BaseColor);
			for(int i=0; i<A.length-2; i++)
				A[i+1] = ColorList.get(i);
			A[ColorList.size()+1] = new ColorPosData(1.0001, BaseColor);
			BubbleSort(A);

			int w = getWidth();
			int h = getHeight();
			for(int i=0; i<w; i++)
			{
				Color lowercolor = BaseColor;
				Color uppercolor = BaseColor;
				double lowerpos = 0.0;
				double upperpos = 1.0;
				// pos runs from 0 up to (w-1)/w, so it never reaches the upper sentinel.
				double pos = ((double)i)/((double)w);
				// After this loop the lower neighbor is the last sorted entry at or below pos,
				// which is the nearest one on the left.
				for(int k=0; k<A.length; k++)
				{
					if(pos >= A[k].getPosition())
					{
						lowercolor = A[k].getColor();
						lowerpos = A[k].getPosition();
					}
				}
				// Scanning backwards leaves the smallest position strictly above pos, so upperpos
				// > pos >= lowerpos and the division below never sees a zero denominator, even
				// when two markers share a position.
				for(int k=A.length-1; k>= 0; k--)
				{
					if(pos < A[k].getPosition())
					{
						uppercolor = A[k].getColor();
						upperpos = A[k].getPosition();
					}
				}
				// Example: orange (255,200,0) at 0.3 and green (0,255,0) at 0.5 with pos 0.4 give
				// r = 0.5, which gives red 127, green 227, blue 0.
				double r = (pos-lowerpos)/(upperpos-lowerpos);
				int red = (int)( (1.0-r)*lowercolor.getRed() + r*uppercolor.getRed() );
				int green = (int)( (1.0-r)*lowercolor.getGreen() + r*uppercolor.getGreen() );
				int blue = (int)( (1.0-r)*lowercolor.getBlue() + r*uppercolor.getBlue() );
				Color poscolor = new Color(red, green, blue);

				g.setColor(poscolor);
				g.drawLine(i, 0, i, h);
			}
			// Draws only the real markers and skips the two sentinels. Each marker gets a line and
			// a ring in its inverted color so it stays visible on its own color.
			for(int k=1; k<A.length-1; k++)
			{
				Color poscolor = A[k].getColor();
				double pos = A[k].getPosition();
				Color invposcolor = new Color(255-poscolor.getRed(),255-poscolor.getGreen(),255-poscolor.getBlue());
				g.setColor(invposcolor);
				g.drawLine((int)(pos*w), 0, (int)(pos*w), h);
				g.setColor(poscolor);
				// A 6 px dot in the marker's color, centered vertically, inside an 8 px ring.
				g.fillOval(((int)(pos*w))-3, (h/2)-3, 6, 6);
				g.setColor(invposcolor);
				g.drawOval(((int)(pos*w))-4, (h/2)-4, 8, 8);
			}
			g.setColor(Color.BLACK); 
			g.drawRect(0, 0, w-1, h-1);
		}
		
		/**
		 * pos is a fraction of the width. The new marker is appended unsorted, and paint sorts its
		 * own copy. Cancelling the chooser returns null and changes nothing.
		 */
		private void AddNewColor(double pos)
		{
			Color inputCol = JColorChooser.showDialog( thispanel, "Input New Color", Color.WHITE);
			if(inputCol != null)
		    {
				ColorList.add(new ColorPosData(pos,inputCol));
				repaint();
		    }
		}

		private void EditColor(int selected)
		{
			// Only the sign of the argument is checked; the lookup and update below use the field
			// selectedcol.
			if(selected<0) return;
			ColorPosData tempcol = ColorList.get(selectedcol);
			Color col = tempcol.getColor();
			Color inputCol = JColorChooser.showDialog( thispanel, "Edit Color", col);
			if(inputCol != null)
		    {
				ColorList.get(selectedcol).setColor(inputCol);
				repaint();
		    }
		}
		
		private void EditBaseColor()
		{
			Color inputCol = JColorChooser.showDialog( thispanel, "Input Base Color", BaseColor);
			if(inputCol != null)
		    {
				BaseColor = inputCol;
				repaint();
		    }
		}
		
		
		/**
		 * Example with only base blue and a red marker at 0.1: "0 0 0 255 0.1 255 0 0 ". The
		 * leading "0" fills the position slot of the base-color group, and the parser ignores it.
		 */
		private String ColorSystemInfoToString()
		{
			String info = "";
			info += "0 ";
			info += ""+BaseColor.getRed()+" ";
			info += ""+BaseColor.getGreen()+" ";
			info += ""+BaseColor.getBlue()+" ";
			for(int i=0; i<ColorList.size(); i++)
			{
				ColorPosData coldata = ColorList.get(i);
				info += ""+coldata.getPosition()+" ";
				info += ""+coldata.getColor().getRed()+" ";
				info += ""+coldata.getColor().getGreen()+" ";
				info += ""+coldata.getColor().getBlue()+" ";
			}
			return info;
			
		}
		
		
		private void CopyColorInfo()
		{
			try
			{
				String info = ColorSystemInfoToString();
				// trim drops the trailing space that the builder leaves after the last number.
				StringSelection ClipString = new StringSelection(info.trim());
				clipboard.setContents(ClipString, null); 
			}
			catch (Exception e) {}
		}
		
		/**
		 * Parses the text form into a new list. BaseColor and ColorList are assigned only after
		 * every group parses, so any failure leaves the current scheme untouched. Failures include
		 * a bad number, too few tokens, a component outside 0–255 (rejected by Color), a null
		 * string, or double spaces, which produce empty tokens.
		 */
		private void StringToColorSystemInfo( String colordata )
		{
			// Try to read in a ColorSystem from a String
			
			ArrayList<ColorPosData> NewColorList = new ArrayList<ColorPosData>();
			
			try 
			{
 				// Split the string
				String[] dataitems = colordata.split(" ");
				// Tokens past the last full group of four are ignored. Example: "0 0 0 255 0.5 0
				// 255 0" has 8 tokens, so numItems is 2, giving base blue and one green marker at
				// 0.5.
				int numItems = dataitems.length/4;
				
				// Read the Base Color 
				String rs = dataitems[1], gs = dataitems[2], bs = dataitems[3];
				Color NewBaseColor = new Color(Integer.parseInt(rs),Integer.parseInt(gs),Integer.parseInt(bs));
				
				for(int i=1; i<numItems; i++)
				{
					String poss = dataitems[4*i];
					rs = dataitems[4*i+1]; gs = dataitems[4*i+2]; bs = dataitems[4*i+3];
					ColorPosData newColor = new ColorPosData(Double.parseDouble(poss),new Color(Integer.parseInt(rs),Integer.parseInt(gs),Integer.parseInt(bs)));
					NewColorList.add(newColor);
				}
				// Transfer vars to global
				BaseColor = NewBaseColor;
				ColorList = NewColorList;
				
				// Refresh the panel
				repaint();
			}
			catch(Exception e)
			{
				// Conversion not successful
				JOptionPane.showMessageDialog(thispanel, "The data is not in color system format.", "Paste Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		private void PasteColorInfo()
		{
			String colordata = "";
			// A null result means the clipboard is empty, and the method returns without showing a
			// warning.
			Transferable t = clipboard.getContents( this );
			if ( t == null ) return;
			
	        try
	        {
	        	// Try to get Transferable data as a String
	        	colordata = (String)t.getTransferData( DataFlavor.stringFlavor );
	        	
	        	// Eliminate leading and trailing whitespace
	        	colordata = colordata.trim();
	        }
	        catch ( Exception e )
	        {
	        	// Not succesful, return error
				JOptionPane.showMessageDialog(thispanel, "The data is not in color system format.", "Paste Error", JOptionPane.WARNING_MESSAGE);
				return;
	        }
	        
	        // Now deserialize the Color System data
	        StringToColorSystemInfo(colordata);
		}
		


		


		public void mouseClicked(MouseEvent e)
		{
			if(!this.isEnabled()) return;
			// Shift with the left button always edits the base color, whether or not the press
			// landed on a marker.
			if(e.getButton() == MouseEvent.BUTTON1 && (e.getModifiersEx()&MouseEvent.SHIFT_DOWN_MASK)!=0)
			{
				EditBaseColor();
			}
			else if(e.getButton() == MouseEvent.BUTTON1)
			{
				int xval = e.getX();
				int w = getWidth();
				// selectedcol comes from the mousePressed that precedes this click. On a marker,
				// Ctrl deletes it and a plain click opens its color editor.
				if(selectedcol>=0)
				{
					if( (e.getModifiersEx()&MouseEvent.CTRL_DOWN_MASK)!=0 )
					{
						ColorList.remove(selectedcol);
						repaint();
					}
					else
					{
						EditColor(selectedcol);
					}
				}
				else
				{
					// Example: a click at x = 150 on a 300 px strip adds a marker at 0.5.
					AddNewColor((double)xval/(double)w);
				}
			}
		}
		public void mouseEntered(MouseEvent e)
		{
			
		}
		public void mouseExited(MouseEvent e)
		{
			
		}
		public void mousePressed(MouseEvent e)
		{
			if(!this.isEnabled()) return;
			selectedcol = -1;
			int xval = e.getX();
			int w = getWidth();
			
			// A marker is hit when its pixel is within 3 px of the press. If markers overlap, the
			// later one in the list wins because the loop does not stop.
			for(int k=0; k<ColorList.size(); k++)
			{
				ColorPosData tempcol = ColorList.get(k);
				int pos = (int)(tempcol.getPosition()*w);
				if(Math.abs(pos-xval) < 4)
				{
					selectedcol = k;
				}
			}
			
			// The popup opens after the selection has been updated; none of its items use
			// selectedcol.
			if(e.getButton() == MouseEvent.BUTTON3)
			{
				PopupMenu.show(this, e.getX(), e.getY());
			}
		}
		public void mouseReleased(MouseEvent e)
		{
			
		}
		public void mouseDragged(MouseEvent e)
		{
			if(!this.isEnabled()) return;
			int xval = e.getX();
			int w = getWidth();
			// The position is clamped to [0, w], so a marker dragged outside the strip stays at
			// 0.0 or 1.0. List order does not change, because paint does its own sorting.
			if(xval<0) xval=0;
			if(xval>w) xval=w;
			
			if(selectedcol>=0)
			{
				ColorPosData tempcol = ColorList.get(selectedcol);
				tempcol.setPosition((double)xval/(double)w);
				repaint();
			}
		}
		public void mouseMoved(MouseEvent e)
		{
			
		}
		
		/**
		 * Existence is tested by opening the file for reading, so a file that cannot be read
		 * counts as absent.
		 */
		private boolean FileExists(String testFilename)
		{
			boolean retval = false;
			try 
			{
				BufferedReader br = new BufferedReader(new FileReader(testFilename));
				br.close();
				retval = true;
			}
			catch (Exception e)
			{
				retval = false;
			}
			return retval;
		}
		
		public void onFileColorInfoOpen()
		{
			String[] ASfiles = {"csm"};
			String filename = "";
		
			JFileChooser fc = new JFileChooser();
		    SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles,"Color System Files (*.csm)");
		    fc.addChoosableFileFilter(PSFileFilter);
		    fc.setFileFilter(PSFileFilter);
		    
			int option = fc.showOpenDialog(this);
			if (option == JFileChooser.APPROVE_OPTION)
			{
				if (fc.getSelectedFile()!=null)
				{
					filename = fc.getSelectedFile().getPath();
				}
				try
				{
					String InStr = "";
					BufferedReader br = new BufferedReader(new FileReader(filename));

					// Only the first line is read. An empty file gives null, which
					// StringToColorSystemInfo rejects with its own warning.
					InStr = br.readLine();
					br.close();
					StringToColorSystemInfo(InStr);
				} 
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(this,"Could not open file.","IO Error",JOptionPane.WARNING_MESSAGE);
				}
			}
		}

		public void onFileColorInfoSaveAs()
		{
			String[] ASfiles = {"csm"};
			String filename = "";
		
			JFileChooser fc = new JFileChooser();
		    SimpleFileFilter PSFileFilter = new SimpleFileFilter(ASfiles,"Color System Files (*.csm)");
		    fc.addChoosableFileFilter(PSFileFilter);
		    fc.setFileFilter(PSFileFilter);
		    fc.setDialogTitle("Save As");
			
			int option = fc.showSaveDialog(this);
			if (option == JFileChooser.APPROVE_OPTION)
			{
				if (fc.getSelectedFile()!=null)
				{
					// The .csm ending is added to the name without regard to case, so "a.CSM" is
					// kept as it is.
					filename = fc.getSelectedFile().getPath().trim();
                	// Add ending
                	if(!filename.toLowerCase().endsWith(".csm")) filename = filename+".csm";
				}
				
				boolean okToSave = true;
				if (FileExists(filename))
				{
					okToSave = false;
					// Saving goes ahead only when the user answers Yes; any other answer,
					// including closing the dialog, skips the write.
					int ans = JOptionPane.showConfirmDialog(this, "The file " + filename + " already exists. \n" +
							"Do you wish to overwrite the file?", "Overwrite File", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
					if (ans == JOptionPane.YES_OPTION)
					{
						// Ok to overwrite, user told us to
						okToSave = true;
					}
				}

				// Now perform save
				if(okToSave)
				{
					try
					{
						// Open the file and output data
						String infoStr = ColorSystemInfoToString();
						// The whole scheme is written as one line, matching the single line that
						// onFileColorInfoOpen reads back.
						PrintWriter outputfile = new PrintWriter(new FileWriter(filename));
						outputfile.println(infoStr);
						outputfile.close();
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(this,"Could not save file.","IO Error",JOptionPane.WARNING_MESSAGE);
					}
				}
			
			}

		}
		

		
		/**
		 * Called from the ColorSelector constructor. It fills the outer field PopupMenu, which
		 * mousePressed shows on a right-click.
		 */
		private void createPopupMenu()
		{
			PopupMenu = new JPopupMenu();
			JMenuItem EditBaseColorMI = new JMenuItem("Edit Base Color...");
			EditBaseColorMI.addActionListener(new ActionListener()
			{         
				public void actionPerformed(ActionEvent evt)
				{        
					EditBaseColor();
				}      
			});
			JMenuItem CopyColorMI = new JMenuItem("Copy Color System");
			CopyColorMI.addActionListener(new ActionListener()
			{         
				public void actionPerformed(ActionEvent evt)
				{        
					CopyColorInfo();
				}      
			});
			JMenuItem PasteColorMI = new JMenuItem("Paste Color System");
			PasteColorMI.addActionListener(new ActionListener()
			{         
				public void actionPerformed(ActionEvent evt)
				{        
					PasteColorInfo();
				}      
			});
			JMenuItem ResetColorMI = new JMenuItem("Reset Color System");
			ResetColorMI.addActionListener(new ActionListener()
			{         
				public void actionPerformed(ActionEvent evt)
				{        
					ResetDefaultScheme();
				}      
			});
			JMenuItem SaveColorSchemeMI = new JMenuItem("Save Color System...");
			SaveColorSchemeMI.addActionListener(new ActionListener()
			{         
				public void actionPerformed(ActionEvent evt)
				{        
					onFileColorInfoSaveAs();
				}      
			});
			JMenuItem OpenColorSchemeMI = new JMenuItem("Open Color System...");
			OpenColorSchemeMI.addActionListener(new ActionListener()
			{         
				public void actionPerformed(ActionEvent evt)
				{        
					onFileColorInfoOpen();
				}      
			});
			
			PopupMenu.add(EditBaseColorMI);
			PopupMenu.addSeparator();
			PopupMenu.add(CopyColorMI);
			PopupMenu.add(PasteColorMI);
			PopupMenu.addSeparator();
			PopupMenu.add(OpenColorSchemeMI);
			PopupMenu.add(SaveColorSchemeMI);
			PopupMenu.addSeparator();
			PopupMenu.add(ResetColorMI);
		}
	}

	
}
