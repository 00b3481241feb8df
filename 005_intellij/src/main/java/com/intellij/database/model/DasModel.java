package com.intellij.database.model;

import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database model: its top-level objects and the letter case rules of its names.
 */
public interface DasModel extends CasingProvider {
  @NotNull
  JBIterable<? extends DasObject> getModelRoots();

  @NotNull
  JBIterable<? extends DasConstraint> getExportedKeys(DasTable table);

  /** Walks the model from its top-level objects down. */
  @NotNull
  JBTreeTraverser<DasObject> traverser();

  @Override
  @NotNull
  Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);

  /** The database or schema the connection works in, when the model knows it. */
  @Nullable
  default DasNamespace getCurrentRootNamespace() {
    return null;
  }
}
