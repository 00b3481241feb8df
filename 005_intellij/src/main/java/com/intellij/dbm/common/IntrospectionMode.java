/*
 * Three introspection modes, each with a short code and exactly one of the full, increment and
 * fragment flags set.
 */
package com.intellij.dbm.common;

public enum IntrospectionMode {
  FULL("FULL", true, false, false),
  INCREMENT("INC", false, true, false),
  FRAGMENT("FRAG", false, false, true);

  public final String code;

  public final boolean full;
  public final boolean increment;
  public final boolean fragment;

  private IntrospectionMode(String code, boolean full, boolean increment, boolean fragment) {
    this.code = code;
    this.full = full;
    this.increment = increment;
    this.fragment = fragment;
  }
}
