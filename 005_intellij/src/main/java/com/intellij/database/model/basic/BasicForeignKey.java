/*
 * Resolves a foreign key's target step by step from stored names, in the order schema, table, then
 * key or columns. Each step returns null or an empty list as soon as a name is missing or a lookup
 * fails, and later steps inherit that result. The deprecated DasForeignKey accessors are derived
 * from these resolutions and from the deferrability flags.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.ListMultiRef;
import com.intellij.database.util.DasUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicForeignKey extends BasicConstraint, DasForeignKey {

  default @Nullable String getRefSchemaName() {
    return null;
  }

  /**
   * A null schema name means the referenced table is in this key's own schema. Otherwise the
   * schema is looked up by name as a sibling of the own schema. With no major object, or no own
   * schema when a name is given, the result is null.
   */
  default @Nullable BasicSchema getRefSchema() {
    @Nullable BasicMajorObject majorObject = getMajorObject();
    if (majorObject == null) return null;
    BasicSchema mySchema = majorObject.getSchema();
    String refSchemaName = getRefSchemaName();
    if (refSchemaName == null) return mySchema;
    return mySchema != null ? mySchema.getSibling(refSchemaName) : null;
  }

  @Override
  default @Nullable String getRefTableName() {
    return null;
  }

  @Override
  default @Nullable BasicLikeTable getRefTable() {
    // Returns null without resolving the schema when no table name is stored.
    String refTableName = getRefTableName();
    if (refTableName == null) return null;
    BasicSchema refSchema = getRefSchema();
    return refSchema != null ? refSchema.getLikeTable(refTableName) : null;
  }

  default @Nullable String getRefKeyName() {
    return null;
  }

  /**
   * Both a key name and a resolved table are needed. The key is then searched by name among the
   * table's KEY children.
   */
  default @Nullable BasicKey getRefKey() {
    String refKeyName = getRefKeyName();
    if (refKeyName == null) return null;
    BasicLikeTable refTable = getRefTable();
    if (refTable == null) return null;
    return refTable.findChild(ObjectKind.KEY, refKeyName, BasicKey.class);
  }

  default @NotNull List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * Looks up the stored column names in the referenced table's column family. The result is empty
   * when there are no names, no resolved table, or no column family.
   */
  default @NotNull List<? extends BasicColumn> getRefCols() {
    List<String> refColNames = getRefColNames();
    if (refColNames.isEmpty()) return Collections.emptyList();
    BasicLikeTable refTable = getRefTable();
    if (refTable == null) return Collections.emptyList();
    Family<? extends BasicElement> columns = refTable.familyOf(ObjectKind.COLUMN);
    if (columns == null) return Collections.emptyList();
    // The cast below needs the column family to be a NamingFamily, so that all names can be
    // resolved in one call.
    assert (columns instanceof NamingFamily);
    return ((NamingFamily)columns).get(refColNames);
  }

  /**
   * Both cascade rules default to restrict. The deprecated rule accessors below map each rule to a
   * RuleAction through its action field.
   */
  default @NotNull CascadeRule getOnUpdate() {
    return CascadeRule.restrict;
  }

  default @NotNull CascadeRule getOnDelete() {
    return CascadeRule.restrict;
  }

  @Override
  default @NotNull MultiRef<? extends BasicColumn> getRefColumns() {
    // Wraps the columns resolved at call time, so it follows every empty case of getRefCols.
    return new ListMultiRef<>(getRefCols());
  }

  @Override
  @Deprecated
  default String getRefTableSchema() {
    return getRefSchemaName();
  }

  @Override
  @Deprecated
  default String getRefTableCatalog() {
    // The catalog is taken from the resolved referenced table, so it depends on the null cases of
    // getRefTable.
    BasicLikeTable refTable = getRefTable();
    return DasUtil.getCatalog(refTable);
  }

  @Override
  @Deprecated
  default RuleAction getUpdateRule() {
    return getOnUpdate().action;
  }

  @Override
  @Deprecated
  default RuleAction getDeleteRule() {
    return getOnDelete().action;
  }

  @Override
  @Deprecated
  default Deferrability getDeferrability() {
    // A key that is not deferrable gives NOT_DEFERRABLE whatever isInitiallyDeferred says. A
    // deferrable key picks INITIALLY_DEFERRED or INITIALLY_IMMEDIATE depending on
    // isInitiallyDeferred.
    return isDeferrable() ? isInitiallyDeferred() ? Deferrability.INITIALLY_DEFERRED : Deferrability.INITIALLY_IMMEDIATE :
           Deferrability.NOT_DEFERRABLE;
  }
}
