package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/**
 * An element that lies in a schema.
 */
public interface BasicSchemaObject extends BasicElement {
  @Nullable BasicSchema getSchema();
}
