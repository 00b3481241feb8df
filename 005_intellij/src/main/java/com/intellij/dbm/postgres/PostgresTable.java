/*
 * Models a Postgres table: it adds a rule family to the common table families, narrows triggers to
 * the Postgres trigger type, and keeps a with-OIDs flag whose setter calls modifying() only on a
 * real change.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresTable extends DbmTable implements PostgresLikeTable {
  public PostgresTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // The rule family is a field initializer, so it already exists when this constructor body
    // registers it with the inherited families.
    assignFamilies(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myRules, myTriggers);
  }

  private final Family<PostgresRule> myRules = Family.of(this, ObjectKind.RULE);

  @NotNull
  @Override
  public Family<PostgresRule> getRules() {
    return myRules;
  }

  @NotNull
  @Override
  public Family<PostgresTrigger> getTriggers() {
    // The raw cast relies on the trigger family holding PostgresTrigger objects, which the meta
    // model's TRIGGER entry provides.
    return (Family)super.getTriggers();
  }

  public boolean isWithOids() {
    return myWithOids;
  }

  public void setWithOids(boolean withOids) {
    if (myWithOids == withOids) return;
    modifying();
    myWithOids = withOids;
  }

  @StateProperty
  public boolean myWithOids;
}
