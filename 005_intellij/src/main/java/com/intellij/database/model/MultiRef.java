package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

/**
 * A reference to several objects by name (e.g. the columns of a key).
 */
public interface MultiRef<E> {
  Iterable<String> names();

  Iterable<? extends E> resolveObjects();

  int size();

  It<E> iterate();

  /**
   * Walks the names; resolve gives the object of the current name.
   */
  interface It<E> extends Iterator<String> {
    @Nullable
    E resolve();
  }
}
