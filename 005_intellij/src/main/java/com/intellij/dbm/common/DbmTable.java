/*
 * Models a table with a storage organization and a temporary flag. Both setters skip unchanged
 * values before calling modifying(). The flag also drives the description text and is always
 * written into the collected state.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model object: table.
 */
public class DbmTable extends DbmLikeTable {
  @StateProperty public TableOrganization myOrganization;
  @StateProperty public boolean myTemporary;

  public DbmTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public final ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @NotNull
  @Override
  public String description(boolean fully) {
    return myTemporary ? "temporary table" : "table";
  }

  public TableOrganization getOrganization() {
    return myOrganization;
  }

  public void setOrganization(TableOrganization organization) {
    if (myOrganization == organization) return;
    modifying();
    myOrganization = organization;
  }

  @Override
  public boolean isTemporary() {
    return myTemporary;
  }

  public void setTemporary(boolean temporary) {
    if (myTemporary == temporary) return;
    modifying();
    myTemporary = temporary;
  }

  /**
   * Returns the first key in getKeys() order whose isExactlyByColumns accepts the names. Calling
   * it with no names returns null without looking at any key.
   */
  public @Nullable DbmKey getKeyByColumns(String... names) {
    final int n = names.length;
    if (n == 0) return null;
    for (DbmKey key : getKeys()) {
      if (key.isExactlyByColumns(names)) return key;
    }
    return null;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean full) {
    // The superclass state goes in first, then this table's entries. "temporary" is always added,
    // while "organization" is added only when one is set, using its enum name.
    super.collectState(stateBuilder, full);
    putState(stateBuilder, "temporary", myTemporary);
    if (myOrganization != null)
      putState(stateBuilder, "organization", myOrganization.name());
  }
}
