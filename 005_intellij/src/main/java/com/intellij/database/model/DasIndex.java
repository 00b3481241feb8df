package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public interface DasIndex extends DasObject {
  @Nullable
  DasTable getTable();

  MultiRef<? extends DasTypedObject> getColumnsRef();

  boolean isUnique();

  /** The order of the values of one column in the index. */
  enum Sorting {
    NONE, ASCENDING, DESCENDING
  }
}
