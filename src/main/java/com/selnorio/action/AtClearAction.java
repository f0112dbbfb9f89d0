/*
 * Clears the bound text component when the action fires, by selecting all of its text and
 * replacing the selection with an empty string; the name, tooltip and help text come from resource
 * keys.
 */
package com.selnorio.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.JTextComponent;

/**
 * AtClearAction is a default clear action that clears a JTextComponent.
 */
public class AtClearAction extends AtBaseAction
{
  protected JTextComponent ui = null;

  public AtClearAction(JTextComponent txt)
  {
    super("clearAction_NAME");
    this.ui = txt;

    putValue(Action.SHORT_DESCRIPTION, resource.getText("clearAction_TOOLTIP"));
    putValue(Action.LONG_DESCRIPTION,  resource.getText("clearAction_CONTEXT_HELP"));
  }

  public void actionPerformed(ActionEvent evt)
  {
    ui.selectAll();
    ui.replaceSelection("");
  }
}
