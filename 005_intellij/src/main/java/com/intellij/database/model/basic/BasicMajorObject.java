/*
 * The schema of a top-level object is its direct database parent, which the assertion requires to
 * be a schema. No parent gives null.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

public interface BasicMajorObject extends BasicSchemaObject {
  @Override
  default @Nullable BasicSchema getSchema() {
    BasicElement parent = getDbParent();
    if (parent == null) return null;
    assert parent instanceof BasicSchema;
    return ((BasicSchema)parent);
  }
}
