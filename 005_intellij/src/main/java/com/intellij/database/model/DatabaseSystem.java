package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database system as the IDE knows it: a data source, with its identity and its model. Its children are the
 * model's top-level objects.
 */
public interface DatabaseSystem extends DasObject {
  @NotNull
  String getUniqueId();

  @Nullable
  DasModel getModel();
}
