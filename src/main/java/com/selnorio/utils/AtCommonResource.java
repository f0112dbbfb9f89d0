/*
 * Loads AtMessageResourceBundle once, for the default locale at the time the class is first used,
 * and shares it as a constant.
 */
package com.selnorio.utils;

import com.selnorio.resource.AtResource;

import java.util.Locale;

/**
 * The library's messages, loaded once for the default locale.
 */
public class AtCommonResource
{
  public static final AtResource MESSAGE_RESOURCE = new AtResource(Locale.getDefault(),
      "AtMessageResourceBundle");
}
