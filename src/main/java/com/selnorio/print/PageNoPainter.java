package com.selnorio.print;

import java.awt.Graphics;
import java.io.Serializable;

public interface PageNoPainter extends Serializable
{
  /**
   * PAGE_NONE lies outside the 0 to 3 position codes used for pageNumberLocation.
   */
  public static final int PAGE_NONE = 4;
  public static final int LOWER_CENTER = 0;
  public static final int LOWER_RIGHT = 1;
  public static final int UPPER_CENTER = 2;
  public static final int UPPER_RIGHT = 3;

  /**
   * Paints the page number text at the given page number location.
   */
  void drawPageNumber(Graphics g, String pageNumText, int pageNumberLocation);
}
