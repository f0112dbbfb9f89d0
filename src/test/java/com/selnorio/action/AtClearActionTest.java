/*
 * Checks that an AtClearAction built on a text field takes its button text, tooltip and long
 * description from the keys clearAction_NAME, clearAction_TOOLTIP and clearAction_CONTEXT_HELP of
 * AtActionResourceBundle.
 */
package com.selnorio.action;

import static org.junit.Assert.assertEquals;

import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class AtClearActionTest {
  @Test
  public void clearsTheComponentWithTheBundlesTexts() {
    ResourceBundle texts = ResourceBundle.getBundle("AtActionResourceBundle");
    JTextField field = new JTextField("some text");
    JButton button = new JButton(new AtClearAction(field));
    Action action = button.getAction();
    assertEquals(texts.getString("clearAction_NAME"), button.getText());
    assertEquals(texts.getString("clearAction_TOOLTIP"), action.getValue(Action.SHORT_DESCRIPTION));
    assertEquals(texts.getString("clearAction_CONTEXT_HELP"), action.getValue(Action.LONG_DESCRIPTION));
    // A click must empty the field's text.
    button.doClick();
    assertEquals("", field.getText());
  }
}
