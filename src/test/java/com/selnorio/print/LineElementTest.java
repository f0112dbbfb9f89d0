/*
 * Checks that a LineElement built for a newline over a text area is exactly one unit wide and one
 * line of that area's font high.
 */
package com.selnorio.print;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextArea;

import org.junit.Test;

public class LineElementTest {
  @Test
  public void aLineIsOneWideAndOneLineOfItsComponentsFontHigh() {
    JTextArea area = new JTextArea("text");
    LineElement line = new LineElement("\n", 3, area, null);
    assertEquals(1, line.getWidth(), 0);
    assertEquals(area.getFontMetrics(area.getFont()).getHeight(), line.getHeight(), 0);
  }
}
