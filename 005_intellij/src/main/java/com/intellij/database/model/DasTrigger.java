/*
 * A trigger in the model; its table may be null.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public interface DasTrigger extends DasObject {
  @Nullable
  DasTable getTable();
}
