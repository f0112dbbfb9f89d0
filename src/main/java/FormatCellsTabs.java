/*
 * A two-tab panel, Font and Border, that edits cell formatting inside a dialog supplied by the
 * caller. The caller fills the controls through displayDialog, the user changes them, and Ok on
 * either tab hides the dialog and passes the selections to m_formatMenuOp through doAllFont or
 * doAllBorder. Cancel on either tab only hides the dialog. The colours picked with JColorChooser
 * are kept in m_bColor and m_fColor and previewed on fontDemo. displayDialog, the colour choosers
 * and fontOkOp share these fields, so each Ok sends the colours last loaded or chosen.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class FormatCellsTabs extends JTabbedPane
{

	/**
	 * The dialog that hosts these tabs; every Ok and Cancel handler hides it, and it is the parent
	 * of both colour choosers.
	 */
	JDialog m_dialog;
	FormatMenuOp m_formatMenuOp;
	
	
	/**
	 * Null means no colour is known or chosen. Either field is passed to doAllFont as it stands,
	 * null included.
	 */
	Color m_bColor = null;
	Color m_fColor = null;
	
	JPanel m_fontPane = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel m_fontOkCancelPane = new JPanel();
	JButton m_fontOk = new JButton();
	JButton m_fontCancel = new JButton();
	JPanel m_fontSelectionPane = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JComboBox m_fontList = new JComboBox();
	JComboBox m_styleList = new JComboBox();
	JComboBox m_sizeList = new JComboBox();
	JLabel m_fontLabel = new JLabel();
	JLabel m_styleLabel = new JLabel();
	JLabel m_sizeLabel = new JLabel();
	JPanel m_colorPane = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel m_backgroundLabel = new JLabel();
	JButton m_backGroundButton = new JButton();
	JLabel m_fontColorLabel = new JLabel();
	JButton m_fontColorButton = new JButton();
	JPanel m_borderPane = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel m_borderOkCancelPane = new JPanel();
	JButton m_borderOk = new JButton();
	JButton m_borderCancel = new JButton();
	JPanel m_borderButtons = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JToggleButton m_insideBrdButton = new JToggleButton();
	JToggleButton m_outsideBrdButton = new JToggleButton();
	JToggleButton m_noBrdButton = new JToggleButton();
	/**
	 * Empty filler for the middle cell of the colour grid's top row, so each label sits above its
	 * own button.
	 */
	JLabel dummyLabel = new JLabel();
	/**
	 * Preview field placed between the two colour buttons; the chooser methods and displayDialog
	 * recolour it.
	 */
	JTextField fontDemo = new JTextField();
	
	
  /**Construct the tabs*/
  public FormatCellsTabs(FormatMenuOp op, JDialog d)
  {
	  // Any exception from jbInit is printed and not rethrown, so construction still succeeds,
	  // possibly with the tabs only partly built.
	  try 
	  {
          m_dialog = d;
          m_formatMenuOp = op;
	      jbInit();
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
	 }
  }
  //component initialization
  private void jbInit() throws Exception
  {
	m_fontPane.setLayout(borderLayout1);
	m_fontOk.setToolTipText("");
	m_fontOk.setText("Ok");
    m_fontOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
          fontOkOp();
      }
    });
	m_fontCancel.setText("Cancel");
	m_fontCancel.addActionListener(new java.awt.event.ActionListener()
	{
      public void actionPerformed(ActionEvent e)
      {
          fontCancelOp();
      }
    });
	m_fontSelectionPane.setLayout(gridBagLayout1);
	m_fontLabel.setText("Font");
	m_styleLabel.setText("Style");
	m_sizeLabel.setText("Size");
	m_colorPane.setLayout(gridLayout1);
	m_backgroundLabel.setHorizontalAlignment(SwingConstants.CENTER);
	m_backgroundLabel.setText("Background Color");
	m_backGroundButton.setText("Choose background...");
	m_backGroundButton.addActionListener(new java.awt.event.ActionListener()
	{
      public void actionPerformed(ActionEvent e)
      {
          backgroundColorOp();
      }
    });
	// 2 rows by 3 columns: the six adds further down fill it row by row, labels on top and button,
	// preview, button below.
	gridLayout1.setColumns(3);
	gridLayout1.setRows(2);
	m_fontColorLabel.setHorizontalAlignment(SwingConstants.CENTER);
	m_fontColorLabel.setText("Font Color");
	fontDemo.setHorizontalAlignment(SwingConstants.CENTER);
	fontDemo.setText("Text Colors");
	m_fontColorButton.setText("Choose font color...");
	m_fontColorButton.addActionListener(new java.awt.event.ActionListener()  
	{
      public void actionPerformed(ActionEvent e)
      {
          fontColorOp();
      }
    });
	String[] fontStyles = {"[Automatic]", "Regular", "Bold", "Italic", "Italic Bold"};
	// This replaces the combo box made by the field initialiser, so it must happen before the box
	// is added to m_fontSelectionPane. The style strings here must match those compared in fontOkOp and
	// produced in displayDialog.
	m_styleList = new JComboBox(fontStyles);
	m_styleList.setBackground(Color.white);
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	String[] fontNames  = ge.getAvailableFontFamilyNames();
	
	// Rebuilt so the first entry is "[Automatic]", followed by every font family name the local
	// graphics environment reports.
	m_fontList = new JComboBox();
	m_fontList.addItem("[Automatic]");
	for (int i = 0; i < fontNames.length; i++)
        m_fontList.addItem(fontNames[i]);
	m_fontList.setBackground(Color.white);
	// "-" is the first size entry. fontOkOp sends whatever string is selected, "-" included, and
	// displayDialog selects it only when given exactly "-".
	String[] fontSizes = {"-","8","9","10","11","12","14","16","18","20","24","26","28","36","48","72"};
	m_sizeList = new JComboBox(fontSizes);
	m_sizeList.setBackground(Color.white);
	m_borderPane.setLayout(borderLayout2);
	m_borderOk.setText("Ok");
    m_borderOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
          borderOkOp();
      }
    });
	m_borderCancel.setText("Cancel");
	m_borderCancel.addActionListener(new java.awt.event.ActionListener()
	{
      public void actionPerformed(ActionEvent e)
      {
          borderCancelOp();
      }
    });
	m_borderButtons.setLayout(flowLayout1);
	flowLayout1.setHgap(20);
	flowLayout1.setVgap(20);
	m_insideBrdButton.setMaximumSize(new Dimension(150, 25));
	m_insideBrdButton.setMinimumSize(new Dimension(150, 25));
	m_insideBrdButton.setPreferredSize(new Dimension(150, 25));
	m_insideBrdButton.setText("Inside Border");
	// Turning Inside on clears No Border. Inside and Outside may both be on, and switching a
	// button off selects nothing else, so all three can end up off.
	m_insideBrdButton.addActionListener(new ActionListener()
	{
		 public void actionPerformed(ActionEvent ae)
		 {
			if(m_insideBrdButton.isSelected())
			{
				m_noBrdButton.setSelected(false);
			}
		 }
	});
	
	// Only the preferred size is set here; FlowLayout sizes components by their preferred size, so
	// all three toggles lay out at 150 by 25.
	m_outsideBrdButton.setPreferredSize(new Dimension(150, 25));
	m_outsideBrdButton.setText("Outside Border");
	m_outsideBrdButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e) 
		{
			if(m_outsideBrdButton.isSelected())
			{
				m_noBrdButton.setSelected(false);
			}
		}
	});
	
	m_noBrdButton.setMaximumSize(new Dimension(150, 25));
	m_noBrdButton.setMinimumSize(new Dimension(150, 25));
	m_noBrdButton.setPreferredSize(new Dimension(150, 25));
	m_noBrdButton.setText("No Border");
	m_noBrdButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent ae) 
		{
			if(m_noBrdButton.isSelected())
			{
				m_insideBrdButton.setSelected(false);
				m_outsideBrdButton.setSelected(false);
			}
		}
	});
	
	m_fontOkCancelPane.add(m_fontOk, null);
	m_fontOkCancelPane.add(m_fontCancel, null);
	m_fontPane.add(m_fontSelectionPane, BorderLayout.NORTH);
	m_fontPane.add(m_fontOkCancelPane, BorderLayout.SOUTH);
	// Each combo box sits in row 1 under its label in row 0: column 0 is font, 1 is style and 2 is
	// size.
	m_fontSelectionPane.add(m_fontList, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_fontSelectionPane.add(m_styleList, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_fontSelectionPane.add(m_sizeList, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_fontSelectionPane.add(m_fontLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_fontSelectionPane.add(m_styleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_fontSelectionPane.add(m_sizeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_fontPane.add(m_colorPane, BorderLayout.CENTER);
	m_colorPane.add(m_backgroundLabel, null);
	m_colorPane.add(dummyLabel,null);
	m_colorPane.add(m_fontColorLabel, null);
	m_colorPane.add(m_backGroundButton, null);
	m_colorPane.add(fontDemo, null);
	m_colorPane.add(m_fontColorButton, null);
	// Font becomes tab index 0 and Border index 1; displayDialog relies on index 0 to open on
	// Font.
	this.add(m_fontPane, "Font");
	this.add(m_borderPane, "Border");
	m_borderPane.add(m_borderOkCancelPane, BorderLayout.SOUTH);
	m_borderOkCancelPane.add(m_borderOk, null);
	m_borderOkCancelPane.add(m_borderCancel, null);
	m_borderPane.add(m_borderButtons, BorderLayout.CENTER);
	m_borderButtons.add(m_insideBrdButton, null);
	m_borderButtons.add(m_outsideBrdButton, null);
	m_borderButtons.add(m_noBrdButton, null);
	
  }
  
  
	/**
	 * The dialog is hidden before doAllFont runs. The selected style string is turned into three
	 * flags, for example "Italic Bold" gives bold and italic true and regular false, while
	 * "[Automatic]" leaves all three false. fontName may be "[Automatic]".
	 */
	void fontOkOp()
	{
		m_dialog.setVisible(false);
		boolean bold = false;
		boolean italic = false;
		boolean regular = false;
		
		String fontName = (String)m_fontList.getSelectedItem();
		String fontSize = (String)m_sizeList.getSelectedItem();
		String fontStyle = (String)m_styleList.getSelectedItem();
		// The four literals differ, so at most one of these branches matches.
		if(fontStyle.compareTo("Bold") == 0)
			bold = true;
		if(fontStyle.compareTo("Italic") == 0)
			italic = true;
		if(fontStyle.compareTo("Regular") == 0)
			regular = true;
		if(fontStyle.compareTo("Italic Bold") == 0)
		{
			bold = true;
			italic = true;
		}
		m_formatMenuOp.doAllFont(bold, italic, regular, fontName, fontSize, m_bColor, m_fColor);
	}
	
	void fontCancelOp()
	{
		m_dialog.setVisible(false);
	}
	
	/**
	 * Sends the three toggle states in the order inside, outside, none, exactly as the user left
	 * them.
	 */
	void borderOkOp()
	{
		m_dialog.setVisible(false);
		m_formatMenuOp.doAllBorder(m_insideBrdButton.isSelected(), m_outsideBrdButton.isSelected(), m_noBrdButton.isSelected());
	}
	
	void borderCancelOp()
	{
		m_dialog.setVisible(false);
	}
	
	/**
	 * The current m_bColor is the chooser's starting colour; the preview changes only when a
	 * colour is picked.
	 */
	void backgroundColorOp()
	{
		// showDialog returns null on cancel, which keeps the colour chosen earlier.
		Color color = JColorChooser.showDialog(m_dialog, "Background Color",m_bColor);
		if(color != null)
		{
			m_bColor = color;
			fontDemo.setBackground(m_bColor);
		}
	}
	
	/**
	 * Works like backgroundColorOp for the text colour: a cancelled chooser returns null, and the
	 * earlier m_fColor and preview stay.
	 */
	void fontColorOp()
	{
		Color color = JColorChooser.showDialog(m_dialog, "Font Color",m_fColor);
		if(color != null)
		{
			m_fColor = color;
			fontDemo.setForeground(m_fColor);
		}
	}
	
	/**
	 * The reverse of fontOkOp's style mapping, with isRegular taking priority. For example
	 * isRegular false, isBold true and isItalic true gives "Italic Bold", and all three false
	 * gives "[Automatic]". Note that fontSize comes before fontName here.
	 */
	public void displayDialog(boolean isBold, boolean isItalic, boolean isRegular, String fontSize, 
			String fontName, Color bColor, Color fColor, boolean isInsideBorder,
			boolean isOutsideBorder, boolean isNoBorder)
	{
		String fontStyle = "[Automatic]";
	    if(isRegular)
	    	fontStyle = "Regular";
	    else if(isBold && isItalic)
	    	fontStyle = "Italic Bold";
	    else if(isBold)
	    	fontStyle = "Bold";
	    else if(isItalic)
	    	fontStyle = "Italic";
		// The stored colours are replaced even with null, but the preview is recoloured only for
		// non-null values, so a null colour leaves fontDemo showing its earlier colour.
		m_bColor = bColor;
		m_fColor = fColor;
		setComboBox(m_styleList, fontStyle);
		setComboBox(m_sizeList, fontSize);
		setComboBox(m_fontList, fontName);
		// setSelected on a JToggleButton fires no ActionEvent, so the exclusion listeners do not
		// run and the three states are kept as given.
		m_insideBrdButton.setSelected(isInsideBorder);
		m_outsideBrdButton.setSelected(isOutsideBorder);
		m_noBrdButton.setSelected(isNoBorder);
		setSelectedIndex(0);
		if(m_bColor != null)
			fontDemo.setBackground(m_bColor);
		if(m_fColor != null)
			fontDemo.setForeground(m_fColor);
	}
  
    /**
     * Linear search that selects the first item equal to value. When nothing matches, the box
     * keeps its previous selection. value must be non-null, because String.compareTo throws on
     * null, and every item is cast to String.
     */
    public void setComboBox(JComboBox box, String value) 
    {
		for(int i = 0; i < box.getItemCount(); ++i)
			if(((String)box.getItemAt(i)).compareTo(value) == 0) 
			{
				box.setSelectedIndex(i);
				break;
			}
	}

}
