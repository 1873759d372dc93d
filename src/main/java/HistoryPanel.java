/*
 * Keeps an ordered history of FormulaInformation entries and shows them as a numbered list beside
 * a read-only details text area. Adding an entry rebuilds the list model from the history, then
 * selects the new last row. That selection fires the selection listener, which writes the entry's
 * details into the text area. Double-clicking a row hands that entry back to the parent through
 * setEquationInformation. Right-clicking the text area opens a popup that copies its trimmed text
 * to the system clipboard, which stays null when no display is available.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HistoryPanel extends JPanel
{
   private FractalGenerator parent;
   private JList           WorkspaceList;
   private DefaultListModel    WorkspaceListModel;
   private JTextArea       infoBox;
   private ArrayList<FormulaInformation>   history;
   private JPopupMenu      PopupMenu;
   private Clipboard       clipboard = null;
   
   public HistoryPanel(FractalGenerator p)
   {
      parent = p;
      setupPanel();
      
      try
      {
         getToolkit();
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         // In a headless environment this throws HeadlessException and clipboard stays null;
         // CopyFractalInfo's catch then swallows the failed copy.
         clipboard = toolkit.getSystemClipboard();
      }
      catch (HeadlessException hex)
      {
         clipboard = null;
      }
   }
   
   private void setupPanel()
   {
      setBorder(BorderFactory.createTitledBorder (" History "));
      setLayout(new GridLayout(1, 2));
      // Builds PopupMenu first so the field is already set before the info box's right-click
      // listener can show it.
      createPopupMenu();
      
      // build the workspace list
      
      history = new ArrayList<FormulaInformation>();
      
      WorkspaceListModel = new DefaultListModel();
      WorkspaceList = new JList(WorkspaceListModel);
      WorkspaceList.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            if (e.getClickCount() == 2)
            {
               // The range check skips the -1 that means no selection. Row positions match history
               // positions because updateHistoryList rebuilds the rows in history order.
               if (WorkspaceList.getSelectedIndex() >= 0 && WorkspaceList.getSelectedIndex() < history.size())
               {
                  FormulaInformation info = history.get(WorkspaceList.getSelectedIndex());
                  parent.setEquationInformation(info);
               }
            }
         }
      });
      WorkspaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      WorkspaceList.addListSelectionListener(new ListSelectionListener() 
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Clearing the model during a rebuild also fires this listener with no selection, so
            // the check keeps it from reading history. infoBox is assigned later in setupPanel,
            // which is fine because events only arrive after setup finishes.
            if (WorkspaceList.getSelectedIndex() >= 0 && WorkspaceList.getSelectedIndex() < history.size())
            {
               int index = WorkspaceList.getSelectedIndex();
               FormulaInformation info = history.get(index);
               // Numbering is one-based, so index 0 is shown as "Fractal 1".
               String infoStr = "Fractal "+(index+1)+"\n";
               infoBox.setText(infoStr+info.toString());
            }
         }
      });
      
      JScrollPane WorkspaceListSP = new JScrollPane(WorkspaceList);
      WorkspaceListSP.setPreferredSize(new Dimension(200, 200));
      
      
      // build info box
      
      infoBox = new JTextArea();
      infoBox.setWrapStyleWord(true);
      infoBox.setLineWrap(true);
      infoBox.setEditable(false);
      infoBox.addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            // Once setAllEnabled(false) has disabled the text area, right-clicks show no popup.
            if (!infoBox.isEnabled())
               return;
            
            if (e.getButton() == MouseEvent.BUTTON3)
            {
               PopupMenu.show(infoBox, e.getX(), e.getY());
            }
            
         }
      });
      JScrollPane InputSP = new JScrollPane(infoBox);
     
      JPanel infoPanel = new JPanel();
      infoPanel.setLayout(new BorderLayout());
      infoPanel.add(InputSP, BorderLayout.CENTER);
      infoPanel.setBorder(BorderFactory.createTitledBorder (" Fractal Information "));
      
      JPanel listPanel = new JPanel();
      listPanel.setLayout(new BorderLayout());
      listPanel.add(WorkspaceListSP, BorderLayout.CENTER);
      listPanel.setBorder(BorderFactory.createTitledBorder (" History List "));
      
      
      
      
      add(listPanel);
      add(infoPanel);
      
      setPreferredSize(new Dimension (200, 200));
      setMinimumSize(new Dimension (200, 200));
   }
   
   /**
    * Null entries are ignored. Selecting the new last row makes the selection listener show its
    * details straight away.
    */
   public void addFormulaInformationToHistory(FormulaInformation info)
   {
      if (info == null)
         return;
      
      history.add(info);
      updateHistoryList();
      WorkspaceList.setSelectedIndex(history.size() - 1);
   }
   
   /**
    * Rebuilds every row from scratch, so labels always run 1..n in history order and stay aligned
    * with history indices.
    */
   private void updateHistoryList()
   {
      WorkspaceListModel.clear();
      
      for (int i = 0; i < history.size(); i++)
      {
         WorkspaceListModel.add(i, "Fractal "+(i+1)+": "+history.get(i).ListDisplayString());
      }
   }
   
   public FormulaInformation getLastFractalInformation()
   {
      // Returns null when nothing has been added yet.
      if (history.size() == 0)
         return null;
      return history.get(history.size() - 1);
      
   }
   
   public void setAllEnabled(boolean b)
   {
      enableComponents(this, b);
   }
   
   /**
    * Recurses through nested containers. For example, this panel leads to listPanel, then the
    * scroll pane, its viewport and finally the JList, so every descendant is switched and not only
    * the direct children.
    */
   public void enableComponents(Container container, boolean enable) 
   {
      Component[] components = container.getComponents();
      for (Component component : components) 
      {
         component.setEnabled(enable);
         if (component instanceof Container) {
            enableComponents((Container)component, enable);
         }
      }
   }
   
   private void CopyFractalInfo()
   {
      try
      {
         String info = infoBox.getText();
         // Leading and trailing whitespace is trimmed before copying; any exception, including a
         // null clipboard, leaves the clipboard unchanged.
         StringSelection ClipString = new StringSelection(info.trim());
         clipboard.setContents(ClipString, null);
      }
      catch (Exception e){}
   }
   
   private void createPopupMenu()
   {
      PopupMenu = new JPopupMenu();
      JMenuItem CopyFractalInfoMI = new JMenuItem ("Copy Fractal Information");
      CopyFractalInfoMI.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) 
         {
            CopyFractalInfo();
         }
      });
      PopupMenu.add(CopyFractalInfoMI);    
   }
   
}
