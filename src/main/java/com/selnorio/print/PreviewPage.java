/*
 * Base of a page that can be both previewed and printed. It keeps the page's number, its format,
 * and a component whose font and colour it paints with. Printing and the preview both go through
 * drawPage.
 */
package com.selnorio.print;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * One page that can be previewed and printed. Subclasses paint it in drawPage, relative to the
 * paper's top-left corner.
 */
public abstract class PreviewPage implements Printable, PageNoPainter
{
  protected Component component;
  protected int pageNumber;
  protected int pageNumberLocation;
  protected PageFormat pageFormat;

  public PreviewPage(Component c, int pageNumber, int pageNumberLocation, PageFormat pageFormat)
  {
    this.component = c;
    this.pageNumber = pageNumber;
    this.pageNumberLocation = pageNumberLocation;
    this.pageFormat = pageFormat;
  }

  public abstract void drawPage(Graphics g);

  public int print(Graphics g, PageFormat pf, int index)
  {
    // Every index gets this same page and PAGE_EXISTS, so the page count has to come from
    // elsewhere, such as a Book.
    drawPage(g);
    return PAGE_EXISTS;
  }

  public PageFormat getPageFormat()
  {
    return pageFormat;
  }

  protected void prepareGraphics(Graphics g)
  {
    g.setFont(component.getFont());
    g.setColor(component.getForeground());
  }

  /**
   * Paints the page number at the location, one of PageNoPainter's.
   */
  public void drawPageNumber(Graphics g, int pageNumber, int location)
  {
    drawPageNumber(g, String.valueOf(pageNumber), location);
  }

  /**
   * Paints the text in the middle of the top or bottom margin, centered or right aligned on the
   * imageable area; nothing for PAGE_NONE.
   */
  public void drawPageNumber(Graphics g, String pageNumText, int location)
  {
    if (location == PAGE_NONE) return;
    g.setFont(component.getFont());
    FontMetrics fm = g.getFontMetrics();
    int width = fm.stringWidth(pageNumText);
    double left = pageFormat.getImageableX();
    double top = pageFormat.getImageableY();
    double bottom = top + pageFormat.getImageableHeight();
    // Text is right aligned by default, and the centre cases replace x. For example, with an
    // imageable area starting at 72 and 468 wide, and text 20 wide, right alignment gives x = 520
    // and centring gives x = 296.
    double x = left + pageFormat.getImageableWidth() - width;
    if (location == LOWER_CENTER || location == UPPER_CENTER)
    {
      x = left + (pageFormat.getImageableWidth() - width) / 2;
    }
    // Baselines sit in the middle of the margin, lifted by half the ascent. For example, with
    // imageable top 72, bottom 720, paper height 792 and ascent 10, the upper y is 41 and the
    // lower y is 761.
    double y = (top + fm.getAscent()) / 2;
    if (location == LOWER_CENTER || location == LOWER_RIGHT)
    {
      y = (bottom + pageFormat.getHeight() + fm.getAscent()) / 2;
    }
    g.drawString(pageNumText, (int) x, (int) y);
  }
}
