/*
 * Lays out a block of text across printed pages, each with bold left and right headers, a rule
 * under the header, a footer rule, a page number and the current date. It acts as both Pageable
 * and Printable, returning itself and one PageFormat for every page index. Each print call
 * recomputes the margins from its page format, draws the header and footer, and then replays word
 * wrapping of the whole text from the first page. Only words whose page counter matches the
 * requested index are drawn. Because getNumberOfPages reports 9999, the job ends when a request
 * passes the last page index reached by the layout, which print records.
 */
import java.awt.FontMetrics;

public class TextPrinter implements java.awt.print.Pageable, java.awt.print.Printable 

{
/**
 * Returned for every page index by getPageFormat; print lays out with its own PageFormat argument
 * instead.
 */
private java.awt.print.PageFormat pageFormat;
                 
private String LeftHeader = "";
private String RightHeader = "";                 
/**
 * Sets the size of the header and footer fonts built in print, and of the body font in the first
 * constructor.
 */
private int FontSize = 10;
private String NoteText;
 
/**
 * Page counter that drawText advances as the layout crosses page ends; print resets it to 0 on
 * each call.
 */
private int PageNumber = 0;
/**
 * Starts at the largest int so the first print is never refused; after each print it holds the
 * last page index the layout reached.
 */
private int MaxPageNumber = Integer.MAX_VALUE;

/**
 * Y position of the bottom of the current text line, shared between print and drawText.
 */
private int PagePos = 0; 
/**
 * Set true by print, cleared as each line is laid out, and set again when a line break starts a
 * new page.
 */
private boolean NewPage = true; 

private java.awt.Font   boldFont;
private java.awt.Font   plainFont;
private java.awt.Font   italicFont;
private java.awt.Font   textFont;        


private int left;
private int right;
private int top;
private int bottom;
private int height;
private int width;

/**
 * These bounds are computed in print from font heights; drawText reads pageStart and pageEnd to
 * decide page breaks.
 */
private int headerStart;
private int pageStart;
private int pageEnd; 

/**
 * Raises each line of text one pixel above the baseline derived from PagePos.
 */
private int horPosAdjust = 1;
 


/** ********************************************************************** */

// default
public TextPrinter(java.awt.print.PageFormat pf, String leftHead, 
	   String rightHead, String message, int fs) {
	   
		   
		NoteText = message;	   
		pageFormat = pf;
		LeftHeader = leftHead;
		RightHeader = rightHead;
		FontSize = fs;
		// Here fs sizes the body font as well as the header and footer fonts.
		textFont = new java.awt.Font("Serif", java.awt.Font.PLAIN, FontSize); 
	   
}
public TextPrinter(java.awt.print.PageFormat pf, String leftHead, 
	   String rightHead, String message, int fs, java.awt.Font TextFont) {
           
                
		NoteText = message;	   
		pageFormat = pf;
		LeftHeader = leftHead;
		RightHeader = rightHead;
		FontSize = fs;
		// The given font is used for the body text, while fs still sizes the header and footer
		// fonts.
		textFont = TextFont;    
		     
 } 
 
 
/** ********************************************************************** */
// get/set methods

    public java.awt.print.PageFormat getPageFormat() {
        return pageFormat;
    }
        
    public void setPageFormat(java.awt.print.PageFormat pf) {
        pageFormat = pf;
    }
    
  
        
  public int getFontSize()  {return FontSize;}
  /**
   * Affects the header and footer fonts at the next print; the body font is not rebuilt.
   */
  public void setFontSize(int sz)  {FontSize = sz;}


  public java.awt.Font getTextFont()  {return textFont;}
  public void setTextFont(java.awt.Font ft)  {textFont = ft;}



/** ********************************************************************** */
private void drawText( String txt, java.awt.Graphics2D g2, int pageIndex, int sx, int sy )
  {
  
   // The two trailing spaces keep a final newline from being lost, because split drops trailing
   // empty strings: "a\n" splits into one line, but "a\n  " splits into two.
   txt = txt + "  ";
   int cx = sx;    //start x position
   int cy = sy;    //start y position
       

   // Explicit newlines give separate lines, and each line is split on single spaces, so runs of
   // spaces yield empty words that only advance cx by one space width.
   String[] lines = txt.split("\n");
   g2.setFont(textFont);   
   FontMetrics fm = g2.getFontMetrics();

      
   for(int line = 0; line < lines.length; line++){
   
     String[] words = lines[line].split(" ");
     
NewPage = false;
 
     
     for (int word = 0; word < words.length; word++){
     NewPage = false;
      // if we are past the end of the line, then move to next line
      if ((cx + fm.stringWidth(words[word])) <= right){
              if(PageNumber == pageIndex){
             // Words are drawn only while the layout is on the requested page, so earlier pages
             // are laid out without drawing and positions stay identical on every call.
             g2.drawString(words[word],cx,cy - fm.getDescent() - horPosAdjust);
	     }
     	     // The advance includes the trailing space, which separates this word from the next.
     	     cx = cx + fm.stringWidth(words[word] + " ");
      }
      else {
         // Wrapping moves down one text line height and back to the left margin.
         PagePos += fm.getHeight();
	 cy = PagePos ;
	 cx = left;
			  
	 	 // Crossing pageEnd moves to the next page; for example, with pageEnd 702 and a line
	 	 // height of 12, PagePos 696 becomes 708 and resets to pageStart with PageNumber increased
	 	 // by one.
	 	 if(PagePos > pageEnd) {
	          PagePos = pageStart;
	 	  cy = PagePos ;
	  	  cx = left;
		  PageNumber++;
	 }	           
        
                 if(PageNumber == pageIndex){
             g2.drawString(words[word],cx,cy - fm.getDescent() - horPosAdjust);
	     }
	  cx = cx + fm.stringWidth(words[word]+ " ");
      }
     

   }
   
   // A newline between lines advances like a wrap, but not after the last line, so the final line
   // adds no extra spacing.
   if(line < lines.length-1) {
         PagePos += fm.getHeight();
	 cy = PagePos;
	 cx = left;
         if(PagePos > pageEnd) {
	 PagePos = pageStart;
	 cy = PagePos;
	 cx = left;
	 NewPage = true;
	 PageNumber++;
	 }

   }
	 

  }
    
  }
  
 
/** ********************************************************************** */
    public int print(java.awt.Graphics g, java.awt.print.PageFormat pageFormat, int pageIndex) throws java.awt.print.PrinterException {

        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
        g2.setStroke(new java.awt.BasicStroke(0.5f));

NewPage = true;        
        
        // Since getNumberOfPages is 9999, the real end of the document comes from the
        // MaxPageNumber check below.
        if ((pageIndex < 0)  ||  (pageIndex >= getNumberOfPages())) {
	  return java.awt.print.Printable.NO_SUCH_PAGE;
	  }

        if (NoteText == null) return java.awt.print.Printable.NO_SUCH_PAGE;
		
	if (pageIndex > MaxPageNumber) return java.awt.print.Printable.NO_SUCH_PAGE;
		
	// Reset because each call replays the layout from page 0; a print system may call print more
	// than once for a page, so the result must not depend on earlier calls.
	PageNumber = 0;
	
	
	java.awt.FontMetrics fm;
	
            // Uses the pageFormat parameter, which shadows the field.
            left = (int)pageFormat.getImageableX();
            right = (int)(pageFormat.getImageableX() + pageFormat.getImageableWidth());
            top = (int)pageFormat.getImageableY();
            bottom = (int)(pageFormat.getImageableY() + pageFormat.getImageableHeight());
            height = (int)pageFormat.getImageableHeight();
	    width = (int)pageFormat.getImageableWidth();



            // create the 3 fonts
            boldFont = new java.awt.Font("Serif", java.awt.Font.BOLD, FontSize);            
            plainFont = new java.awt.Font("Serif", java.awt.Font.PLAIN, FontSize);  	   
            italicFont = new java.awt.Font("Serif", java.awt.Font.ITALIC, FontSize);  	
	    
	    	   /** make sure BG is white */
          
                g2.setColor(java.awt.Color.WHITE );
        
             // Paints the whole page white before anything else is drawn.
             g2.drawRect( 0, 0,(int)pageFormat.getWidth(), (int)pageFormat.getHeight());
             g2.fillRect(0,0,
               (int)pageFormat.getWidth(), (int)pageFormat.getHeight());    
        
             //DEFAULT pen
            g2.setColor(java.awt.Color.BLACK );  
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
	    g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            g2.setFont(plainFont);
            fm = g2.getFontMetrics();		 
            
            // headerStart lies 1.5 plain lines below top, and pageEnd 1.5 lines above bottom,
            // leaving room for the footer; for example, with top 72, bottom 720 and a line height
            // of 12, these are 90 and 702.
            headerStart = (int)(top + 1.5 * fm.getHeight());
            pageEnd = (int)(bottom - (1.5 * fm.getHeight()));   
	          
/*** draw right header */
// header in right corner
          g2.setFont(boldFont);		 
          fm = g2.getFontMetrics();          
          int strwd = fm.stringWidth(RightHeader);       
          // Right-aligns the header by subtracting its width from right; the baseline sits one
          // bold line below top, less the descent, so the text rests above the separator rule.
          g2.drawString(RightHeader, (right - strwd),top + fm.getHeight() - fm.getDescent()); 
          //SeparatorLine
          g2.drawLine(left, top  + fm.getHeight(), right, top  + fm.getHeight());	  

/*** draw left header */
 
          g2.setFont(boldFont);		 
          fm = g2.getFontMetrics();          
          g2.drawString(LeftHeader, left,top + fm.getHeight() - fm.getDescent()); 
 

	  g2.setFont(textFont);		 
        fm = g2.getFontMetrics(); 

	// The first text line ends one body-font line below headerStart.
	pageStart = headerStart + fm.getHeight();	  
	  PagePos = pageStart;
        drawText(NoteText,g2,pageIndex,left, PagePos);
 
/**   bottom line  */
	  
          g2.setFont(plainFont);		 
          fm = g2.getFontMetrics();	 
	  // The footer rule is drawn one plain line above bottom, with the page number and date below
	  // it.
	  g2.drawLine(left, bottom - fm.getHeight(), right,bottom - fm.getHeight());
	  
	  
/**   page number */
	  String pagenum = "" + (pageIndex+1);
          // Measured with the plain-font metrics taken just above, matching the font it is drawn
          // in.
          strwd = fm.stringWidth(pagenum);  
          g2.setFont(plainFont);
	  g2.drawString(pagenum, (right - strwd),bottom - fm.getDescent()); 

	  
/**   date */	  
	  java.util.Date now = new java.util.Date();	  
          // Today's date in long form, drawn bottom-left in italic.
          java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("EEEE, MMMM d, yyyy");
	  g2.setFont(italicFont);		 
          fm = g2.getFontMetrics();	 	  
	  g2.drawString(df.format(now), left, bottom - fm.getDescent()); 

// Recording the last page index reached makes later requests past it return NO_SUCH_PAGE; for
// example, text filling one and a half pages ends with PageNumber 1, so page index 2 is refused.
MaxPageNumber = PageNumber;
if(NewPage) MaxPageNumber--;  //last printable page 

        return java.awt.print.Printable.PAGE_EXISTS;  //SUCCESS
    }


    public int getNumberOfPages() {
        // A fixed upper bound; print finds the actual end.
        return 9999;
    }

/**
 * Returns the <code>PageFormat</code> for the specified page.
 * @param pageIndex the 0-based index of the page to obtain
 * @return the specified page's <code>PageFormat</code>
 */
    public java.awt.print.PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // This method must return the PageFormat for any valid
        // pageIndex
        return pageFormat;
    }

    /**
     * One Printable serves all pages, with print choosing what to draw from pageIndex.
     */
    public java.awt.print.Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        // this method must return the Printable instance responsible
        // for rendering the page specified by pageIndex.
        return this;
    }


}
