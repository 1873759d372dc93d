/*
 * Modal dialog that collects the image width and height, a base filename and a file type for
 * rendering an image grid. The constructor builds the dialog and shows it. Because the dialog is
 * modal, the constructor returns only after Render with a base name, Cancel, or closing the
 * window. The caller then checks canceled and reads the getters. Render only hides the dialog, so
 * the component values stay readable afterwards. LastFileLocation remembers the directory of the
 * last chosen file, so the chooser reopens there while this dialog is open.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class ImageGridSetupDialog extends JDialog
{
   private FractalGenerator parent;
   /**
    * Inside the anonymous listeners `this` is the listener, so this field supplies the dialog as
    * the chooser's parent.
    */
   private Container        thisFrame = this;
   private String           LastFileLocation          = "";
   private JRadioButton     PngFile;
   private JRadioButton     JpgFile;
   private JRadioButton     BmpFile;
   private JSpinner         ImageWidth;
   private JSpinner         ImageHeight;
   private JTextField       BaseName;
   /**
    * Set to true by the Cancel button and by closing the window.
    */
   public boolean           canceled = false;
   
   public ImageGridSetupDialog(FractalGenerator p)
   {
      setupPanel(p);
   }
   
   private void setupPanel(FractalGenerator p)
   {
      parent = p;
      setResizable(false);
      // Must be modal before setVisible(true) at the end of setup so that call blocks the caller.
      setModal(true);
      setTitle("Image Grid");
      Dimension tempdim;
      
      // image size panel
      
      JPanel SizeLine = new JPanel();
      SizeLine.setLayout (new BoxLayout(SizeLine, BoxLayout.X_AXIS));

      // Initial 1000, minimum 1000, maximum 100000, step 1, so no width below 1000 pixels can be
      // chosen.
      ImageWidth  = new JSpinner(new SpinnerNumberModel(1000, 1000, 100000, 1));
      tempdim = ImageWidth.getPreferredSize();
      // Pins the spinner to 100 pixels wide at its natural height; the maximum size is needed
      // because BoxLayout would otherwise stretch it.
      ImageWidth.setPreferredSize(new Dimension (100, tempdim.height));
      ImageWidth.setMinimumSize(new Dimension (100, tempdim.height));
      ImageWidth.setMaximumSize(new Dimension (100, tempdim.height));

      // Same range and fixed 100-pixel width as the width spinner.
      ImageHeight  = new JSpinner(new SpinnerNumberModel(1000, 1000, 100000, 1));
      tempdim = ImageHeight.getPreferredSize();
      ImageHeight.setPreferredSize(new Dimension (100, tempdim.height));
      ImageHeight.setMinimumSize(new Dimension (100, tempdim.height));
      ImageHeight.setMaximumSize(new Dimension (100, tempdim.height));

      SizeLine.add ( new JLabel(" Width: "));
      SizeLine.add ( ImageWidth );
      SizeLine.add ( new JLabel(" Pixels     "));
      SizeLine.add ( new JLabel(" Height: "));
      SizeLine.add ( ImageHeight );
      SizeLine.add ( new JLabel(" Pixels"));
      SizeLine.add(Box.createHorizontalGlue());
      SizeLine.setBorder(BorderFactory.createTitledBorder (" Image Size "));

      // file options
      
      JPanel FileOptionsPanel = new JPanel();
      FileOptionsPanel.setBorder ( BorderFactory.createTitledBorder (" File Options ") );
      FileOptionsPanel.setLayout (new BoxLayout(FileOptionsPanel, BoxLayout.Y_AXIS));
      
      PngFile = new JRadioButton ("PNG");
      JpgFile = new JRadioButton ("JPG");
      BmpFile = new JRadioButton ("BMP");

      // The group keeps exactly one type selected once PNG is selected below.
      ButtonGroup fileTypeBG = new ButtonGroup();
      fileTypeBG.add(BmpFile);
      fileTypeBG.add(JpgFile);
      fileTypeBG.add(PngFile);
      PngFile.setSelected(true); // default file type is png
      
      JPanel FileTypePanel = new JPanel();
      FileTypePanel.setLayout (new BoxLayout(FileTypePanel, BoxLayout.X_AXIS));
      FileTypePanel.add(new JLabel(" File Type: "));
      FileTypePanel.add(PngFile);
      FileTypePanel.add(JpgFile);
      FileTypePanel.add(BmpFile);
      FileTypePanel.add(Box.createHorizontalGlue());

      BaseName = new JTextField();
      // Read-only, so the base name can only come from the file chooser.
      BaseName.setEditable(false);
      
      JPanel BaseNameLine = new JPanel();
      BaseNameLine.setLayout (new BoxLayout(BaseNameLine, BoxLayout.X_AXIS));
      BaseNameLine.add(new JLabel(" Base Filename: "));
      BaseNameLine.add(BaseName);

      JButton getFilename = new JButton ("...");
      getFilename.setMargin(new Insets (0, 2, 0, 2));
      getFilename.setToolTipText("Select Filename and Path");
      getFilename.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent ev) 
         {
            JFileChooser fc = new JFileChooser (LastFileLocation);
            fc.setDialogTitle("Save Images As");
            int option = fc.showSaveDialog (thisFrame);
            
            if (option == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
            {
               try
               {
                  // getCanonicalPath can throw an IOException; if the first call fails, neither
                  // the field nor LastFileLocation changes.
                  BaseName.setText(fc.getSelectedFile().getCanonicalPath());
                  LastFileLocation = fc.getSelectedFile().getCanonicalPath();
                  // Strips the last path element to keep only the directory, e.g. "/data/out/grid"
                  // becomes "/data/out".
                  LastFileLocation = LastFileLocation.substring (0, LastFileLocation.lastIndexOf(File.separatorChar));
               }
               catch (Exception e){}
            }
         }
      });
      BaseNameLine.add(getFilename);
      
      FileOptionsPanel.add(BaseNameLine);
      FileOptionsPanel.add(new SmallVertSpace(1));
      FileOptionsPanel.add(FileTypePanel);
      
      
      // bottom button panel
      JButton Cancel = new JButton("Cancel");
      Cancel.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent ev) 
         {
            // Marks the dialog canceled and disposes it, which releases the blocked setVisible
            // call in setupPanel.
            canceled = true;
            setVisible(false);
            dispose();
         }
      });
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent ev)
         {
            // Closing by the window frame only sets the flag; JDialog's default close operation
            // hides the window, which also ends the modal wait.
            canceled = true;
         }
      });
      Cancel.setDefaultCapable(true);
      // Pressing Enter activates Cancel, not Render.
      getRootPane().setDefaultButton(Cancel);
      
      JButton RenderButton = new JButton("Render");
      RenderButton.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent ev) 
         {
            onRender();
         }
      });
      
      JPanel OKPanel = new JPanel();
      OKPanel.add(RenderButton);
      OKPanel.add(new JLabel("  "));
      OKPanel.add(Cancel);
      
      
      // top level config
      setLayout (new BorderLayout());
      add(SizeLine, BorderLayout.NORTH);
      add(FileOptionsPanel, BorderLayout.CENTER);
      add(OKPanel, BorderLayout.SOUTH);
      
      // Packs before positioning so the dialog is centred over the parent using its final size.
      pack();
      setLocationRelativeTo(parent);
      setVisible(true);
   }
   
   public void onRender()
   {
      // A blank or whitespace-only name shows a warning and keeps the dialog open. Otherwise it
      // only hides, leaving canceled false.
      if (BaseName.getText().trim().equalsIgnoreCase(""))
      {
         // no base name
         Warning("Must have a base filename.", "No Base Filename");
      }
      else
      {
         setVisible(false);
      }
   }
   
   public void Warning(String message, String title)
   {
      JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
   }
   
   public int getImageWidth()
   {
      // The model was built with int arguments, so getValue returns an Integer and the cast holds.
      return (Integer) ImageWidth.getValue();
   }
   
   public int getImageHeight()
   {
      return (Integer) ImageHeight.getValue();
   }
   
   public String getBaseName()
   {
      // Trimmed the same way as the emptiness check in onRender.
      return BaseName.getText().trim();
   }
   
   public String getFileExtension()
   {
      // PNG is the fallback, though the button group always has one type selected.
      String retstr = "png";
      if (PngFile.isSelected())
         retstr = "png";
      else if (JpgFile.isSelected())
         retstr = "jpg";
      else if (BmpFile.isSelected())
         retstr = "bmp";
      
      return retstr;
   }
}
