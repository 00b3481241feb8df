package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that holds values of a data type: a column, an argument.
 */
public interface DasTypedObject extends DasObject {
  @NotNull
  DataType getDataType();

  boolean isNotNull();

  @Nullable
  String getDefault();

  /** The user-defined type of the object's data type, or null when it has none. */
  @Nullable
  DasUserDefinedType getCustomType();
}
