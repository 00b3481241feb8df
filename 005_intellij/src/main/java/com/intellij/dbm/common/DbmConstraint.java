/*
 * Base for table constraints. It keeps a reference to columns, resolved by name through the
 * table's column resolver, along with the deferrable and initially-deferred flags. Subclasses give
 * the kind and a one-character prefix. Display order and recorded state are built from the
 * columns, the flags and the name.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicModConstraint;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A constraint of a table on some of its columns: a key, a foreign key or a check.
 */
public abstract class DbmConstraint extends DbmTableElement implements BasicConstraint, BasicModConstraint {
  @StateProperty public final DomObjectsRef<DbmLikeColumn> myColumns;
  @StateProperty public boolean myDeferrable;
  @StateProperty public boolean myInitiallyDeferred;

  protected DbmConstraint(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    // createColumnsRef can be overridden and runs inside this constructor, before the subclass's
    // own fields are set. An override may therefore rely only on its table argument.
    myColumns = createColumnsRef(table);
  }

  /**
   * By default the columns form a set; keys and foreign keys keep their order.
   */
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomEnsembleObjectsRef<>(this, table.columnResolver);
  }

  /**
   * The first character of the display order, which sorts constraints by their kind.
   */
  protected abstract char getConstraintKindOrderPrefix();

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    // The String operand makes + concatenate the char instead of adding its code. An unnamed
    // constraint's order ends with '|', because getNameOrEmpty is used.
    return getConstraintKindOrderPrefix() + myColumns.toString() + '|' + getNameOrEmpty();
  }

  @NotNull
  @Override
  public DbmLikeTable getTable() {
    return table;
  }

  @NotNull
  @Override
  public DomObjectsRef<DbmLikeColumn> getColumnsRef() {
    return myColumns;
  }

  @NotNull
  @Override
  public List<String> getColNames() {
    // Names come back in the reference's order, not resolved column objects.
    return myColumns.namesOrdered();
  }

  public void addColumn(@NotNull String columnName) {
    myColumns.add(columnName);
  }

  public void setColumnNames(@NotNull String... columnNames) {
    myColumns.setNames(columnNames);
  }

  public void setColumnNames(@NotNull Collection<String> columnNames) {
    myColumns.setNames(columnNames);
  }

  @Override
  public boolean isDeferrable() {
    return myDeferrable;
  }

  public void setDeferrable(boolean deferrable) {
    // An unchanged flag returns before modifying(), so only real changes are reported.
    if (myDeferrable == deferrable) return;
    modifying();
    myDeferrable = deferrable;
  }

  @Override
  public boolean isInitiallyDeferred() {
    return myInitiallyDeferred;
  }

  public void setInitiallyDeferred(boolean initiallyDeferred) {
    if (myInitiallyDeferred == initiallyDeferred) return;
    // As with deferrable, modifying() is called before the field is written.
    modifying();
    myInitiallyDeferred = initiallyDeferred;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // Columns are recorded as their ordered names, then both flags follow.
    putState(stateBuilder, "columns", myColumns.namesOrdered());
    putState(stateBuilder, "deferrable", myDeferrable);
    putState(stateBuilder, "initially_deferred", myInitiallyDeferred);
  }
}
