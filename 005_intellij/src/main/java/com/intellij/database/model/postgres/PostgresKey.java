/*
 * Postgres key constraint type joining PostgresConstraint and BasicKey; getKind defaults to
 * ObjectKind.KEY unless an implementation overrides it.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;

import org.jetbrains.annotations.NotNull;

public interface PostgresKey extends PostgresConstraint, BasicKey {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }
}
