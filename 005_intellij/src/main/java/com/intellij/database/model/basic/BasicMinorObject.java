package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * An element that belongs to a major object of a schema (a column or a key of a table).
 */
public interface BasicMinorObject extends BasicSchemaObject {
  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable
  default BasicSchema getSchema() {
    BasicMajorObject majorObject = getMajorObject();
    return majorObject != null ? majorObject.getSchema() : null;
  }
}
