/*
 * Models a foreign key on a table as a reference to a target key, plus rules for update and delete
 * cascades. The reference is resolved through the key resolver of the owning table's schema. The
 * referenced table, name, schema, catalog and columns are all worked out on each call by resolving
 * that reference. So they give null, or an empty ref, while it cannot be resolved. Setters skip
 * unchanged values and call modifying() before writing. Cascade rules left at restrict are omitted
 * from both the description and the collected state.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmForeignKey extends DbmConstraint implements BasicForeignKey {
  /**
   * Bound in the constructor to the key resolver of the table's schema; getters re-resolve it on
   * every call.
   */
  @StateProperty public final ObjectRef<DbmForeignKey, DbmKey> refKey;

  /**
   * Restrict is the default, and description and collectState treat it as "nothing to show".
   */
  @StateProperty public CascadeRule myCascadeUpdateRule = CascadeRule.restrict;
  @StateProperty public CascadeRule myCascadeDeleteRule = CascadeRule.restrict;

  public DbmForeignKey(@NotNull DbmTable table, @Nullable String name) {
    super(table, name);
    refKey = new ObjectRef<>(this, table.getSchema().keyResolver());
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomOrderedObjectsRef<>(this, table.columnResolver);
  }

  @Override
  @NotNull
  public DbmObject getDbParent() {
    return table;
  }

  @Override
  @NotNull
  public final ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Override
  @NotNull
  public String description(boolean full) {
    StringBuilder b = new StringBuilder(80);
    // Builds text such as "(a, b) --> T (id) d:R", where T is the referenced table identity and R
    // a non-restrict delete rule. It lists the local columns in order, then the table identity or
    // "?" when unresolved, then the key columns only when the key resolves. With no local columns
    // the text starts with a bare ")".
    List<String> list = myColumns.namesOrdered();
    for (int i = 0, n = list.size(); i < n; i++) {
      String item = list.get(i);
      b.append(i == 0 ? "(" : ", ").append(item);
    }
    b.append(") --> ");
    DbmLikeTable refTable = getRefTable();
    if (refTable != null) {
      b.append(refTable.identity(full));
    }
    else {
      b.append("?");
    }
    DbmKey refKey = getRefKeyObject();
    if (refKey != null) {
      b.append(' ');
      List<String> refKeyColumns = refKey.myColumns.namesOrdered();
      for (int i = 0, n = refKeyColumns.size(); i < n; i++) {
        String item = refKeyColumns.get(i);
        b.append(i == 0 ? "(" : ", ").append(item);
      }
      b.append(')');
    }
    if (myCascadeUpdateRule != CascadeRule.restrict) {
      b.append(" u:").append(myCascadeUpdateRule);
    }
    if (myCascadeDeleteRule != CascadeRule.restrict) {
      b.append(" d:").append(myCascadeDeleteRule);
    }
    return b.toString();
  }

  @Override
  protected char getConstraintKindOrderPrefix() {
    // Keys return '1' for primary and '2' for alternate, so foreign keys sort after both kinds of
    // key.
    return '3';
  }

  public void resolve() {
    // Triggers resolution of the reference; the result is discarded here.
    refKey.resolveObject();
  }

  @NotNull
  public CascadeRule getCascadeUpdateRule() {
    return myCascadeUpdateRule;
  }

  public void setCascadeUpdateRule(@NotNull CascadeRule cascadeUpdateRule) {
    // An unchanged rule returns early, so modifying() runs only for real changes.
    if (myCascadeUpdateRule == cascadeUpdateRule) return;
    modifying();
    myCascadeUpdateRule = cascadeUpdateRule;
  }

  @NotNull
  public CascadeRule getCascadeDeleteRule() {
    return myCascadeDeleteRule;
  }

  public void setCascadeDeleteRule(@NotNull CascadeRule cascadeDeleteRule) {
    if (myCascadeDeleteRule == cascadeDeleteRule) return;
    modifying();
    myCascadeDeleteRule = cascadeDeleteRule;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean shallow) {
    super.collectState(stateBuilder, shallow);
    // ref-identity is put on every call; cascade entries are added only when a rule differs from
    // restrict.
    putState(stateBuilder, "ref-identity", getRefIdentity());
    if (myCascadeUpdateRule != CascadeRule.restrict) {
      putState(stateBuilder, "cascade_update", myCascadeUpdateRule.name());
    }
    if (myCascadeDeleteRule != CascadeRule.restrict) {
      putState(stateBuilder, "cascade_delete", myCascadeDeleteRule.name());
    }
  }

  @Nullable
  public DbmKey getRefKeyObject() {
    return refKey.resolveObject();
  }

  @Override
  @Nullable
  public DbmLikeTable getRefTable() {
    // The table is taken from the resolved key, so an unresolved reference yields null rather than
    // a lookup by name.
    DbmKey rKey = refKey.resolveObject();
    return rKey != null ? rKey.table : null;
  }

  @Override
  @Nullable
  public String getRefTableName() {
    DbmKey rKey = refKey.resolveObject();
    return rKey != null ? rKey.table.getName() : null;
  }

  @Override
  @Nullable
  public String getRefTableSchema() {
    DbmKey key = refKey.resolveObject();
    return key != null ? key.table.getSchema().getName() : null;
  }

  @Override
  public String getRefTableCatalog() {
    // refTable is null when the key does not resolve, and is handed to DasUtil.getCatalog as is.
    DbmLikeTable refTable = getRefTable();
    return DasUtil.getCatalog(refTable);
  }

  @NotNull
  @Override
  public MultiRef<? extends BasicColumn> getRefColumns() {
    DbmKey key = refKey.resolveObject();
    // An unresolved key yields an empty ref instead of null, which keeps the @NotNull contract.
    MultiRef<? extends BasicColumn> ref = key == null
                                              ? DasUtil.asRef(Collections.emptyList())
                                              : key.getColumnsRef();
    return ref;
  }

  @Nullable
  public String getRefIdentity() {
    // A resolved key supplies its table's path relative to this key's table, plus its column
    // names. Otherwise the path and arguments stored in the unresolved reference are used. For
    // example, path [s, t] with columns [id, code] gives "s.t(id.code)"; with no columns only
    // "s.t" is returned.
    DbmKey rKey = getRefKeyObject();
    String[] rPath, rSubItems;
    if (rKey != null) {
      rPath = rKey.getTable().getPathInContextOf(table);
      rSubItems = Iterables.toArray(rKey.myColumns.names(), String.class);
    }
    else {
      rPath = refKey.getPath();
      rSubItems = refKey.getArguments();
    }
    String rIdentity = StringUtil.join(rPath, ".");
    if (rSubItems != null && rSubItems.length > 0) {
      rIdentity += '(' + StringUtil.join(rSubItems, ".") + ')';
    }
    return rIdentity;
  }

  @Override
  public DasForeignKey.RuleAction getUpdateRule() {
    return myCascadeUpdateRule.action;
  }

  @Override
  public DasForeignKey.RuleAction getDeleteRule() {
    return myCascadeDeleteRule.action;
  }

  @Override
  public DasForeignKey.Deferrability getDeferrability() {
    // Deferrable keys map to initially deferred or initially immediate by isInitiallyDeferred; all
    // others are not deferrable.
    return isDeferrable()
           ? isInitiallyDeferred() ? DasForeignKey.Deferrability.INITIALLY_DEFERRED : DasForeignKey.Deferrability.INITIALLY_IMMEDIATE
           : DasForeignKey.Deferrability.NOT_DEFERRABLE;
  }

  @Override
  public String toString() {
    String str = getName();
    // The arrow part is appended only when the reference has a path string.
    String rId = refKey.getPathString();
    if (rId != null) {
      str += " -> " + rId;
    }
    return str;
  }
}
