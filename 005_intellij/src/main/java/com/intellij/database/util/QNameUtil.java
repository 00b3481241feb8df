package com.intellij.database.util;

import com.intellij.openapi.util.Condition;

/**
 * Helpers over the parts of qualified names.
 */
public final class QNameUtil {
  /** A part that is not empty. */
  public static final Condition<String> NOT_EMPTY = s -> s != null && !s.isEmpty();

  private QNameUtil() {
  }
}
