package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public interface DasColumn extends DasTypedObject, DasPositioned {
  @Nullable
  DasTable getTable();

  /**
   * What a column takes part in, as {@link DasTable#getColumnAttrs} tells.
   */
  enum Attribute {
    PRIMARY_KEY, FOREIGN_KEY, INDEX, AUTO_GENERATED, VERSION
  }
}
