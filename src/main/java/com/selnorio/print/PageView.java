/*
 * Lays out and paints one PreviewPage at a zoom factor inside a grey 10 pixel margin. The
 * preferred size follows the page and the zoom, so an enclosing scroll pane resizes when either of
 * them changes.
 */
package com.selnorio.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.swing.JPanel;

/**
 * Shows one page on white paper of its PageFormat's size, scaled by the zoom.
 */
public class PageView extends JPanel
{
  private static final int GAP = 10;
  private static final double ZOOM_STEP = 1.25;

  private PreviewPage page;
  private double zoom = 1.0;

  public PageView(PreviewPage page)
  {
    setBackground(Color.gray);
    setPage(page);
  }

  public void setPage(PreviewPage page)
  {
    this.page = page;
    revalidate();
  }

  public void setZoom(double zoom)
  {
    this.zoom = zoom;
    revalidate();
    repaint();
  }

  public void zoomIn()
  {
    // Zooming in and then out returns to the old factor, up to floating point rounding.
    setZoom(zoom * ZOOM_STEP);
  }

  public void zoomOut()
  {
    setZoom(zoom / ZOOM_STEP);
  }

  public Dimension getPreferredSize()
  {
    if (page == null) return new Dimension(2 * GAP, 2 * GAP);
    PageFormat pf = page.getPageFormat();
    // For example, a 612 by 792 point page at zoom 1.25 asks for 785 by 1010 pixels.
    return new Dimension((int) (pf.getWidth() * zoom) + 2 * GAP,
                         (int) (pf.getHeight() * zoom) + 2 * GAP);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (page == null) return;
    PageFormat pf = page.getPageFormat();
    // Painting goes on a copy so that translate and scale do not leak into the caller's graphics.
    // drawPage sees unscaled paper coordinates.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.translate(GAP, GAP);
    g2.scale(zoom, zoom);
    g2.setColor(Color.white);
    g2.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
    page.drawPage(g2);
    g2.dispose();
  }
}
