/*
 * The abstract base for stored operators in a schema. It fixes the kind to operator and leaves the
 * overloading methods, which tell operators of one name apart by argument types, to subclasses.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stored operator.
 */
public abstract class DbmOperator extends DbmMajor implements DbmOverloadable {
  protected DbmOperator(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.OPERATOR;
  }
}
