/*
 * Identified Postgres schema type whose getKind defaults to ObjectKind.SCHEMA; PostgresLikeTable
 * and PostgresSequence narrow getSchema to it.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicSchema;

import org.jetbrains.annotations.NotNull;

public interface PostgresSchema extends BasicSchema, BasicIdentifiedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }
}
