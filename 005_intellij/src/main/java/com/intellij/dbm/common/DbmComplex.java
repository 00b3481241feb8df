package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema object made of inner objects, like a package with its routines and variables.
 */
public class DbmComplex extends DbmMajor {
  public DbmComplex(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.PACKAGE;
  }
}
