/*
 * A text element exactly 1 unit wide whose height is the line height of its component's current
 * font.
 */
package com.selnorio.print;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

public class LineElement
    extends TextElement {
  public LineElement(String str, int idx, JTextComponent comp, AttributeSet set) {
    super(str, idx, comp, set);
  }

  public float getWidth() {
    return 1;
  }

  public float getHeight() {
    Font f = getComponent().getFont();
    return getComponent().getFontMetrics(f).getHeight();
  }
}
