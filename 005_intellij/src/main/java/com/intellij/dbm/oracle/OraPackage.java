package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A package: a specification with inner routines, and a body.
 */
public class OraPackage extends OraModule {
  public OraPackage(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.PACKAGE;
  }
}
