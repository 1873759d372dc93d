/*
 * Prints one large image tiled across several sheets, followed by a text page. print works out
 * from the image's size in inches and the page's printable area how many tiles fit down and across
 * with the given overlaps. It then draws the tile for the requested page index, or, on the index
 * after the last tile, the info text and the tile counts. The Pageable methods return this same
 * object and one page format for every index, and report a fixed count of 9999. print itself
 * returns NO_SUCH_PAGE once the index passes the tiles and the info page.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class BufferedImagePrinter implements Pageable, Printable{
	private double VertOverlap = 0.0, HorOverlap = 0.0;
	private BufferedImage PrintImage = null; 
	private double ImageWidth, ImageHeight; // Width and Height of image in inches
	private String infoFile;
	private int numpages = 0;
	private PageFormat pageFormat;
	private int FontSize = 10;
	
	public BufferedImagePrinter(PageFormat format, BufferedImage image, double imageWidth, double imageHeight, double vertOverlap, double horOverlap, String info)
	{
		pageFormat = format;
		VertOverlap = vertOverlap;
		HorOverlap = horOverlap;
		PrintImage = image;
		ImageWidth = imageWidth;
		ImageHeight = imageHeight;
		infoFile = info;
	}
	
	public PageFormat getPageFormat()
	{
		return pageFormat;
	}
	public void setPageFormat(PageFormat pf)
	{
		pageFormat = pf;
	}

	@Override
	public int print(Graphics graphics, PageFormat format, int page)
	throws PrinterException 
	{
		// Get corners of area in which we are allowed to print
		int left = (int) format.getImageableX();
		int right = (int) (format.getImageableX() + pageFormat.getImageableWidth());
		int top = (int) format.getImageableY();
		int bottom = (int) (format.getImageableY() + pageFormat.getImageableHeight());
		int height = (int) format.getImageableHeight();
		int width = (int) format.getImageableWidth();
		
		// The imageable size is in points at 72 per inch, so dividing by 72 gives inches; for
		// example 540 points becomes 7.5 in.
		double PageWidth = width/72.0;
		double PageHeight = height/72.0;
		
		Font plainFont = new Font("Serif", Font.PLAIN, FontSize);

		double dpiw, dpih;
		
		// Pixels per printed inch on each axis; for example 3000 pixels over a 10 in image width
		// gives 300.
		dpiw = (PrintImage.getWidth()/ImageWidth);
		dpih = (PrintImage.getHeight()/ImageHeight);
		// For example, a 20 in image on 10 in pages with 0.5 in overlap gives ceil(20/9.5)
		// = ceil(2.105) = 3.
		int numvert = (int)Math.ceil(ImageHeight/(PageHeight-VertOverlap));
		int numhor = (int)Math.ceil(ImageWidth/(PageWidth-HorOverlap));
		// One extra page follows the tiles for the info text; for example 3 tiles down by 2 across
		// gives 7 pages, indexes 0 to 5 for tiles and 6 for the info page.
		numpages = numvert*numhor+1;
		
		if(page < numpages)
		{
			// The last page holds the info text
			if(page>=numpages-1)
			{
				// Info text that is empty or only whitespace gives no info page, and NO_SUCH_PAGE
				// is returned for that index instead.
				if(!infoFile.trim().equalsIgnoreCase(""))
				{
					Graphics2D g2d = (Graphics2D) graphics;
					g2d.setFont(plainFont);
					int fontheight = g2d.getFontMetrics().getHeight();
					int pos = 0, nextpos = 0;
					int line = 1;
					g2d.setColor(Color.BLACK);
					// Character 10 is the newline, so the text is drawn one line per newline; text
					// after the last newline is not drawn.
					while(infoFile.indexOf(10, pos)>=0)
					{
						nextpos = infoFile.indexOf(10, pos);
						String s = infoFile.substring(pos, nextpos);
						g2d.drawString(s, left, top+(line*fontheight));
						pos = nextpos+1;
						line++;
					}
					line++;
					g2d.drawString("Print Job Attributes", left, top+(line*fontheight));
					line++;
					g2d.drawString("   Number of Pages Vertically:  "+numvert, left, top+(line*fontheight));
					line++;
					g2d.drawString("   Number of Pages Horizontally:  "+numhor, left, top+(line*fontheight));
					return Printable.PAGE_EXISTS;
				}
				else
					return Printable.NO_SUCH_PAGE;
			}
			Graphics2D g2d = (Graphics2D) graphics;
			
			// Tiles run column by column: page%numvert picks the row and page/numvert the column,
			// each step being the page size minus the overlap, in pixels. For example, with
			// numvert 3, page 4 is row 1, column 1, and at 300 dpi with a 9.5 in step the vertical
			// offset is 2850.
			int vertoffset = (int)(page%numvert * dpih * (PageHeight-VertOverlap));
			int horoffset = (int)(page/numvert * dpiw * (PageWidth-HorOverlap));
			
			int pixelcropwidth = (int)(PageWidth*dpiw);
			int pixelcropheight = (int)(PageHeight*dpih);
			
			// The crop is cut back at the image edge for the last row or column; for example, with
			// a 6000-pixel-high image, offset 5700 and crop 3000, the crop becomes 300.
			if(vertoffset + pixelcropheight > PrintImage.getHeight()-1)
				pixelcropheight = PrintImage.getHeight() - vertoffset;
			if(horoffset + pixelcropwidth > PrintImage.getWidth()-1)
				pixelcropwidth = PrintImage.getWidth() - horoffset;
			
			// Converting the cropped pixels back to points keeps a partial tile at the same
			// physical scale; for example 300 pixels at 300 dpi becomes 72 points.
			int printheight = (int)((pixelcropheight / dpih)*72);// 72 points per inch
			int printwidth = (int)((pixelcropwidth / dpiw)*72);

			// Any exception from cropping or drawing is ignored, and the page is still reported as
			// existing, possibly blank.
			try{
				BufferedImage printpart = PrintImage.getSubimage(horoffset, vertoffset, pixelcropwidth , pixelcropheight);
				g2d.drawImage(printpart, left, top, printwidth, printheight, null);
			}catch(Exception exc){}
			
			return Printable.PAGE_EXISTS;
		}		
		return Printable.NO_SUCH_PAGE;
	}

	@Override
	public int getNumberOfPages() {
		return 9999;
	}

	@Override
	public PageFormat getPageFormat(int index) 
	throws IndexOutOfBoundsException {
		return pageFormat;
	}

	@Override
	public Printable getPrintable(int index) 
	throws IndexOutOfBoundsException {
		return this;
	}
}
