/*
 * Sends messages to standard error and prints throwables' stack traces, but only when the flag is
 * on. The flag is read once, when the class loads, so setting the property later has no effect.
 */
package com.selnorio.utils;

/**
 * Diagnostics for the library's own debugging. Quiet unless the system property
 * "selnorio.debug" is true.
 */
public final class AtDebug
{
  private static final boolean enabled = Boolean.getBoolean("selnorio.debug");

  public static void debug(String s)
  {
    if (enabled) System.err.println(s);
  }

  public static void debug(Throwable t)
  {
    if (enabled) t.printStackTrace();
  }
}
