// Host stand-in: XML name helpers.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;

public class XmlUtil {
  /** The prefix of a qualified name ("th" for "th:text"); "" when it has none. */
  @NotNull
  public static String findPrefixByQualifiedName(@NotNull String name) {
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }
}
