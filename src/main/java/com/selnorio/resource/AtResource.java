/*
 * Loads the named bundle for the given locale once, in the constructor, and looks texts up by key.
 * An unknown key makes getString throw MissingResourceException.
 */
package com.selnorio.resource;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of one resource bundle in one locale.
 */
public class AtResource implements Serializable
{
  private transient ResourceBundle bundle;

  public AtResource(Locale locale, String bundleName)
  {
    bundle = ResourceBundle.getBundle(bundleName, locale);
  }

  public String getText(String key)
  {
    return bundle.getString(key);
  }
}
