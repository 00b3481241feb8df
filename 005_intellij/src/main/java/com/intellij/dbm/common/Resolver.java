package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds a model object by a path of names, with optional arguments for overloaded objects.
 */
public interface Resolver<T> {
  @Nullable
  T resolve(@NotNull RelativeReference reference);

  @Nullable
  T resolve(@NotNull String... path);

  @Nullable
  T resolve2(@NotNull String[] path, @Nullable String[] args);

  abstract class Base<T> implements Resolver<T> {
    @Nullable
    @Override
    public T resolve(@NotNull String... path) {
      return resolve2(path, null);
    }
  }
}
