package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * A constraint of a table over some of its columns.
 */
public interface DasConstraint extends DasObject {
  @Nullable
  DasTable getTable();

  MultiRef<? extends DasTypedObject> getColumnsRef();
}
