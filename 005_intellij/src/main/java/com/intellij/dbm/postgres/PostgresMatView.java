/*
 * Models a materialized view that owns a family of rules of kind RULE in addition to the inherited
 * families. It exposes its inherited triggers typed as PostgresTrigger.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmMatView;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A materialized view of a server of the POSTGRES kind, with its indices, keys, rules and triggers.
 */
public class PostgresMatView extends DbmMatView implements PostgresLikeTable {
  private final Family<PostgresRule> myRules = Family.of(this, ObjectKind.RULE);

  public PostgresMatView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // myRules is declared in this class, so it must be listed here next to the inherited families;
    // rules come between checks and triggers.
    assignFamilies(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myRules, myTriggers);
  }

  @NotNull
  @Override
  public Family<PostgresRule> getRules() {
    return myRules;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Family<PostgresTrigger> getTriggers() {
    // The raw cast only retypes the inherited family; no element is checked.
    return (Family)super.getTriggers();
  }
}
