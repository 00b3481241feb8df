/*
 * Shared contract for dialect items: a required name plus an optional implementing class name.
 */
package com.intellij.thymeleaf.dialects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThymeleafDialectItem {
  @NotNull String getName();
  @Nullable String getClassName();
}
