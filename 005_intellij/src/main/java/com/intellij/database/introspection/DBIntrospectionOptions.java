/*
 * Holds no settings; DEFAULT_OPTIONS is one shared instance that callers can pass wherever options
 * are required.
 */
package com.intellij.database.introspection;

public final class DBIntrospectionOptions {
  public static final DBIntrospectionOptions DEFAULT_OPTIONS = new DBIntrospectionOptions();
}
