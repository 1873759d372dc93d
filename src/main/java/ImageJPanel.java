/*
 * Displays a BufferedImage scaled down to fit the panel while keeping its aspect ratio, centred
 * and outlined in black. paint records the rectangle it last drew into left, top, dispw and disph.
 * The mouse handlers use that rectangle to map panel coordinates back to image pixels before
 * forwarding clicks and moves to the parent. Callers draw with setPixel and call update() to
 * repaint. AA replaces the image with a smoothed copy.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ImageJPanel extends JPanel implements MouseListener, MouseMotionListener
{
   private BufferedImage   displayImage = null;
   /**
    * White, used to fill new or cleared images and as the panel background.
    */
   private Color           backgroundColor = new Color (1f, 1f, 1f);
   private JComponent      thisPanel = this;
   private FractalGenerator parent;
   /**
    * left, top, dispw and disph are written only by paint and stay 0 until the first paint with an
    * image.
    */
   private int             left = 0;
   private int             top = 0;
   private int             dispw = 0;
   private int             disph = 0;
   
   /** Creates a new ImageJPanel without an image */
   public ImageJPanel(FractalGenerator p) 
   {
      parent = p;
      
      setVisible(true);
      setupPanel();
   }
   
   public ImageJPanel(FractalGenerator p, BufferedImage di) 
   {
      parent = p;
      displayImage = di;
      
      setVisible(true);
      setupPanel();
   }
   
   public ImageJPanel(FractalGenerator p, int w, int h)
   {
      parent = p;
      // TYPE_INT_RGB has no alpha channel; the new image starts filled with the background colour.
      BufferedImage di = new BufferedImage (w, h, BufferedImage.TYPE_INT_RGB);
      displayImage = di;
      Graphics g = displayImage.getGraphics();
      g.setColor(backgroundColor);
      g.fillRect(0, 0, displayImage.getWidth(), displayImage.getHeight());
      
      setVisible(true);
      setupPanel();
   }
   
   public void clear()
   {
      // Requires an image. The constructor without an image leaves displayImage null.
      Graphics g = displayImage.getGraphics();
      g.setColor(backgroundColor);
      g.fillRect(0, 0, displayImage.getWidth(), displayImage.getHeight());
      update();
   }

   public void setupPanel()
   {
      addMouseListener(this);
      addMouseMotionListener(this);
      setBorder(BorderFactory.createLineBorder(Color.BLACK));
   }
   
   public void setImage(BufferedImage di)
   {
      displayImage = di;
      // Fills the supplied image with the background colour, so its existing pixels are
      // overwritten.
      Graphics g = displayImage.getGraphics();
      g.setColor(backgroundColor);
      g.fillRect(0, 0, displayImage.getWidth(), displayImage.getHeight());
   }
   
   public void newImage(int w, int h)
   {
      // Replaces the current image with a new one of the given size; clear() fills it and
      // schedules a repaint.
      BufferedImage di = new BufferedImage (w, h, BufferedImage.TYPE_INT_RGB);
      displayImage = di;
      clear();
   }
   
   public void setBackgroundColor (Color c)
   {
      // Only the red, green and blue components are copied, so any alpha is dropped; null resets
      // to white.
      if (c != null)
         backgroundColor = new Color (c.getRed(), c.getGreen(), c.getBlue());
      else
         backgroundColor = new Color (1f, 1f, 1f);
      setBackground(backgroundColor);
   }
   
   public Color getBackgroundColor ()
   {   
      return backgroundColor;
   }
   
   public void setPixel(int x, int y, Color c)
   {
      // Coordinates outside the image make BufferedImage.setRGB throw. No repaint happens here;
      // call update() afterwards.
      displayImage.setRGB(x, y, c.getRGB());
   }
   
   public void paint(Graphics g)
   {
      // Lets Swing paint the background first, so the margins around a centred image show the
      // background colour.
      paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      Dimension d = getSize();
      
      if (displayImage != null)
      {
         int w = displayImage.getWidth();
         int h = displayImage.getHeight();
         double AR = ((double) w/ (double) h);
         double testwidth = d.height * AR;
         double testheight = d.width / AR;
         
         // Example: a 2000x1000 image in an 800x600 panel gives AR 2.0, dispw 800 and disph 400.
         // That fits, so left is 0 and top is 100. The inner check handles a panel too short for
         // the width-scaled height.
         if ((w > d.width) && (h > d.height)) // both dimensions went over
         {
            dispw = d.width;   // set width to max,
            disph = (int) (dispw / AR); // set height to match ratio
            if (disph > d.height)   // now height went over
            {
               disph = d.height;   // set height to max,
               dispw = (int) (disph * AR); // set width to match ratio
            }
         }
         else if (w > d.width) // width went over
         {
            dispw = d.width;   // set width to max,
            disph = (int) (dispw / AR); // set height to match ratio
         }
         else if (h > d.height)  // height went over
         {
            disph = d.height;   // set height to max,
            dispw = (int) (disph * AR); // set width to match ratio
         }
         else  // neither dimension went over
         {
            dispw = w;
            disph = h;
         }
         
         left = (d.width - dispw) / 2;
         top = (d.height - disph) / 2;
         g2.drawImage(displayImage, left, top, dispw, disph, null);
         g2.setColor(Color.BLACK);
         // Subtracting 1 keeps the frame's right and bottom edges inside the drawn image.
         g2.drawRect(left, top, dispw - 1, disph - 1);
      }
      else  // no image
      {
         g2.setBackground(backgroundColor);   
         g2.clearRect(0, 0, d.width, d.height);
         g2.setColor(Color.BLACK);
         g2.drawRect(0, 0, d.width - 1, d.height - 1);
      }
   }

   /**
    * Calls paint directly instead of the default update behaviour.
    */
   public void update(Graphics g)
   {
      paint(g);
   }
   
   /**
    * Only schedules a repaint; the actual drawing happens later on the event thread.
    */
   public void update()
   {
      repaint();
   }

   public int getImageWidth()
   {
      return displayImage.getWidth();
   }
   
   public int getImageHeight()
   {
      return displayImage.getHeight();
   }
   
   /**
    * Width divided by height, e.g. 1600x1200 gives about 1.333.
    */
   public double getAspectRatio()
   {
      int w = displayImage.getWidth();
      int h = displayImage.getHeight();
      
      double AR = -1;
      try
      {
         AR = ((double) w/ (double) h);
      }
      catch (Exception e) {}
      return AR;
   }

   public BufferedImage getBufferedImage()
   {
      return displayImage;
   }
   
   /**
    * Reverses the scaling done in paint. In the 2000x1000 example, a click at (400, 300) maps to
    * (1000, 500). Points in the margins map outside the image and are not clamped.
    */
   private int[] adjusttofullimage(int x, int y)
   {
      int w = displayImage.getWidth();
      int h = displayImage.getHeight();
      int [] outpts = new int[2];
      
      try
      {
         outpts[0] = (int) ((x - left)*((double) w/dispw));
         outpts[1] = (int) ((y - top)*((double) h/disph));
      }
      catch (Exception e){}
      return outpts;
   }
   
   public double Trim01 (double a)
   {
      if (a < 0.0)
         a = 0.0;
      if (a > 1.0)
         a = 1.0;
      
      return a;
   }

   /**
    * Each output pixel averages the neighbours in a (2*level+1)-wide square, excluding the centre.
    * Neighbours outside the image make getRGB throw, and those are skipped. The average is then
    * blended with the centre pixel by centerWeight. With level 1 an interior pixel has 8
    * neighbours and a corner pixel 3. Reading from displayImage while writing into di keeps
    * smoothed values from feeding into later pixels. No repaint is triggered.
    */
   public void AA(int level, double centerWeight)
   {
      // based on average of surrounding pixels
      // level ranges from 1 to 10
      // centerWeight ranged 0..1

      BufferedImage di = new BufferedImage (displayImage.getWidth(), displayImage.getHeight(), BufferedImage.TYPE_INT_RGB);
      
      if (level < 1)
         level = 1;
      if (level > 10)
         level = 10;

      centerWeight = Trim01 (centerWeight);

      for (int i = 0; i < di.getWidth(); i++)
         for (int j = 0; j < di.getHeight(); j++)
         {
            int sumred   = 0;
            int sumgreen = 0;
            int sumblue  = 0;
            int pixcount = 0;
            
            for (int n = -level; n <= level; n++)
               for (int m = -level; m <= level; m++)
                  if (n != 0 || m != 0)
                     try
                     {
                        int pix = displayImage.getRGB(i+n, j+m);
                        Color c = new Color (pix);
                        
                        sumred += c.getRed();
                        sumgreen += c.getGreen();
                        sumblue += c.getBlue();
                        pixcount++;
                     }
                     catch (Exception e) {}
               
               double red = (double) sumred / (double) pixcount;
               double green = (double) sumgreen / (double) pixcount;
               double blue = (double) sumblue / (double) pixcount;
                     
               // get center pixel
               int pix = displayImage.getRGB(i, j);
               Color centercol = new Color (pix);
               int centerred = centercol.getRed();
               int centergreen = centercol.getGreen();
               int centerblue = centercol.getBlue();

               // combine average with center
               red    = Trim01 (red/255.0);
               green  = Trim01 (green/255.0);
               blue   = Trim01 (blue/255.0);

               red   = (centerred*centerWeight/255.0)   + (red*(1-centerWeight));
               green = (centergreen*centerWeight/255.0) + (green*(1-centerWeight));
               blue  = (centerblue*centerWeight/255.0)  + (blue*(1-centerWeight));
               
               Color newc = new Color ((float) red, (float) green, (float) blue);
               
               // store the new, blended pixel
               di.setRGB(i, j, newc.getRGB());
         }
         
         // The smoothed copy replaces the image only after every pixel has been computed.
         displayImage = di;
   }
   
   public void mouseClicked(MouseEvent e)
   {
      // Only left-button clicks on an image are forwarded.
      if (e.getButton() != MouseEvent.BUTTON1 || displayImage == null)
         return;
      
      int[] outpts = adjusttofullimage(e.getX(), e.getY());
      parent.ProcessMouseClick(outpts[0], outpts[1]);
      
   }
   
   public void mousePressed(MouseEvent e)
   {
   }
   
   public void mouseReleased(MouseEvent e)
   {
   }
   
   public void mouseEntered(MouseEvent e)
   {
   }
   
   public void mouseExited(MouseEvent e)
   {
      // Leaving the panel clears the parent's status display.
      parent.status.clear();
   }
   
   public void mouseDragged(MouseEvent e)
   {
   }
   
   public void mouseMoved(MouseEvent e)
   {
      // Mapping needs the image size and the last drawn rectangle, so moves are ignored when no
      // image is shown.
      if (displayImage == null)
         return;
      int[] outpts = adjusttofullimage(e.getX(), e.getY());
      parent.ProcessMouseMove(outpts[0], outpts[1]);
   }
}
