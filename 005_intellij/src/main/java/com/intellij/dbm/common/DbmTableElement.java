/*
 * The base for objects inside a table or view. Each one keeps its owning table and answers its
 * parent, major object, schema and table name by delegating to that table.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicMinorObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of a table or a view: a column, an index, a constraint, a trigger...
 */
public abstract class DbmTableElement extends DbmObject implements DbmInnerElement, BasicMinorObject {
  @NotNull
  public final DbmLikeTable table;

  protected DbmTableElement(@NotNull DbmLikeTable table, @Nullable String name) {
    // The element takes the model of its table, so an element and its table share one model.
    super(table.model, name);
    this.table = table;
  }

  @NotNull
  @Override
  public DbmObject getDbParent() {
    return table;
  }

  @NotNull
  @Override
  public DbmMajor getMajorObject() {
    return table;
  }

  @NotNull
  @Override
  public DbmSchema getSchema() {
    return table.getSchema();
  }

  /**
   * Returns the same table as the field, getDbParent and getMajorObject.
   */
  @NotNull
  public DbmLikeTable getTable_2() {
    return table;
  }

  @NotNull
  public String getTableName() {
    return table.getName();
  }
}
