/*
 * Holds text-trimming helpers for serialized values and the name of the root node of a database
 * model document.
 */
package com.intellij.dbm.serialization;

import org.jetbrains.annotations.Contract;

abstract class DbmSerializationUtil {
  static final String DATABASE_MODEL_ROOT_NODE_NAME = "database-model";

  @Contract("null -> null")
  static String normalize(String string) {
    if (string == null) return null;
    // Only trailing whitespace is cut, so "  " becomes null, while "a \n" comes back unchanged
    // because the scan stops at the line feed.
    String str = safeRTrim(string);
    return str.length() == 0 ? null : str;
  }

  /**
   * Removes trailing whitespace, but stops at a line feed.
   */
  @Contract("null -> null; !null -> !null")
  static String safeRTrim(String string) {
    if (string == null) return null;
    int n = string.length();
    int p = n;
    while (p > 0) {
      char c = string.charAt(p - 1);
      if (Character.isWhitespace(c) && c != '\n') p--;
      else break;
    }
    return p == n ? string : string.substring(0, p);
  }
}
