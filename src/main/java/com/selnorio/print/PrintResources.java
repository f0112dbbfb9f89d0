/*
 * Localized print texts loaded from AtPrintResourceBundle for the default locale.
 */
package com.selnorio.print;

import com.selnorio.resource.AtResource;

import java.util.Locale;

public class PrintResources {
  public static final AtResource resources = new AtResource(Locale.getDefault(),
      "AtPrintResourceBundle");
}
