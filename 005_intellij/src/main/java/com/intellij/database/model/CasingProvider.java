package com.intellij.database.model;

import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the letter case rules of the names of a kind of object, in a context.
 */
public interface CasingProvider {
  @NotNull
  Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
