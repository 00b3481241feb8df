/*
 * Models a view that owns a family of rules of kind RULE alongside the inherited families. It
 * exposes its inherited triggers typed as PostgresTrigger.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view of a server of the POSTGRES kind, with its rules and triggers.
 */
public class PostgresView extends DbmView implements PostgresLikeTable {
  private final Family<PostgresRule> myRules = Family.of(this, ObjectKind.RULE);

  public PostgresView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // myRules is declared here, so it has to be listed with the inherited families; rules sit
    // between checks and triggers.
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
    // The raw cast only retypes the inherited trigger family and checks none of its elements.
    return (Family)super.getTriggers();
  }
}
