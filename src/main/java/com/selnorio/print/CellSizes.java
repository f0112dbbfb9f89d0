/*
 * Measures widths and row heights of JTable cells for printing, adding a fixed 3-pixel padding.
 * measureWidth sorts components by type: labels are measured from their icon and text, buttons are
 * first copied into a temporary JLabel, and other components report their current width.
 * measureRowHeight estimates a height for every cell of one body row, or of the header, and keeps
 * the largest.
 */
package com.selnorio.print;

import com.selnorio.utils.AtDebug;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Helps to paint components in a table cell.
 *
 */
public final class CellSizes {
  /**
   * Pixels of padding around icons and text, and added above and below renderer heights.
   */
  private static final int CELL_PADDING = 3;

  public static final int measureWidth(Component c) {
    // Null components get -1 rather than a width.
    if (c == null) {
      return -1;
    }
    if (c instanceof JLabel) {
      return measureLabelWidth((JLabel) c);
    }
    else if (c instanceof AbstractButton) {
      AbstractButton ab = (AbstractButton) c;
      JLabel jl = new JLabel(ab.getText(), ab.getIcon(), SwingConstants.LEADING);
      return measureLabelWidth(jl);
    }
    // An unlaid-out component reports 0 here.
    return c.getWidth();
  }

  private static final int measureLabelWidth(JLabel label) {
    // Width is 2 paddings, plus padding + icon + padding, plus text width + padding; e.g. a 16-px
    // icon and 40-px text give 6 + 22 + 43 = 71, and an empty label gives 6.
    int width = 0;
    width += 2 * CELL_PADDING;

    Icon icon = label.getIcon();
    if (icon != null) {
      width += CELL_PADDING;
      width += icon.getIconWidth();
      width += CELL_PADDING;
    }

    String text = label.getText();
    if (text != null) {
      // The text is measured in the label's own font, so the copy built for a button uses that new
      // label's font.
      int w = label.getFontMetrics(label.getFont()).stringWidth(text);
      width += w;

      width += CELL_PADDING;
    }
    return width;
  }

  /**
   * Returns the row height: the max(cell's height).
   */
  public static final int measureRowHeight(JTable table, int row, boolean isTableHeader) {
    // Stays 0 when the table has no columns.
    int ret = 0;
    int nCols = table.getColumnCount();
    FontMetrics fm = table.getFontMetrics(table.getFont());

    for (int col = 0; col < nCols; col++) {
      Object o = null;
      if (isTableHeader) {
        o = table.getColumnModel().getColumn(col).getHeaderValue();
        AtDebug.debug("header cell value for col: " + col + ": " + o);
      }
      else {
        o = table.getValueAt(row, col);
      }
      // A null value carries no size, so the height comes from the renderer's preferred height
      // plus padding; header columns without their own header renderer fall back to the font
      // height plus padding.
      if (o == null) {
        int height = 0;
        Component renderComp = null;
        if (isTableHeader) {
          TableCellRenderer headerRenderer =
              table.getTableHeader().getColumnModel().getColumn(col).getHeaderRenderer();
          if (headerRenderer != null) {
            renderComp = headerRenderer.getTableCellRendererComponent(table, o, false, false, 0, col);
          }
        }
        else {
          renderComp = table.getCellRenderer(row, col).getTableCellRendererComponent(table,
              o, false, false, row, col);
        }
        if (renderComp != null) {
          // Renderer heights get 3 px above and below.
          height = renderComp.getPreferredSize().height + 2 * CELL_PADDING;
        }
        else {
          height = fm.getHeight() + 2 * CELL_PADDING;
        }
        if (height > ret) {
          ret = height;
        }
      }
      else {
      int height = 0;

      // Strings, icons and images count without padding, unlike renderer cells: with a 16-px font
      // a String gives 16 but a renderer preferring 16 gives 22.
      if (o instanceof String) {
        height = fm.getHeight();
      }
      else if (o instanceof Icon) {
        Icon icon = (Icon) o;
        height = icon.getIconHeight();
      }
      else if (o instanceof Image) {
        Image img = (Image) o;
        // Image.getHeight returns -1 while the height is not yet known, so such a cell adds
        // nothing.
        height = img.getHeight(table);
      }
      else {
        Component renderComp = table.getCellRenderer(row, col).getTableCellRendererComponent(table,
            o, false, false, row, col);
        if (renderComp != null) {
          height = renderComp.getPreferredSize().height + 2 * CELL_PADDING;
        }
        else {
          height = fm.getHeight() + 2 * CELL_PADDING;
        }
      }

      if (height > ret) {
        ret = height;
      }
      }
    }

    return ret;
  }
}
