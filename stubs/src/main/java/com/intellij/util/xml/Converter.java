// Host stand-in: converts the text of an XML value to an object and back.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public abstract class Converter<T> {
  @Nullable
  public abstract T fromString(@Nullable String s, ConvertContext context);

  @Nullable
  public abstract String toString(@Nullable T t, ConvertContext context);

  /** The message shown when the text does not convert. */
  @Nullable
  public String getErrorMessage(@Nullable String s, ConvertContext context) {
    return "Cannot convert " + s;
  }
}
