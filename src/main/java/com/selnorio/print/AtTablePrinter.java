/*
 * Splits a JTable into printed pages and either sends them to a printer job or opens them in a
 * preview window. Pages are cut in two directions: column widths are measured and grouped to fit
 * the imageable width, and row heights are summed to fit the imageable height. Each row range is
 * combined with each column group into one TablePrintable, numbered in that order, with the header
 * on the first row range and also on later ones when repeatHeader is set. print and preview share
 * the inherited fields pageFormat, book, printer, previewPages and pageNoLocation, and both call
 * clearPages before a new run.
 */
package com.selnorio.print;

import com.selnorio.utils.AtCommonResource;
import com.selnorio.utils.AtComponentUtil;
import com.selnorio.utils.AtDebug;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AtTablePrinter extends AtAbstractPrinter
{
  protected JTable table;
  /**
   * These three flags are read when pages are built, so changing one affects only pages created
   * afterwards.
   */
  protected boolean headerBold = true;
  protected boolean drawCellBorder = false;
  protected boolean repeatHeader = true;

  /**
   * Width used for a null cell value and when a cell renderer returns no component.
   */
  private static int defaultCellWidth = 12;
  private ArrayList pageRanges = new ArrayList();
  private PrintLayout printLayout = new PrintLayout();


  public JTable getTable()
  {
    return table;
  }
  public void setTable(JTable t)
  {
    this.table = t;
  }

  public boolean isHeaderBold()
  {
    return headerBold;
  }
  public void setHeaderBold(boolean f)
  {
    this.headerBold = f;
  }

  public boolean isDrawCellBorder()
  {
    return drawCellBorder;
  }
  public void setDrawCellBorder(boolean f)
  {
    this.drawCellBorder = f;
  }

  public boolean isRepeatHeader()
  {
    return repeatHeader;
  }
  public void setRepeatHeader(boolean f)
  {
    this.repeatHeader = f;
  }

  /**
   * Each print overload falls back to a default PageFormat when none is set, then delegates,
   * ending in the four-argument form with an empty attribute set.
   */
  public void print(JTable t, int pageNumberLocation)
  {
    if (pageFormat == null)
    {
      pageFormat = new PageFormat();
    }
    print(t, pageNumberLocation, true);
  }

  public void print(JTable t, int pageNumberLocation, boolean showPrintSetup)
  {
    if (pageFormat == null)
    {
      pageFormat = new PageFormat();
    }
    print(t, pageNumberLocation, showPrintSetup, new HashPrintRequestAttributeSet());
  }

  public void print(JTable tbl, int pageNumberLocation, boolean showPrintSetup, PrintRequestAttributeSet reqAttrSet)
  {
    if (pageFormat == null)
    {
      pageFormat = new PageFormat();
    }
    // Earlier pages are dropped before the null check, so a call that throws still leaves this
    // printer with no pages.
    clearPages();

    if (tbl == null) throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
    this.table = tbl;
    this.pageNoLocation = pageNumberLocation;

    // When the setup dialog is cancelled nothing is printed, and the pages cleared above stay
    // empty.
    if (showPrintSetup)
    {
      boolean wasOKed = super.showPrintSetup(reqAttrSet);
      if (!wasOKed) return;
    }
    // The job is given the new Book before createPages(1) fills it. The job holds that same Book,
    // so the pages appended in buildCells are the ones printed.
    book = new Book();
    printer.setPageable(book);
    previewPages = createPages(1);
    try
    {
      AtDebug.debug("Printing...pages in book: " + book.getNumberOfPages());
      // A failure while printing is only written to the debug log; the caller gets no exception
      // and no message.
      printer.print();
    }
    catch (Exception ex)
    {
      AtDebug.debug(ex);
    }
  }

  private void clearPages()
  {
    if (previewPages != null) previewPages.clear();
    pageRanges.clear();
  }
  
  public void preview(JComponent c, int pageNumberLocation, boolean showPageSetup)
  {
    if (pageFormat == null)
    {
      pageFormat = new PageFormat();
    }
    clearPages();

    if (c == null) throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
    if (!(c instanceof JTable)) throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_IS_NOT_JTABLE"));
    AtDebug.debug("preview()");
    this.table = (JTable) c;
    this.pageNoLocation = pageNumberLocation;
    // Preview always takes a new PrinterJob, which is used here only for the page dialog.
    printer = PrinterJob.getPrinterJob();

    if (showPageSetup)
    {
      AtDebug.debug("B4 pageDialog()");
      // The dialog's result replaces pageFormat, so the pages are laid out in the format the user
      // chose.
      pageFormat = printer.pageDialog( new HashPrintRequestAttributeSet());
      AtDebug.debug("AFTER pageDialog()");
      //user chose to cancel so don't do anything.
      if (pageFormat == null) return;
    }
    // Flag 2 builds the pages without adding them to the Book. The frame receives them as an
    // array, and its own default size is replaced by previewPaneSize.
    previewPages = createPages(2);
    AtDebug.debug("AFTER createPages()..previewPages.size=" + previewPages.size());
    AtPreviewFrame frame = new AtPreviewFrame(toArray(), getPreviewPaneTitle());
    frame.setSize(this.previewPaneSize);
    AtComponentUtil.centerOnScreen(frame);
    frame.setVisible(true);
  }

  //return a Vector of Pages
  protected Vector createPages(int flag)
  {
    //compute how many rows in a page vertically
    Font f = table.getFont();
    FontMetrics tfm = table.getFontMetrics(f);
    AtDebug.debug("table font: " + f + ", tfm height: " + tfm.getHeight() + ", table row height: " + table.getRowHeight());

    // Widths are measured per view column, in the table's current column order.
    int [] colWidth = new int[table.getColumnCount()];
    for (int i = 0; i < colWidth.length; i++)
    {
      colWidth[i] = printLayout.tableLayout.measureColumn(i);
    }
    Vector splitPoints = printLayout.tableLayout.splitColumns(colWidth);

    ArrayList rowRanges = new ArrayList();
    // The header height is counted at the top of the first page and, when repeatHeader is set, at
    // the top of every later page. Rows are measured one at a time in view order, from 0 to
    // getRowCount()-1.
    int headerHeight = CellSizes.measureRowHeight(table, 0, true);
    int rowCount = table.getRowCount();
    int height = headerHeight;
    int imgHeight = (int) pageFormat.getImageableHeight();
    int startRow = 0;
    int endRow = 0;
    int rowHeight;
    for (int i = 0; i < rowCount; i++)
    {
      rowHeight = CellSizes.measureRowHeight(table, i, false);
      height += rowHeight;
      // A row that overflows ends the page at the previous row and starts the next page. Example:
      // imageable 100, header 20, rows 30: 50, 80, then 110, so rows 0 to 1 fill page 1 and row 2
      // starts at 50.
      // A row that overflows on its own stays on its page.
      if (height > imgHeight && i > startRow)
      {
        endRow = i - 1;
        rowRanges.add(new RowRange(startRow, endRow));
        startRow = i;
        if (isRepeatHeader())
        {
          height = headerHeight + rowHeight;
        }
        else
        {
          height = rowHeight;
        }
      }
      else if (height == imgHeight)
      {
        // A row that fills the page exactly closes the page with that row included, and the next
        // page starts with only the repeated header, if any. Example: imageable height 100, header
        // 20, rows of 40 give 60 and then 100, so rows 0 to 1 fill page 1 and row 2 starts at 60.
        endRow = i;
        rowRanges.add(new RowRange(startRow, endRow));
        startRow = i + 1;
        height = 0;
        if (isRepeatHeader())
        {
          height += headerHeight;
        }
      }
    }
    //the remaining rows form the last page
    if (height > 0)
    {
      // startRow passes the last row only when the final row filled a page exactly, so no empty
      // range is added. With no rows, startRow 0 exceeds rowCount-1, which is -1, and no pages are
      // built.
      if (startRow <= rowCount - 1)
      {
        rowRanges.add(new RowRange(startRow, rowCount - 1));
      }
    }
    // Flag 1 also appends each page to book; any other value only collects them.
    return printLayout.tableLayout.buildCells(splitPoints, rowRanges, flag, colWidth);
  }

  /**
   * Bounds are inclusive view row indexes, so RowRange(0, 1) covers rows 0 and 1.
   */
  private class RowRange implements Serializable
  {
    public int startRow;
    public int endRow;
    public RowRange(int start, int end)
    {
      this.startRow = start;
      this.endRow = end;
    }
  }

  private class PrintLayout implements Serializable
  {
    TableLayout tableLayout = new TableLayout();

    class TableLayout implements Serializable
    {
      /**
       * Builds pages one row range at a time and, within each range, one column group at a time.
       * Example: two row ranges and column ends [1, 3] give four pages, rows of range A with
       * columns 0-1 and 2-3, then range B the same way, numbered 1 to 4. pageNumber runs across
       * the whole set, so numbers never repeat.
       */
      Vector buildCells(Vector colSplit, ArrayList rowSplit, int flag, int[] colWidths)
      {
        Vector rv = new Vector();
        //a page number counter to make page number unique
        int pageNumber = 1;
        for (int k = 0; k < rowSplit.size(); k++)
        {
          RowRange rr = (RowRange)rowSplit.get(k);
          // startCol restarts at 0 for each row range, and each group runs from startCol to its
          // recorded end column, inclusive.
          int startCol = 0;
          for (int i = 0; i < colSplit.size(); i++)
          {
            int endCol = ((Integer) colSplit.elementAt(i)).intValue();
            boolean showHeader = false;
            // The first row range always shows the header, which matches the header height counted
            // for page 1 in createPages.
            if (k == 0)
            {
              showHeader = true;
            }
            else
            {
              showHeader = isRepeatHeader();
            }
            TablePrintable tp = new TablePrintable(startCol, endCol,
                rr.startRow, rr.endRow, showHeader,
                colWidths,
                table, pageNumber, pageNoLocation,
                pageFormat, isHeaderBold(), isDrawCellBorder());
            startCol = endCol + 1;
            pageNumber++;
            rv.addElement(tp);
            if (flag == 1)
            {
              book.append(tp, pageFormat);
            }
          }
        }
        return rv;
      }

      /**
       * Groups columns greedily from left to right: a column that would push the group past the
       * imageable width starts a new group, and each returned value is the last column index of a
       * group. Example: width 500 and columns of 200, 250, 100, 300 give 200, then 450, then 550,
       * which breaks after column 1; 100 plus 300 make 400, so the result is [1, 3]. A column
       * wider than the page sits alone in its own group.
       */
      private Vector splitColumns(int[] colWidth)
      {
        Vector rv = new Vector();
        int groupWidth = 0;
        int lastEnd = -1;
        for (int i = 0; i < colWidth.length; i++)
        {
          if (groupWidth + colWidth[i] > pageFormat.getImageableWidth())
          {
            lastEnd = i - 1;
            // A first column wider than the page ends no group before it.
            if (lastEnd >= 0) rv.addElement(new Integer(lastEnd));
            groupWidth = colWidth[i];
          }
          else
          {
            groupWidth += colWidth[i];
          }
        }
        // lastEnd is at most the second-last index, so the last column is always added when the
        // table has any columns. With none, the result is empty and no pages are built.
        int lastColumn = colWidth.length - 1;
        // The last column is added as a group end only when past lastEnd, the last recorded end,
        // which starts at -1.
        if (lastEnd < lastColumn)
        {
          rv.addElement(new Integer(lastColumn));
        }
        return rv;
      }

      //must add some pad because of spaces between columns
      //plus column borders
      int measureColumn(int col)
      {
        // The width is the largest of the header width and every cell width in the column, plus a
        // pad of 6. A String header is measured in both its own font and bold, so the wider one
        // fits whether or not headerBold is set. Any other header value is measured only through a
        // renderer set on that column; without one, the header adds nothing.
        int max = 0;
        TableColumnModel cm = table.getColumnModel();
        TableColumn tc = cm.getColumn(col);
        int uniformWidth = defaultCellWidth;

        Object headerValue = tc.getHeaderValue();
        if (headerValue != null && headerValue instanceof String)
        {
          String s = (String) headerValue;
          Font headerFont = table.getTableHeader().getFont();
          FontMetrics headerMetrics = table.getTableHeader().getFontMetrics(headerFont);
          int wd = headerMetrics.stringWidth(s);
          if (wd > max) max = wd;

          headerFont = headerFont.deriveFont(Font.BOLD);
          headerMetrics = table.getTableHeader().getFontMetrics(headerFont);
          wd = headerMetrics.stringWidth(s);
          if (wd > max) max = wd;
        }
        else
        {
          Component headerComp = null;
          TableCellRenderer renderer = table.getTableHeader().getColumnModel().getColumn(col).getHeaderRenderer();
          if (renderer != null)
          {
            headerComp = renderer.getTableCellRendererComponent(table,
                headerValue,
                false, false, 0, col);
          }
          if (headerComp != null)
          {
            max = CellSizes.measureWidth(headerComp);
          }
        }

        FontMetrics tfm = table.getFontMetrics(table.getFont());
        TableModel tm = table.getModel();
        // Every model row is measured, including rows a sorter or filter hides, and the view
        // column is converted to its model index to fetch each value.
        int rows = tm.getRowCount();
        for (int i = 0; i < rows; i++)
        {
          Object obj = tm.getValueAt(i, table.convertColumnIndexToModel(col));
          int wd = measureCell(tfm, obj, i, col);
          if (wd > max)
          {
            max = wd;
          }
        }
        max += 6; //this is just a pad
        return max;
      }

      /**
       * null uses defaultCellWidth, text and Boolean use their string width in the table font, and
       * icons and images use their own width. Any other value is measured from the component its
       * cell renderer returns.
       */
      private int measureCell(FontMetrics tfm, Object obj, int row, int col)
      {
        if(obj == null)
        {
          return defaultCellWidth;
        }
        if(obj instanceof String)
        {
          return tfm.stringWidth((String)obj);
        }
        if(obj instanceof Icon)
        {
          return ((Icon) obj).getIconWidth();
        }
        if(obj instanceof Image)
        {
          // Image.getWidth returns -1 while the width is still unknown, so such an image does not
          // widen the column.
          return ((Image)obj).getWidth(table);
        }
        if (obj instanceof Boolean)
        {
          return tfm.stringWidth(obj.toString());
        }

        TableCellRenderer renderer = table.getCellRenderer(row, col);
        Component renderComp = renderer.getTableCellRendererComponent(table,
                                             obj, false, false, row, col);
        if (renderComp != null)
        {
          return CellSizes.measureWidth(renderComp);
        }
        return defaultCellWidth;
      }
    }
  }
}
