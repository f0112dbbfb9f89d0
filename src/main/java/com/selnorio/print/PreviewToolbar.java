/*
 * Builds the preview window's toolbar of navigation, zoom and print buttons, with a page field and
 * a page-range field, all labelled from PrintResources. The buttons are made in field
 * initializers, in declaration order, before the constructor lays them out. A listener registered
 * through addActionListener receives every button's event and tells the buttons apart by the
 * *_ACTION command strings. The two text fields are only read, through getPageNumber and
 * getRangeText.
 */
package com.selnorio.print;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The preview window's bar. Each button sends its action command to the listeners given to
 * addActionListener.
 */
public class PreviewToolbar extends JToolBar
{
  public static final String PREVIOUS_ACTION = "previous";
  public static final String NEXT_ACTION = "next";
  public static final String GO_ACTION = "go";
  public static final String FULL_SCREEN_ACTION = "fullScreen";
  public static final String ZOOM_IN_ACTION = "zoomIn";
  public static final String ZOOM_OUT_ACTION = "zoomOut";
  public static final String PRINT_ACTION = "print";

  /**
   * Zero based index of the page shown; it stays 0 until setCurrentPage is called.
   */
  private int currentPage;
  private JButton previousButton = createButton("PREVIOUS", PREVIOUS_ACTION);
  private JButton nextButton = createButton("NEXT", NEXT_ACTION);
  private JTextField pageField = new JTextField("1", 3);
  private JButton goButton = createButton("GO", GO_ACTION);
  private JButton fullScreenButton = createButton("FULL_SCREEN", FULL_SCREEN_ACTION);
  private JButton zoomInButton = createButton("ZOOM_IN", ZOOM_IN_ACTION);
  private JButton zoomOutButton = createButton("ZOOM_OUT", ZOOM_OUT_ACTION);
  private JTextField rangeField = new JTextField(8);
  private JButton printButton = createButton("PRINT", PRINT_ACTION);

  public PreviewToolbar(int pageCount)
  {
    setFloatable(false);
    // Defaults to all pages, for example "1-5" for five pages.
    rangeField.setText("1-" + pageCount);
    add(previousButton);
    add(nextButton);
    addSeparator();
    add(new JLabel(PrintResources.resources.getText("PAGE") + " "));
    add(pageField);
    add(goButton);
    add(new JLabel(" " + PrintResources.resources.getText("OF") + " " + pageCount + " "));
    addSeparator();
    add(fullScreenButton);
    add(zoomInButton);
    add(zoomOutButton);
    addSeparator();
    add(new JLabel(PrintResources.resources.getText("PAGES") + " "));
    add(rangeField);
    add(printButton);
  }

  private static JButton createButton(String textKey, String command)
  {
    JButton b = new JButton(PrintResources.resources.getText(textKey));
    b.setActionCommand(command);
    return b;
  }

  public void addActionListener(ActionListener l)
  {
    JButton[] buttons = {previousButton, nextButton, goButton, fullScreenButton, zoomInButton,
                         zoomOutButton, printButton};
    for (int i = 0; i < buttons.length; i++)
    {
      // Call this once per listener, because adding the same listener twice makes each click reach
      // it twice.
      buttons[i].addActionListener(l);
    }
  }

  public JButton getPreviousButton()
  {
    return previousButton;
  }

  public JButton getNextButton()
  {
    return nextButton;
  }

  public JTextField getPageField()
  {
    return pageField;
  }

  /**
   * The number typed in the page field; the current page's number when it is not a number.
   */
  public int getPageNumber()
  {
    try
    {
      // There is no range check: "12" is returned even with five pages, so the caller must clamp
      // the value. Text that is not a number falls back to the shown page, one based; for example,
      // "abc" with index 2 shown gives 3.
      return Integer.parseInt(pageField.getText().trim());
    }
    catch (NumberFormatException e)
    {
      return currentPage + 1;
    }
  }

  public void setPageNumber(int n)
  {
    // One based, unlike setCurrentPage, and it does not change currentPage.
    pageField.setText(String.valueOf(n));
  }

  /**
   * Records the zero based index of the page shown.
   */
  public void setCurrentPage(int index)
  {
    currentPage = index;
  }

  public String getRangeText()
  {
    // Returns the raw text, such as "1-5", without parsing it.
    return rangeField.getText();
  }
}
