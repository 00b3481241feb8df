// Host stand-in: charset constants.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetToolkit {
  public static final String UTF8 = "UTF-8";
  public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

  /** What the bytes of a text look like. */
  public enum GuessedEncoding {SEVEN_BIT, VALID_UTF8, INVALID_UTF8, BINARY}

  private CharsetToolkit() {
  }

  /** The charset of the name; null for none or an unknown one. */
  @org.jetbrains.annotations.Nullable
  public static Charset forName(@org.jetbrains.annotations.Nullable String name) {
    try {
      return name == null ? null : Charset.forName(name.trim());
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
