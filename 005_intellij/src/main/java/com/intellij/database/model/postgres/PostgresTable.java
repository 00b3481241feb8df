/*
 * Postgres table: a PostgresLikeTable that is also a BasicTable, with getKind defaulting to
 * ObjectKind.TABLE and a never-null family of its PostgresRule objects.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.NamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;

public interface PostgresTable extends PostgresLikeTable, BasicTable {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @NotNull
  NamingIdentifyingFamily<? extends PostgresRule> getRules();
}
