/*
 * Tests AtTablePrinter's paging, painting, print dialog and preview window, mostly on a 120 by 8
 * table of strings. The stubprinter.dir property points print output at the temporary folder,
 * where each printed page becomes one image file. The file count therefore equals the pages
 * printed, and pages can be read back with ImageIO to look for dark pixels.
 */
package com.selnorio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorio.utils.AtCommonResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.Dialogs;

public class AtTablePrinterTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private JTable table;
  private JFrame frame;

  @Before
  public void setUp() {
    // Set before any printing, so each page lands in this test's own folder.
    System.setProperty("stubprinter.dir", tmp.getRoot().getPath());
    Object[][] data = new Object[120][8];
    String[] names = new String[8];
    for (int j = 0; j < 8; j++) {
      names[j] = "Column " + j;
      for (int i = 0; i < 120; i++) data[i][j] = "row " + i + " column " + j;
    }
    table = new JTable(data, names);
    frame = new JFrame();
    // The table is placed in a packed frame, so it is laid out before it is measured and painted.
    frame.add(new JScrollPane(table));
    frame.pack();
  }

  @After
  public void tearDown() {
    // The last case of previewPrintTellsOfBadRangesAndOfNoPrinter sets this property; clearing it
    // keeps it from reaching the other tests.
    System.clearProperty("stubprinter.offline");
    for (Frame f : Frame.getFrames()) f.dispose();
  }

  private int printed() {
    return tmp.getRoot().list().length;
  }

  private static boolean dark(BufferedImage img, int x0, int y0, int x1, int y1) {
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++)
        if ((img.getRGB(x, y) & 0xff) < 128) return true;
    return false;
  }

  @Test
  public void printSplitsRowsAndColumnsOverPagesWithHeaderAndPageNumber() throws Exception {
    AtTablePrinter printer = new AtTablePrinter();
    printer.print(table, PageNoPainter.LOWER_CENTER, false);

    PageFormat pf = printer.pageFormat;
    int header = CellSizes.measureRowHeight(table, 0, true);
    int row = CellSizes.measureRowHeight(table, 0, false);
    // Rows that fit below the repeated header. For example, with an imageable height of 648, a
    // header of 20 and rows of 16, (648 - 20) / 16 = 39 rows, so 120 rows need (120 + 38) / 39 = 4
    // bands.
    int rowsPerPage = ((int) pf.getImageableHeight() - header) / row;
    TablePrintable[] pages = (TablePrintable[]) printer.previewPages.toArray(new TablePrintable[0]);
    int groups = 0;
    while (pages[groups].firstRow == 0) groups++;
    assertTrue("the columns are split by the page's width", groups > 1);
    assertEquals(7, pages[groups - 1].lastColumn);
    assertEquals((120 + rowsPerPage - 1) / rowsPerPage * groups, pages.length);
    for (int i = 0; i < pages.length; i++) {
      assertTrue("the header is repeated", pages[i].isHeaderShown());
      assertEquals(i % groups == 0 ? 0 : pages[i - 1].lastColumn + 1, pages[i].firstColumn);
      // Band i / groups ends rowsPerPage - 1 rows after its start, but never past row 119.
      assertEquals(Math.min(i / groups * rowsPerPage + rowsPerPage - 1, 119), pages[i].lastRow);
    }
    File[] files = tmp.getRoot().listFiles();
    assertEquals(pages.length, files.length);
    // The sorted file names are taken to follow page order, so files[1] is the second page.
    Arrays.sort(files);
    BufferedImage second = ImageIO.read(files[1]);
    int bottom = (int) (pf.getImageableY() + pf.getImageableHeight());
    int middle = second.getWidth() / 2;
    // The number must fall within 20 pixels of the middle, between the bottom of the printable
    // area and the page edge. Nothing may be drawn above the printable area.
    assertTrue("page number below the rows", dark(second, middle - 20, bottom, middle + 20, second.getHeight()));
    assertFalse(dark(second, 0, 0, second.getWidth(), (int) pf.getImageableY() - 1));

    BufferedImage page = new BufferedImage(second.getWidth(), second.getHeight(), BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = page.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, page.getWidth(), page.getHeight());
    // A page built directly with PAGE_NONE must leave the strip below the printable area blank.
    new TablePrintable(0, 0, 0, 0, true, pages[0].columnWidths, table, 1, PageNoPainter.PAGE_NONE,
                       pf, true, false).drawPage(g);
    assertFalse("no page number", dark(page, 0, bottom, page.getWidth(), page.getHeight()));
    g.fillRect(0, 0, page.getWidth(), page.getHeight());
    // Called directly with UPPER_RIGHT, the number goes into the right half above the printable
    // area.
    pages[0].drawPageNumber(g, 7, PageNoPainter.UPPER_RIGHT);
    assertTrue(dark(page, page.getWidth() / 2, 0, page.getWidth(), (int) pf.getImageableY()));
  }

  private static TablePrintable[] pages(JTable t) {
    AtTablePrinter printer = new AtTablePrinter();
    // The false argument prints with no dialog, and previewPages then holds the pages of that job.
    printer.print(t, PageNoPainter.PAGE_NONE, false);
    return (TablePrintable[]) printer.previewPages.toArray(new TablePrintable[0]);
  }

  @Test
  public void pagesHoldEveryRowAndColumnOnce() throws Exception {
    assertEquals(1, pages(new JTable(new Object[][] {{"a"}}, new Object[] {"A"})).length);
    String wide = "w".repeat(200);
    // Two 200-character cells do not fit across one page, so each column gets a page of its own.
    TablePrintable[] p = pages(new JTable(new Object[][] {{wide, wide}}, new Object[] {"A", "B"}));
    assertEquals(2, p.length);
    assertEquals(0, p[0].lastColumn);
    assertEquals(1, p[1].firstColumn);
    assertEquals(1, p[1].lastColumn);

    Icon tall = new ImageIcon(new BufferedImage(10, 700, BufferedImage.TYPE_INT_RGB));
    // A 700-pixel row is never split: alone it fills one page, and after a short row it starts a
    // new page.
    p = pages(new JTable(new Object[][] {{tall}}, new Object[] {"A"}));
    assertEquals(1, p.length);
    assertEquals(0, p[0].lastRow);
    p = pages(new JTable(new Object[][] {{"a"}, {tall}}, new Object[] {"A"}));
    assertEquals(2, p.length);
    assertEquals(1, p[1].firstRow);
    assertEquals(1, p[1].lastRow);

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // An empty table still opens a preview window, with zero pages.
        new AtTablePrinter().preview(new JTable(0, 2), PageNoPainter.LOWER_CENTER, false);
      }
    });
    int empty = 0;
    for (Frame f : Frame.getFrames())
      if (f instanceof AtPreviewFrame && f.isShowing() && ((AtPreviewFrame) f).getPageCount() == 0) empty++;
    assertEquals(1, empty);
  }

  @Test
  public void pagesMeasureAndPaintCellsAsTheTableShowsThem() throws Exception {
    Icon tall = new Icon() {
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.fillRect(x, y, 10, 100);
      }
      public int getIconWidth() {
        return 10;
      }
      public int getIconHeight() {
        return 100;
      }
    };
    JTable t = new JTable(new Object[][] {{"short", "a much longer cell text"}, {tall, "b"}},
                          new Object[] {"A", "B"});
    // The moved column and the descending sort on model column 1 make the view differ from the
    // model. The view puts the long text first and the row holding the 100-pixel icon first, which
    // the next line's height of 100 confirms.
    t.moveColumn(1, 0);
    TableRowSorter sorter = new TableRowSorter(t.getModel());
    sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(1, SortOrder.DESCENDING)));
    t.setRowSorter(sorter);
    assertEquals(100, CellSizes.measureRowHeight(t, 0, false));
    TablePrintable[] p = pages(t);
    assertTrue(p[0].columnWidths[0] > p[0].columnWidths[1]);
    assertEquals(p.length, printed());
    // The x position of the icon, centred in the second view column of the first page.
    int x = p[0].originX + p[0].columnWidths[0] + 3 + (p[0].columnWidths[1] - 10) / 2;
    BufferedImage page = ImageIO.read(tmp.getRoot().listFiles()[0]);
    // The 10 by 100 icon must be painted in the band its tall row covers, from 40 to 60 below the
    // page's origin.
    assertTrue("the icon in its row", dark(page, x, p[0].originY + 40, x + 10, p[0].originY + 60));

    JTable numbers = new JTable(new Object[][] {{5}}, new Object[] {"A"});
    // A number cell is measured taller than one line of the table's font.
    assertTrue(CellSizes.measureRowHeight(numbers, 0, false) > numbers.getFontMetrics(numbers.getFont()).getHeight());
  }

  @Test
  public void printWithTheDialogPrintsOnlyWhenConfirmed() throws Exception {
    AtTablePrinter printer = new AtTablePrinter();
    // With the dialog, Cancel prints nothing; Print then writes every page of the job.
    Dialogs dialogs = Dialogs.answer(Dialogs.click("Cancel"));
    printer.print(table, PageNoPainter.LOWER_RIGHT);
    dialogs.await();
    assertEquals(0, printed());

    dialogs = Dialogs.answer(Dialogs.click("Print"));
    printer.print(table, PageNoPainter.LOWER_RIGHT);
    dialogs.await();
    assertEquals(printer.previewPages.size(), printed());
  }

  /**
   * Opens the preview on the event thread and returns the first showing preview window. Fails when
   * there is none.
   */
  private AtPreviewFrame preview() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        new AtTablePrinter().preview(table, PageNoPainter.LOWER_CENTER, false);
      }
    });
    for (Frame f : Frame.getFrames()) {
      if (f instanceof AtPreviewFrame && f.isShowing()) return (AtPreviewFrame) f;
    }
    throw new AssertionError("no preview window");
  }

  private static void click(final AtPreviewFrame frame, final String text) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Dialogs.button(frame.previewActionComponent, text).doClick();
      }
    });
  }

  /**
   * Writes the range into every text field of the toolbar except the page field.
   */
  private static void setRange(AtPreviewFrame frame, String range) {
    for (Component c : frame.previewActionComponent.getComponents()) {
      if (c instanceof JTextField && c != frame.previewActionComponent.getPageField()) {
        ((JTextField) c).setText(range);
      }
    }
  }

  @Test
  public void previewPagesThroughZoomsAndPrintsATypedRange() throws Exception {
    AtPreviewFrame frame = preview();
    PreviewToolbar bar = frame.previewActionComponent;
    int count = frame.getPageCount();
    // Previous is disabled on the first page and enabled after Next.
    assertFalse(bar.getPreviousButton().isEnabled());
    click(frame, "Next");
    assertEquals(1, frame.currPageIndex);
    assertTrue(bar.getPreviousButton().isEnabled());
    click(frame, "Previous");
    assertEquals(0, frame.currPageIndex);
    bar.getPageField().setText("3");
    click(frame, "Go");
    assertEquals(frame.pages[2], frame.getDisplayedPage());
    // A page beyond the end shows the last page, rewrites the field to the page count, and
    // disables Next.
    bar.getPageField().setText("99");
    click(frame, "Go");
    assertEquals(count - 1, frame.currPageIndex);
    assertEquals(String.valueOf(count), bar.getPageField().getText());
    assertFalse(bar.getNextButton().isEnabled());

    int width = frame.pageView.getPreferredSize().width;
    click(frame, "Zoom In");
    assertTrue(frame.pageView.getPreferredSize().width > width);
    click(frame, "Zoom Out");
    click(frame, "Zoom Out");
    assertTrue(frame.pageView.getPreferredSize().width < width);
    // Full Screen brings the page view back to its starting width after any zooming.
    click(frame, "Full Screen");
    assertEquals(width, frame.pageView.getPreferredSize().width);

    // "1, 3-5" names pages 1, 3, 4 and 5, so four files are written.
    setRange(frame, "1, 3-5");
    Dialogs dialogs = Dialogs.answer(Dialogs.click("OK"));
    click(frame, "Print");
    dialogs.await();
    assertEquals(4, printed());
  }

  @Test
  public void previewPrintTellsOfBadRangesAndOfNoPrinter() throws Exception {
    AtPreviewFrame frame = preview();
    String[][] cases = {{"1, x", "STRING_HAS_ILLEGAL_CHARS"}, {"1,,2", "RANGE_FORMAT_ERROR_MSG"},
                        {"1--2", "RANGE_FORMAT_ERROR_MSG"}, {"99", "RANGE_FORMAT_ERROR_MSG"},
                        {"1", "NO_SERVICE_MSG"}};
    for (String[] c : cases) {
      // Only the last case takes the printer offline. Its valid range then has to report that
      // there is no print service.
      if (c[1].equals("NO_SERVICE_MSG")) System.setProperty("stubprinter.offline", "true");
      setRange(frame, c[0]);
      Dialogs dialogs = Dialogs.answer(Dialogs.click("OK"));
      click(frame, "Print");
      dialogs.await();
      // Each case shows the message stored under its key, and OK closes it.
      assertEquals(AtCommonResource.MESSAGE_RESOURCE.getText(c[1]), dialogs.messages.get(0));
    }
    // No case, neither a bad range nor the missing printer, prints any page.
    assertEquals(0, printed());
  }
}
