/*
 * Index model object. It keeps an ordered column reference resolved through the table's column
 * resolver, and a separate name set for descending columns. addColumn fills both in step and
 * clearColumnsList empties both, so the two must be changed together. The description, display
 * order and recorded state are all built from these plus the unique, clustering and tablespace
 * values.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIndex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * An index of a table: its columns in order, the descending ones among them, uniqueness and clustering.
 */
public class DbmIndex extends DbmTableElement implements BasicIndex {
  @StateProperty public final DomObjectsRef<DbmLikeColumn> myColumns;
  /**
   * Descending columns are kept by name, apart from the ordered list. The description checks each
   * listed name against this set.
   */
  @StateProperty public final NameSet myReverseColumns = new NameSet();
  @StateProperty public boolean myUnique;
  @StateProperty public boolean myClustering;
  @StateProperty @Nullable public String myTablespaceName;

  public DbmIndex(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    // An ordered reference, because the position of a column within an index matters.
    myColumns = new DomOrderedObjectsRef<>(this, table.columnResolver);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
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
    return myColumns.namesOrdered();
  }

  @NotNull
  @Override
  public Set<String> getReverseColNames() {
    return myReverseColumns.get();
  }

  public void addColumn(@NotNull String columnName, @NotNull DasIndex.Sorting sorting) {
    myColumns.add(columnName);
    // Only DESCENDING marks a column as reversed; any other sorting just appends it.
    if (sorting == DasIndex.Sorting.DESCENDING) myReverseColumns.add(columnName);
  }

  public void clearColumnsList() {
    // Both are cleared so that no descending mark is left for a column that is no longer listed.
    myColumns.clearState();
    myReverseColumns.clearState();
  }

  @Override
  public boolean isUnique() {
    return myUnique;
  }

  public void setUnique(boolean unique) {
    // An unchanged value returns before modifying().
    if (myUnique == unique) return;
    modifying();
    myUnique = unique;
  }

  public boolean isClustering() {
    return myClustering;
  }

  public void setClustering(boolean clustering) {
    if (myClustering == clustering) return;
    modifying();
    myClustering = clustering;
  }

  @Nullable
  public String getTablespaceName() {
    return myTablespaceName;
  }

  public void setTablespaceName(@Nullable String tablespaceName) {
    if (Strings.eq(myTablespaceName, tablespaceName)) return;
    modifying();
    myTablespaceName = tablespaceName;
  }

  @NotNull
  @Override
  public String calculateDisplayOrder() {
    // The leading "I" comes before the column text and the name. For an index named ix_a it reads
    // "I", then the columns, then "|ix_a".
    return "I" + myColumns + '|' + getNameOrEmpty();
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    StringBuilder b = new StringBuilder(60);
    // For example, a unique index on a then b, with b descending, is described as "unique index
    // (a, b desc)".
    b.append(myUnique ? "unique index (" : "index (");
    List<String> names = myColumns.namesOrdered();
    Set<String> reverse = myReverseColumns.get();
    for (int i = 0, n = names.size(); i < n; i++) {
      if (i > 0) b.append(", ");
      b.append(names.get(i));
      // The set is only consulted for listed names, so a descending mark on a column missing from
      // the list never shows.
      if (reverse.contains(names.get(i))) b.append(" desc");
    }
    return b.append(')').toString();
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "columns", myColumns.namesOrdered());
    // Reverse columns are recorded as the name set itself, apart from the ordered column list.
    putState(stateBuilder, "reverse_columns", myReverseColumns.get());
    putState(stateBuilder, "unique", myUnique);
    putState(stateBuilder, "clustering", myClustering);
    putState(stateBuilder, "tablespace_name", myTablespaceName);
  }
}
