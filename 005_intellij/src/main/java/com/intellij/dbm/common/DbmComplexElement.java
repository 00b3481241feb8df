/*
 * Base for objects inside a DbmComplex. Each one shares the complex's model and reports the
 * complex as both its parent and its major object. Its schema is the complex's schema.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An inner object of a {@link DbmComplex}.
 */
public abstract class DbmComplexElement extends DbmObject implements DbmInnerElement {
  @NotNull
  private final DbmComplex myComplex;

  protected DbmComplexElement(@NotNull DbmComplex complex, @Nullable String name) {
    super(complex.model, name);
    myComplex = complex;
  }

  @NotNull
  @Override
  public DbmComplex getDbParent() {
    return myComplex;
  }

  @NotNull
  @Override
  public DbmMajor getMajorObject() {
    return myComplex;
  }

  @NotNull
  @Override
  public DbmSchema getSchema() {
    return myComplex.getSchema();
  }
}
