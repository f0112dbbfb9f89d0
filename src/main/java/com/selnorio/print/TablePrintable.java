/*
 * Paints one page of a JTable for printing: the inclusive block of rows firstRow..lastRow and
 * columns firstColumn..lastColumn, optionally topped by the column headers. drawPage sets a shared
 * cursor (cursorX, cursorY) to the page format's imageable origin, and the inner CellPainter walks
 * the header and rows left to right, top to bottom, moving the cursor by each column width and row
 * height. Strings, icons and images are drawn directly. Other values go through the table's
 * renderers, whose JLabel or JCheckBox components are drawn by hand from their icon, text and
 * colours. The page number is drawn last.
 */
package com.selnorio.print;

import com.selnorio.utils.AtComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePrintable extends PreviewPage {
  /**
   * Looked up once when the class loads; the short forms are drawn for check boxes that have no
   * ImageIcon.
   */
  private static String trueLabel = PrintResources.resources.getText("TRUE");
  private static String falseLabel = PrintResources.resources.getText("FALSE");
  private static String trueShortLabel = PrintResources.resources.getText("TRUE_SHORT_CUT");
  private static String falseShortLabel = PrintResources.resources.getText("FALSE_SHORT_CUT");
  /**
   * Inclusive bounds, since every paint loop runs with <=.
   */
  protected int firstRow;
  protected int lastRow;
  protected int firstColumn;
  protected int lastColumn;
  protected boolean headerShown;
  /**
   * Top-left of the imageable area, truncated to whole pixels.
   */
  protected int originX;
  protected int originY;
  /**
   * Indexed by the table's column index, not by position on the page, so it needs at least
   * lastColumn + 1 entries.
   */
  protected int[] columnWidths = null;
  protected JTable table = null;
  protected Font font;
  protected boolean boldHeader = true;
  protected boolean gridVisible = false;
  private CellPainter painter = new CellPainter();

  /**
   * Works through the outer instance's table, columnWidths and cursor; every paint method expects
   * the cursor at the cell's top-left corner, and the loops advance it.
   */
  private class CellPainter
      implements Serializable {
    /**
     * Every header cell gets the header component's current height instead of a measured one;
     * afterwards cursorY moves below the header and cursorX is left at the right edge for
     * paintBody to reset.
     */
    private void paintHeader(Graphics2D graphics2D, TableColumnModel tableColumnModel) {
      Font font = table.getTableHeader().getFont();
      Color color = table.getTableHeader().getForeground();
      if (isBoldHeader()) {
        font = font.deriveFont(Font.BOLD);
      }
      graphics2D.setColor(color);
      graphics2D.setFont(font);
      int headerHeight = table.getTableHeader().getHeight();
      for (int column = firstColumn; column <= lastColumn; column++) {
        TableColumn tableColumn = tableColumnModel.getColumn(column);
        // Indexed by table column, so column 5 reads columnWidths[5] even if it is the first
        // column on this page.
        int columnWidth = columnWidths[column];
        paintCell(tableColumn.getHeaderValue(), graphics2D, headerHeight, columnWidth,
                  0, column, true);
        cursorX += columnWidth;
      }
      cursorY += headerHeight;
    }

    /**
     * Each row's height is measured separately, so rows on one page can differ in height; string
     * cells are drawn in the colour already set, which drawPage takes from the header foreground.
     */
    private void paintBody(Graphics2D graphics2D) {
      graphics2D.setFont(table.getFont());
      int rowHeight;
      for (int row = firstRow; row <= lastRow; row++) {
        // Every row starts again at the left margin.
        cursorX = originX;
        rowHeight = CellSizes.measureRowHeight(table, row, false);
        for (int column = firstColumn; column <= lastColumn; column++) {
          int columnWidth = columnWidths[column];
          paintCell(table.getValueAt(row, column), graphics2D, rowHeight, columnWidth,
                    row, column, false);
          cursorX += columnWidth;
        }
        cursorY += rowHeight;
      }
    }

    private void paintCell(Object object, Graphics2D graphics2D, int height, int width, int row,
                           int column, boolean header) {
      // The outline goes on first so that cell contents paint over it.
      if (isGridVisible()) {
        graphics2D.drawRect(cursorX, cursorY, width, height);
      }
      if (object == null) {
        // Null still reaches the renderer, which decides what an empty cell shows.
        paintRenderedCell(object, graphics2D, height, width, row, column, header);
        return;
      }
      if (object instanceof String) {
        paintText((String) object, graphics2D, width, height);
      }
      else if (object instanceof ImageIcon) {
        paintImage(((ImageIcon) object).getImage(), graphics2D, height, width);
      }
      else if (object instanceof Icon) {
        Icon icon = (Icon) object;
        // Centred horizontally with a 3-px shift and not clipped: a 16-px icon in an 80-px cell
        // goes to cursorX + 35, 3 px below the top.
        icon.paintIcon(table, graphics2D, cursorX + 3 + (width - icon.getIconWidth()) / 2, cursorY + 3);
      }
      else if (object instanceof Image) {
        paintImage((Image) object, graphics2D, height, width);
      }
      else {
        paintRenderedCell(object, graphics2D, height, width, row, column, header);
      }
    }

    private void paintText(String s, Graphics graphics, int width, int height) {
      FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
      int x = cursorX + 3;
      // Integer division comes first: an 18-px font gives 18 / 4 * 3 = 12, so the baseline is
      // cursorY + 15.
      int baseline = cursorY + 3 + fontMetrics.getHeight() / 4 * 3;
      // Keeps the baseline at least 3 px above the cell's bottom; in a 14-px row the baseline
      // cursorY + 15 becomes cursorY + 11.
      if (baseline >= cursorY + height) {
        baseline = cursorY + height - 3;
      }
      // Covers baselines inside the cell but too close to its bottom: in a 17-px row, 17 - 15 = 2
      // < 3, so the baseline moves to cursorY + 14.
      if (cursorY + height - baseline < 3) {
        baseline = cursorY + height - 3;
      }
      graphics.drawString(s, x, baseline);
    }

    private void paintImage(Image image, Graphics2D graphics2D, int height, int width) {
      // Both sizes are -1 while the image is still loading.
      int imageWidth = image.getWidth(table);
      int imageHeight = image.getHeight(table);
      // Centred with a 3-px shift; a 16x16 image in an 80-px cell starts at cursorX + 35.
      int x = cursorX + 3 + (width - imageWidth) / 2;
      if (x + imageWidth >= cursorX + width) {
        imageWidth -= 3;
      }
      if (imageHeight >= height) {
        imageHeight = height;
      }
      int y = cursorY + 3;
      // An image reaching the bottom is squeezed to leave 3 px above and below; in a 20-px row a
      // 16-px image at y + 3 ends at 19 and stays, while an 18-px one shrinks to 14.
      if (y + imageHeight >= cursorY + height) {
        imageHeight = height - 6;
      }
      graphics2D.drawImage(image, x, y, imageWidth, imageHeight, table);
    }

    /**
     * Saves and restores colour and font, because the label and check box painters change the
     * paint.
     */
    private void paintRenderedCell(Object object, Graphics2D graphics2D, int height, int width, int row,
                                   int column,
                                   boolean header) {
      Color color = graphics2D.getColor();
      Font font = graphics2D.getFont();
      int cellHeight = height;
      Component component = null;
      // Headers use only a renderer set on the column itself, passing row 0; when there is none,
      // nothing is painted beyond the grid.
      if (header) {
        JTableHeader tableHeader = table.getTableHeader();
        int headerHeight = (int) tableHeader.getHeaderRect(column).getHeight();
        cellHeight = headerHeight;
        TableCellRenderer tableCellRenderer =
            tableHeader.getColumnModel().getColumn(column).getHeaderRenderer();
        if (tableCellRenderer != null) {
          component = tableCellRenderer.getTableCellRendererComponent(table, object,
              false, false, 0, column);
        }
      }
      else {
        // The height the cell has on screen, which can differ from the printed row height.
        int rowHeight = (int) table.getCellRect(row, column, false).getHeight();
        cellHeight = rowHeight;
        TableCellRenderer tableCellRenderer = table.getCellRenderer(row, column);
        if (tableCellRenderer != null) {
          component = tableCellRenderer.getTableCellRendererComponent(table, object, false,
              false, row, column);
        }
      }
      if (component == null) {
        return;
      }
      // The painters get the cell width as both box width and cell width, the on-screen height as
      // the box height, and the printed row height as the cell height.
      paintComponent(graphics2D, component, width, cellHeight, height, width, header);
      graphics2D.setColor(color);
      graphics2D.setFont(font);
    }

    /**
     * Only JLabel and JCheckBox are drawn; any other renderer component leaves the cell blank
     * apart from the grid.
     */
    private void paintComponent(Graphics2D graphics2D, Component component, int width,
                                int height, int cellHeight, int cellWidth, boolean header) {
      if (component instanceof JLabel) {
        paintLabel((JLabel) component, graphics2D, width, height, cellHeight, cellWidth, header);
      }
      else if (component instanceof JCheckBox) {
        paintCheckBox((JCheckBox) component, graphics2D, width, height, cellHeight, cellWidth, header);
      }
    }

    private void paintLabel(JLabel cellLabel, Graphics2D graphics2D, int width, int height, int cellHeight,
                            int cellWidth,
                            boolean header) {
      Color color = graphics2D.getColor();
      Font font = graphics2D.getFont();
      Icon icon = cellLabel.getIcon();
      String text = cellLabel.getText();
      // The box width equals the cell width here, so x starts at cursorX and the clamp moves it 3
      // px in.
      int x = cursorX + (cellWidth - width) / 2;
      if (x - 3 <= cursorX) {
        x = cursorX + 3;
      }
      int y = cursorY + 3;
      int boxHeight = height;
      int boxWidth = width;
      // Trims the box to end 3 px before the right edge: an 80-px cell gives a 74-px box at
      // cursorX + 3.
      if (x + boxWidth >= cursorX + cellWidth) {
        boxWidth = cursorX + cellWidth - 3 - x;
      }
      // In a 22-px printed row, a 16-px screen height fits (3 + 16 < 22), but a 20-px one shrinks
      // to 22 - 6 = 16.
      if (y + height >= cursorY + cellHeight) {
        boxHeight = cursorY + cellHeight - 3 - y;
      }
      graphics2D.setPaint(cellLabel.getBackground());
      // Headers get no background fill, so only body cells show the renderer's background.
      if (!header) {
        graphics2D.fillRect(x, y, boxWidth, boxHeight);
      }
      int textMiddle = y + boxHeight / 2;
      // Only ImageIcons are drawn; the image is shrunk by 3 px each way, centred vertically in the
      // box, and the text then starts after it.
      if (icon != null && icon instanceof ImageIcon) {
        Image image = ((ImageIcon) icon).getImage();
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        int iconX = x + 3;
        int iconY = y + (boxHeight - iconHeight) / 2;
        int drawWidth = iconWidth - 3;
        int drawHeight = iconHeight - 3;
        graphics2D.drawImage(image, iconX, iconY, drawWidth, drawHeight, table);
        x = iconX + drawWidth + 3;
        textMiddle = iconY + drawHeight / 2;
      }
      if (text != null && text.length() > 0) {
        FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
        // The baseline uses the table font's metrics, but the text is drawn in the graphics'
        // current font, not the label's.
        int baseline = textMiddle + fontMetrics.getHeight() / 4;
        if (header) {
          // Header text is always black, whatever the header renderer's foreground.
          graphics2D.setPaint(SystemColor.black);
        }
        else {
          graphics2D.setPaint(cellLabel.getForeground());
        }
        graphics2D.drawString(text, x + 3, baseline);
      }
      graphics2D.setFont(font);
      graphics2D.setColor(color);
    }

    private void paintCheckBox(JCheckBox checkBox, Graphics2D graphics2D, int width, int height,
                               int cellHeight, int cellWidth, boolean header) {
      Color color = graphics2D.getColor();
      Font font = graphics2D.getFont();
      Icon icon = checkBox.getIcon();
      // The box is placed exactly as in paintLabel, with the same clamps and trims.
      int x = cursorX + (cellWidth - width) / 2;
      if (x - 3 <= cursorX) {
        x = cursorX + 3;
      }
      int y = cursorY + 3;
      int boxHeight = height;
      int boxWidth = width;
      if (x + boxWidth >= cursorX + cellWidth) {
        boxWidth = cursorX + cellWidth - 3 - x;
      }
      if (y + height >= cursorY + cellHeight) {
        boxHeight = cursorY + cellHeight - 3 - y;
      }
      graphics2D.setPaint(checkBox.getBackground());
      if (!header) {
        graphics2D.fillRect(x, y, boxWidth, boxHeight);
      }
      int textMiddle = y + boxHeight / 2;
      // A check box with an ImageIcon shows only that image; otherwise it shows the short true or
      // false label for its selected state.
      if (icon != null && icon instanceof ImageIcon) {
        Image image = ((ImageIcon) icon).getImage();
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        int iconX = x + 3;
        int iconY = y + (boxHeight - iconHeight) / 2;
        int drawWidth = iconWidth - 3;
        int drawHeight = iconHeight - 3;
        graphics2D.drawImage(image, iconX, iconY, drawWidth, drawHeight, table);
        x = iconX + drawWidth + 3;
        textMiddle = iconY + drawHeight / 2;
      }
      else {
        String s = falseShortLabel;
        if (checkBox.isSelected()) {
          s = trueShortLabel;
        }
        FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
        int baseline = textMiddle + fontMetrics.getHeight() / 4;
        if (header) {
          graphics2D.setPaint(SystemColor.black);
        }
        else {
          graphics2D.setPaint(checkBox.getForeground());
        }
        graphics2D.drawString(s, x + 3, baseline);
      }
      graphics2D.setFont(font);
      graphics2D.setColor(color);
    }
  }

  // top-left corner of the cell currently being painted
  private int cursorX = 0;
  private int cursorY = 0;

  public TablePrintable(int firstColumn, int lastColumn, int firstRow, int lastRow, boolean headerShown,
                        int[] columnWidths, JTable table, int pageNumber, int pageNumberLocation,
                        PageFormat pageFormat, boolean isHeadBold, boolean isGridVisible) {
    // The table is the component handed to the page base class.
    super(table, pageNumber, pageNumberLocation, pageFormat);
    this.firstRow = firstRow;
    this.lastRow = lastRow;
    this.firstColumn = firstColumn;
    this.lastColumn = lastColumn;
    this.headerShown = headerShown;
    this.originX = (int) pageFormat.getImageableX();
    this.originY = (int) pageFormat.getImageableY();
    // The caller's array itself is kept, so later changes to it appear on the next drawPage.
    this.columnWidths = columnWidths;
    this.table = table;
    this.gridVisible = isGridVisible;
    this.boldHeader = isHeadBold;
  }

  public boolean isHeaderShown() {
    return this.headerShown;
  }

  public void setHeaderShown(boolean headerShown) {
    this.headerShown = headerShown;
  }

  public boolean isGridVisible() {
    return this.gridVisible;
  }

  public void setGridVisible(boolean gridVisible) {
    this.gridVisible = gridVisible;
  }

  public void setBoldHeader(boolean boldHeader) {
    this.boldHeader = boldHeader;
  }

  public boolean isBoldHeader() {
    return this.boldHeader;
  }

  public void drawPage(Graphics graphics) {
    // Anti-aliasing is applied before prepareGraphics runs.
    AtComponentUtil.applyAntiAlias(graphics);

    prepareGraphics(graphics);

    TableColumnModel tableColumnModel = table.getColumnModel();
    // Painting moves the cursor, so it must go back to the origin on every call or a repeated
    // drawPage would start off the page.
    cursorX = originX;
    cursorY = originY;
    graphics.setColor(table.getTableHeader().getForeground());
    if (isHeaderShown()) {
      // Both painters cast to Graphics2D, so the graphics passed in must be one.
      painter.paintHeader((Graphics2D) graphics, tableColumnModel);
    }
    painter.paintBody((Graphics2D) graphics);

    drawPageNumber(graphics, pageNumber, pageNumberLocation);
  }
}
