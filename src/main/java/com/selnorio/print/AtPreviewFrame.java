/*
 * Shows a sequence of preview pages one at a time in a scrolling window and prints a subset of
 * them that the user picks. The toolbar sends every command as an action event, and a single
 * listener dispatches on the command string to the paging, zoom and print handlers. Paging goes
 * through showPage, which keeps currPageIndex, the Previous and Next enabled states and the
 * toolbar's page field in step. Printing reads the toolbar's range text, checks it and expands it
 * into 1-based page numbers. It keeps the numbers within the page count, appends the matching
 * pages to a Book and prints that Book on a service chosen in a dialog.
 */
package com.selnorio.print;

import com.selnorio.utils.AtCommonResource;
import com.selnorio.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * AtPreviewFrame displays an array of PreviewPage instances in a preview-before-
 * printing window.
 */
public class AtPreviewFrame extends JFrame
{

  /**
   * Pages are held in display and print order, and index 0 is page 1 in the range text and the
   * page field. The array may be null, which getPageCount reports as zero.
   */
  protected PreviewPage[] pages;
  /**
   * Zero-based index of the page on screen; only showPage writes it.
   */
  protected int currPageIndex;
  protected PreviewToolbar previewActionComponent;

  protected PageView pageView;
  private JScrollPane scrollPane;

  public AtPreviewFrame(PreviewPage[] pgs, String title)
  {
    super(title);
    pages = pgs;

    // A null array counts as zero pages here and in showPage.
    int pageCount = 0;
    if (pgs != null) pageCount = pgs.length;
    setSize(500, 600);
    previewActionComponent = new PreviewToolbar(pageCount);
    previewActionComponent.updateUI();
    // The first page, if any, is shown here before the frame is sized to content; the toolbar is
    // told the total page count up front.
    pageView = new PageView(pageCount > 0 ? pgs[0] : null);
    scrollPane = new JScrollPane(pageView);
    scrollPane.setWheelScrollingEnabled(true);
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout(5, 5));
    cp.add(previewActionComponent, BorderLayout.NORTH);
    cp.add(scrollPane, BorderLayout.CENTER);
    // Closing is handled by the listener below, which hides the frame and then disposes it.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          setVisible(false);
          dispose();
        } 
      } 
    );
    // showPage(0) sets the button states and the page field for the first page. With no pages it
    // returns at once, and the buttons keep whatever state the toolbar gave them.
    addActionListeners();
    showPage(0);
  }

  /**
   * Does nothing when there are no pages; otherwise callers keep index within 0 to pages.length-1.
   * Previous is disabled on the first page and Next on the last, so with one page both are
   * disabled. The page field shows the 1-based number, so index 2 shows "3".
   */
  private void showPage(int index)
  {
    if (pages == null || pages.length == 0) return;
    PreviewPage pg = pages[index];
    pageView.setPage(pg); 
    pageView.repaint();

    if (index == 0)
    {
      previewActionComponent.getPreviousButton().setEnabled(false);
    }
    else
    {
      previewActionComponent.getPreviousButton().setEnabled(true);
    }
    if (index == pages.length - 1)
    {
      previewActionComponent.getNextButton().setEnabled(false);
    }
    else
    {
      previewActionComponent.getNextButton().setEnabled(true);
    }
    currPageIndex = index;
    previewActionComponent.setCurrentPage(index);
    previewActionComponent.getPageField().setText(String.valueOf(index+1));
  }

  /**
   * Steps forward from currPageIndex. On the last page showPage has disabled Next, which keeps
   * toolbar paging inside the array.
   */
  public void showNext() {showPage(currPageIndex+1);}

  /**
   * Mirror of showNext; Previous is disabled on the first page.
   */
  public void showPrevious() {showPage(currPageIndex-1);
  }

  /**
   * pages must not be null here, because its length is read before showPage's check. For an empty
   * array the index -1 is never used, because showPage returns first.
   */
  public void showLast() {showPage(pages.length-1);}

  public void showFirst() {showPage(0);}

  /**
   * Displays a preview page.
   *
   * @param index the index to show, zero based.
   */
  public void showPageIndex(int index)
  {
    showPage(index);
  }

  /**
   * Gets the page being displayed.
   *
   * @return an instance of <code>PreviewPage</code>.
   */
  public PreviewPage getDisplayedPage()
  {
    // Needs at least one page; currPageIndex starts at 0 and only showPage changes it.
    return pages[currPageIndex];
  }

  /**
   * Returns the number of pages managed by this page viewer.
   *
   * @return the number of pages.  A zero return value means that no pages
   *         are managed by this page viewer.
   */
  public int getPageCount()
  {
    if (pages == null)
    {
      return 0;
    }
    else
    {
      return pages.length;
    }
  }

  protected void addActionListeners()
  {
    // Every toolbar command reports through this one listener, and a command string that matches
    // none of the branches below is ignored.
    previewActionComponent.addActionListener(
       new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
           String cmd = e.getActionCommand();
           if (cmd.equals(PreviewToolbar.NEXT_ACTION))
           {
            nextActionPerformed(e);
           }
           else if(cmd.equals(PreviewToolbar.PREVIOUS_ACTION))
           {
            previousActionPerformed(e);
           }
           else if(cmd.equals(PreviewToolbar.GO_ACTION))
           {
            goActionPerformed(e);
           }
           else if(cmd.equals(PreviewToolbar.FULL_SCREEN_ACTION))
           {
            fullScreenActionPerformed(e);
           }
           else if(cmd.equals(PreviewToolbar.ZOOM_IN_ACTION))
           {
            zoominActionPerformed(e);
           }
           else if(cmd.equals(PreviewToolbar.ZOOM_OUT_ACTION))
           {
            zoomoutActionPerformed(e);
           }
           else if(cmd.equals(PreviewToolbar.PRINT_ACTION))
           {
            printActionPerformed(e);
           }
         }
      });     
  }
  protected void nextActionPerformed(ActionEvent e)
  {
    showNext();
  }

  protected void previousActionPerformed(ActionEvent e)
  {
    showPrevious();
  }

  protected void goActionPerformed(ActionEvent e)
  {
    // The page field holds a 1-based number, so the zero-based index is one less, and out-of-range
    // values are clamped. Example with 5 pages: typing 9 gives index 8, which is clamped to 4, so
    // page 5 is shown; typing 0 gives -1, which is clamped to 0.
    int index = previewActionComponent.getPageNumber() - 1;
    AtDebug.debug("page index to show: " + index);
    if (index >= pages.length)
    {
      index = pages.length - 1;
      previewActionComponent.setPageNumber(index);
    } else if (index < 0)
    {
      index = 0;
    }
    showPageIndex(index);
  }

  protected void fullScreenActionPerformed(ActionEvent e)
  {
    // Resets the zoom factor to 1.0. updateUI is called after this and after both zoom steps, so
    // the scroll pane refreshes around the page view at its new zoom.
    pageView.setZoom(1.0);
    scrollPane.updateUI();
  }

  protected void zoominActionPerformed(ActionEvent e)
  {
    pageView.zoomIn();
    scrollPane.updateUI();
  }

  protected void zoomoutActionPerformed(ActionEvent e)
  {
    pageView.zoomOut();
    scrollPane.updateUI();
  }

  /**
   * Gets the pages selected by user input.
   */
  public final Vector getSelectedPages()
  {
    // Letters are rejected before any parsing, with a dialog and a null result. Other text has its
    // spaces removed and is split on commas; each token is either a range, expanded into every
    // page in it, or a single page number. Example: " 1-3, 5" becomes "1-3,5" and yields 1, 2, 3,
    // 5. The numbers are 1-based and not yet checked against the page count, and duplicates and
    // order are kept as typed.
    if (containsLetter(previewActionComponent.getRangeText()))
    {
      JOptionPane.showMessageDialog(null,
                                    AtCommonResource.MESSAGE_RESOURCE.getText("STRING_HAS_ILLEGAL_CHARS"),
                                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return null;
    }
    String range = stripSpaces();

    Vector rv = new Vector();
    StringTokenizer st = new StringTokenizer(range, ",");
    while (st.hasMoreTokens())
    {
      String element = st.nextToken();
      if (isRange(element))
      {
        rv.addAll(expandRange(element));
      } else
      {
        // A token that is not an integer, such as "2.5" or "3-", makes Integer.parseInt throw
        // NumberFormatException, which printActionPerformed reports as a range error.
        int i = Integer.parseInt(element);
        rv.add(new Integer(i));
      }
    }
    return rv;
  }

  /**
   * Uses Character.isLetter, so letters from any script count, while punctuation such as '.' or
   * '+' passes through to parsing.
   */
  private boolean containsLetter(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (Character.isLetter(s.charAt(i))) return true;
    }
    return false;
  }

  /**
   * Only the plain space character is removed. Tabs and other whitespace stay in the text and
   * later make Integer.parseInt throw.
   */
  private String stripSpaces()
  {
    String range = previewActionComponent.getRangeText();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < range.length(); i++)
    {
      char c = range.charAt(i);
      if (c != ' ') sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Catches only doubled separators such as "1,,3" or "2--4"; other malformed input is left for
   * getSelectedPages to fail on. Shows the error dialog itself before returning false.
   */
  private boolean validateRange()
  {
    String s = stripSpaces();
    int twoCommaIndex = s.indexOf(",,");
    int twoDashIndex = s.indexOf("--");
    if (twoCommaIndex < 0 && twoDashIndex < 0) return true;

    JOptionPane.showMessageDialog(null,
                                  AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG"),
                                  AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
                                  JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * A token is a range when splitting on '-' gives two or more non-empty pieces, so "2-4" and
   * "2-4-6" are ranges. "3-" and "-3" give one piece and go to Integer.parseInt as single numbers.
   */
  private boolean isRange(String s)
  {
    StringTokenizer st = new StringTokenizer(s, "-");
    int count = st.countTokens();
    if (count >= 2) return true;
    return false;
  }

  /**
   * Only the first two pieces are used, as inclusive bounds, so "2-4-6" expands to 2, 3, 4. A
   * reversed range such as "5-2" yields no pages because the loop never runs, and a piece that is
   * not an integer throws NumberFormatException.
   */
  private Vector expandRange(String rng)
  {
    StringTokenizer st = new StringTokenizer(rng, "-");
    String sfrom = st.nextToken();
    String sto = st.nextToken();
    int from = Integer.parseInt(sfrom);
    int to = Integer.parseInt(sto);
    Vector rv = new Vector();
    for (int i = from; i <= to; i++)
    {
      rv.add(new Integer(i));
    }
    return rv;
  }

  //default implementation
  protected void printActionPerformed(ActionEvent e)
  {
    // Checks run in this order: doubled separators, then letters, then number parsing, then the
    // page-count bound. Each failure shows a dialog; a null from getSelectedPages returns silently
    // because its dialog was already shown.
    if (!validateRange()) return;

    Vector selectedPages;
    try
    {
      selectedPages = getSelectedPages();
    } catch (NumberFormatException ex)
    {
      selectedPages = new Vector();
    }
    if (selectedPages == null) return;
    // Only numbers from 1 to pages.length are kept. Example with 5 pages: "2-4,7" gives 2, 3, 4,
    // 7, and pages 2, 3 and 4 are printed.
    int minPage = 1;
    int maxPage = pages.length;
    int index;
    Vector pagesToPrint = new Vector();
    for (int i = 0; i < selectedPages.size(); i++)
    {
      Integer pageNo = (Integer) selectedPages.get(i);
      index = pageNo.intValue();
      if (index >= minPage && index <= maxPage)
      {
        pagesToPrint.add(pageNo);
      }
    }

    if (pagesToPrint == null || pagesToPrint.size() < 1)
    {
      JOptionPane.showMessageDialog(null,
                                    AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG"),
                                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    for (int i = 0; i < pagesToPrint.size(); i++)
    {
      AtDebug.debug("will print page: " + (pagesToPrint.get(i)));
    }
    Book book = new Book();
    PreviewPage p;
    for (int i = 0; i < pagesToPrint.size(); i++)
    {
      int pageNo = ((Integer) pagesToPrint.get(i)).intValue();
      if (pageNo <= pages.length && pageNo > 0)
      {
        // Page numbers are 1-based, so page 2 is pages[1], and each page is appended with its own
        // PageFormat. A number repeated in the range appends its page again, so that page prints
        // more than once.
        p = pages[pageNo - 1];
        book.append(p, p.getPageFormat());
      }
    }
    // Only services that accept a Printable through the service-formatted flavor are offered. When
    // none is found the user is told and nothing prints.
    DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
    PrintService printServices[] =
        PrintServiceLookup.lookupPrintServices(flavor,
                                               new HashPrintRequestAttributeSet());

    if (printServices == null || printServices.length <= 0)
    {
      JOptionPane.showMessageDialog(null,
                                    AtCommonResource.MESSAGE_RESOURCE.getText("NO_SERVICE_MSG"),
                                    AtCommonResource.MESSAGE_RESOURCE.getText("Information"),
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    PrinterChooser chooser = new PrinterChooser(AtCommonResource.MESSAGE_RESOURCE.getText("DISCOVERED_PRINTERS"));
    AtDebug.debug("showing print service");
    // A false result means the chooser closed without a choice, and printing stops there.
    boolean result = chooser.choose(printServices);
    if (!result)
    {
      chooser.dispose();
      return;
    }
    // The chosen service is applied to a new PrinterJob. setPrintService throws PrinterException
    // when that service cannot print this kind of job; the error is reported and nothing prints.
    PrinterJob job = PrinterJob.getPrinterJob();
    try
    {
      job.setPrintService(chooser.getSelectedService());
    } catch (Exception ex)
    {
      JOptionPane.showMessageDialog(null,
                                    AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SERVICE_SET_ERR_MSG"),
                                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    job.setPageable(book);
    // Failures while printing are logged and shown as the exception text rather than passed to the
    // caller.
    try
    {
      AtDebug.debug("Printing...pages in book: " + book.getNumberOfPages());
      job.print();
    } catch (Exception ex)
    {
      AtDebug.debug(ex);
      JOptionPane.showMessageDialog(null, ex.toString(),
                                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
}
