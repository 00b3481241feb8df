/*
 * Models a primary or alternate key of a table. It holds ordered columns, a primary flag and an
 * optional reference to an underlying index from the same table. The primary flag drives identity,
 * the kind order prefix, the description and toString. The index reference is resolved on demand
 * for the description, the clustering check and the collected state.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmKey extends DbmConstraint implements BasicKey {
  @StateProperty
  public final ObjectRef<DbmKey, DbmIndex> myUnderlyingIndex;

  @StateProperty
  public boolean myPrimary;

  public DbmKey(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    myUnderlyingIndex = new ObjectRef<>(this, table.getIndices());
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomOrderedObjectsRef<>(this, table.columnResolver);
  }

  @Override
  @NotNull
  public final ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  protected char getConstraintKindOrderPrefix() {
    // '1' puts primary keys before alternate keys ('2') and foreign keys ('3').
    return myPrimary ? '1' : '2';
  }

  @NotNull
  @Override
  public String identity() {
    // A primary key is identified as "primary_key" whatever its columns; other keys are identified
    // by their column list.
    if (myPrimary) return "primary_key";
    return "key(" + myColumns.toString() + ")";
  }

  @Override
  @NotNull
  public String description(boolean full) {
    StringBuilder b = new StringBuilder(80);
    // For example, an alternate key on columns [a, b] with no index gives "AK (a, b)". With no
    // columns the text is "AK )".
    b.append(myPrimary ? "PK " : "AK ");
    List<String> list = myColumns.namesOrdered();
    for (int i = 0, n = list.size(); i < n; i++) {
      String item = list.get(i);
      b.append(i == 0 ? "(" : ", ").append(item);
    }
    b.append(')');
    DbmIndex underlyingIndex = getUnderlyingIndex();
    if (underlyingIndex != null) {
      b.append(" (underlying index ").append(underlyingIndex.identity(full)).append(')');
    }
    return b.toString();
  }

  @Nullable
  public DbmIndex getUnderlyingIndex() {
    return myUnderlyingIndex.resolveObject();
  }

  public void setUnderlyingIndex(@Nullable DbmIndex underlyingIndex) {
    // Only an index already in this key's table is accepted; any other throws. Null clears the
    // reference.
    if (underlyingIndex != null) {
      if (!table.getIndices().contains(underlyingIndex)) {
        throw new IllegalArgumentException("Alien index");
      }
      myUnderlyingIndex.set(underlyingIndex);
    }
    else {
      myUnderlyingIndex.clearState();
    }
  }

  public boolean isClustering() {
    DbmIndex index = myUnderlyingIndex.resolveObject();
    // Delegated to the underlying index; false when no index resolves.
    return index != null && index.isClustering();
  }

  @Override
  public boolean isPrimary() {
    return myPrimary;
  }

  public void setPrimary(boolean primary) {
    if (myPrimary == primary) return;
    modifying();
    myPrimary = primary;
  }

  public boolean isIndexCustomized() {
    return false;
  }

  @NotNull
  public List<String> listColumnNames() {
    return myColumns.namesOrdered();
  }

  public boolean isExactlyByColumns(String... names) {
    // The match depends on order. An empty name list never matches, the counts must agree, and
    // then each position is compared with StringUtil.equals. For example, key (a, b) matches ("a",
    // "b") but not ("b", "a").
    int colCount = names.length;
    if (colCount == 0) {
      return false;
    }
    List<String> keyColumnNames = myColumns.namesOrdered();
    if (keyColumnNames.size() != colCount) {
      return false;
    }
    for (int i = 0; i < colCount; i++) {
      String colName = names[i];
      if (!StringUtil.equals(keyColumnNames.get(i), colName)) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean shallow) {
    super.collectState(stateBuilder, shallow);
    // The index identity is recorded only when the index resolves, while the primary flag is
    // recorded every time.
    DbmIndex index = myUnderlyingIndex.resolveObject();
    if (index != null) {
      putState(stateBuilder, "index", index.identity());
    }
    putState(stateBuilder, "primary", myPrimary);
  }

  @Override
  public String toString() {
    return super.toString() + (myPrimary ? ": [PK] " : ": [AK] ") + myColumns.toString();
  }
}
