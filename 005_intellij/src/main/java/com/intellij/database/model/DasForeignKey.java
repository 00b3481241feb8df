package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public interface DasForeignKey extends DasConstraint {
  @Nullable
  String getRefTableName();

  @Nullable
  DasTable getRefTable();

  MultiRef<? extends DasTypedObject> getRefColumns();

  @Nullable
  String getRefTableSchema();

  @Nullable
  String getRefTableCatalog();

  RuleAction getUpdateRule();

  RuleAction getDeleteRule();

  Deferrability getDeferrability();

  /** What happens to the referencing rows when the referenced row is updated or deleted. */
  enum RuleAction {
    CASCADE, RESTRICT, SET_NULL, NO_ACTION, SET_DEFAULT
  }

  enum Deferrability {
    INITIALLY_DEFERRED, INITIALLY_IMMEDIATE, NOT_DEFERRABLE
  }
}
