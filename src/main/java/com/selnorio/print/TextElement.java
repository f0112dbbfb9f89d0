/*
 * Holds one string together with its index, component and attributes, and measures it for layout.
 * Width and height come from the metrics of the Font stored under fontKey in the attributes, or of
 * the component's font when there is none. They are recomputed on every call, so the component
 * must be set before either is asked for.
 */
package com.selnorio.print;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * A run of text, measured in the font of its attributes, else in its component's font.
 */
public class TextElement
    extends StyledElement {
  public TextElement(String str, int idx, JTextComponent comp, AttributeSet set) {
    setValue(str);
    setIndex(idx);
    setComponent(comp);
    setAttributes(set);
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public float getWidth() {
    // String.valueOf turns a null value into the text "null", and that text is what gets measured.
    return getFontMetrics().stringWidth(String.valueOf(value));
  }

  public float getHeight() {
    return getFontMetrics().getHeight();
  }

  private FontMetrics getFontMetrics() {
    Font f = getComponent().getFont();
    if (attributes != null && attributes.getAttribute(fontKey) instanceof Font) {
      f = (Font) attributes.getAttribute(fontKey);
    }
    return getComponent().getFontMetrics(f);
  }
}
