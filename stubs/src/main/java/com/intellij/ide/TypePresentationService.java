// Host stand-in: the names and icons of types: a type's name is its class name split into words (ViewState gives
// "View State"); the stand-in has no type icons.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class TypePresentationService {
  private static final TypePresentationService INSTANCE = new TypePresentationService();

  @NotNull
  public static TypePresentationService getService() {
    return INSTANCE;
  }

  @NotNull
  public static String getDefaultTypeName(@NotNull Class<?> aClass) {
    String name = aClass.getSimpleName();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (Character.isUpperCase(c) && i > 0) result.append(' ');
      result.append(c);
    }
    return result.toString();
  }

  @Nullable
  public Icon getTypeIcon(@Nullable Class<?> aClass) {
    return null;
  }
}
