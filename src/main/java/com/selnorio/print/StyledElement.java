/*
 * Abstract base for printable elements taken from a text component, holding a position index, a
 * value, the owning JTextComponent and an AttributeSet. Subclasses decide how a value is stored
 * and how wide and tall the element is. The string keys name style attributes and the TYPE
 * constants label text, image and component elements.
 */
package com.selnorio.print;

import java.io.Serializable;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * Base of an element drawn from a text component and styled by an attribute set.
 */

public abstract class StyledElement
    implements Serializable {
  public static final String backgroundColorKey = "BackgroundColor";
  public static final String foregroundColorKey = "ForegroundColor";
  public static final String fontKey = "Font";
  public static final String underlineKey = "Underline";
  public static final int TYPE_TEXT = 1;
  public static final int TYPE_IMAGE = 2;
  public static final int TYPE_COMPONENT = 3;
  /**
   * -1 until setIndex gives the element a position.
   */
  protected int index = -1;
  protected Object value;
  private JTextComponent component;
  protected AttributeSet attributes;

  public void setIndex(int i) {
    index = i;
  }

  public int getIndex() {
    return index;
  }

  public Object getValue() {
    return value;
  }

  public void setComponent(JTextComponent c) {
    this.component = c;
  }

  public JTextComponent getComponent() {
    return component;
  }

  public AttributeSet getAttributes() {
    return attributes;
  }

  public void setAttributes(AttributeSet aS) {
    attributes = aS;
  }

  /**
   * Subclasses fill the protected value field here.
   */
  public abstract void setValue(Object value);

  public abstract float getWidth();

  public abstract float getHeight();

}
