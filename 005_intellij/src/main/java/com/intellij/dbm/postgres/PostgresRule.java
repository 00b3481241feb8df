/*
 * Models a rule as a DbmTrigger of kind RULE with an optional fire mode. The mode is saved as
 * state only when set, and the inherited trigger description is relabelled as a rule.
 */
package com.intellij.dbm.postgres;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A rewrite rule of a table or a view: like a trigger, fired by events, either instead of or also with them.
 */
public class PostgresRule extends DbmTrigger {
  @StateProperty @Nullable public PostgresTriggerFireMode myFireMode;

  public PostgresRule(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.RULE;
  }

  @Nullable
  public PostgresTriggerFireMode getFireMode() {
    return myFireMode;
  }

  public void setFireMode(@Nullable PostgresTriggerFireMode fireMode) {
    // Returns early on an equal mode, so modifying() runs only on a real change.
    if (myFireMode == fireMode) return;
    modifying();
    myFireMode = fireMode;
  }

  @NotNull
  @Override
  public String description(boolean useSurKeys) {
    // Cuts as many leading characters as "trigger " has (eight) and prefixes "rule ", so "trigger
    // r on t" becomes "rule r on t".
    return "rule " + super.description(useSurKeys).substring("trigger ".length());
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // A null mode is left out of the state; otherwise the enum constant's name is stored under
    // fire_mode.
    if (myFireMode != null) putState(stateBuilder, "fire_mode", myFireMode.name());
  }
}
