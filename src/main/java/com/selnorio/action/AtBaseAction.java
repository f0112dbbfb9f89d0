/*
 * Gives every action its display name, looked up by key in the default locale's action bundle.
 * resource is set by a field initializer, so it exists before the constructor body calls putValue.
 */
package com.selnorio.action;

import com.selnorio.resource.AtResource;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Base of the library's actions: named from the actions' bundle, whose texts subclasses read
 * through resource.
 */
public abstract class AtBaseAction extends AbstractAction
{
  protected AtResource resource = new AtResource(Locale.getDefault(), "AtActionResourceBundle");

  public AtBaseAction(String nameKey)
  {
    putValue(Action.NAME, resource.getText(nameKey));
  }
}
