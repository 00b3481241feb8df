// Host stand-in: XML name helpers.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;

public class XmlUtil {
  /** The URIs of the core tag library of the standard tag libraries, old and new. */
  public static final String[] JSTL_CORE_URIS = {"http://java.sun.com/jstl/core", "http://java.sun.com/jsp/jstl/core"};

  /** Whether the text holds characters that XML text must escape (&lt; or &amp;). */
  public static boolean toCode(@NotNull String text) {
    return text.indexOf('<') >= 0 || text.indexOf('&') >= 0;
  }

  /** The prefix of a qualified name ("th" for "th:text"); "" when it has none. */
  @NotNull
  public static String findPrefixByQualifiedName(@NotNull String name) {
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }
}
