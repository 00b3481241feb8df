// Host stand-in: the values of a bean's properties as its configuration sets them. The stand-in host reads no
// bean configuration, so a bean's properties have no configured value.
package com.intellij.spring.model.utils;

import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public class SpringPropertyUtils {
  @Nullable
  public static String getPropertyStringValue(@NotNull CommonSpringBean bean, @NotNull String propertyName) {
    return null;
  }

  @NotNull
  public static List<String> getArrayPropertyStringValues(@NotNull CommonSpringBean bean, @NotNull String propertyName) {
    return Collections.emptyList();
  }
}
