/*
 * Two static helpers. One centers a component on the screen by its current size. The other turns
 * on shape and text anti-aliasing when the graphics is a Graphics2D, and does nothing for any
 * other kind.
 */
package com.selnorio.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;

public final class AtComponentUtil
{
  public static void centerOnScreen(Component c)
  {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = c.getSize();
    // A component larger than the screen is pinned to 0. For example, a 1200-wide dialog on a
    // 1024-wide screen gives (1024 - 1200) / 2 = -88, which becomes 0.
    c.setLocation(Math.max(0, (screen.width - size.width) / 2),
                  Math.max(0, (screen.height - size.height) / 2));
  }

  public static void applyAntiAlias(Graphics g)
  {
    if (g instanceof Graphics2D)
    {
      Graphics2D g2 = (Graphics2D) g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
  }
}
