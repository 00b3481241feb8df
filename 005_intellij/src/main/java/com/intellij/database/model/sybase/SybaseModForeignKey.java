/*
 * Declares the mutable form of a Sybase foreign key, a leaf under its table. On top of the shared
 * constraint setters it adds what the key references: the referenced schema, table, key and
 * columns, plus the delete rule. The schema is reached through the table, and the element has no
 * families or children. importProperties reads up to eleven keys from a string map, converts each
 * value that is present and applies it through the matching setter.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModForeignKey extends SybaseForeignKey, SybaseModConstraint {
  @Override
  @NotNull
  SybaseModTable getTable();

  /**
   * The owning table is also the tree parent.
   */
  @Override
  default @NotNull SybaseModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModForeignKey> getParentFamily();

  /**
   * This is the schema of the key's own table, not the referenced schema passed to
   * setRefSchemaName.
   */
  @Override
  default @NotNull SybaseModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * Foreign keys own no child families, so an empty list is returned.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  @Override
  void setColNames(@NotNull final List<String> colNames);

  /**
   * Forwards a fixed-size list backed by the array to the list setter.
   */
  @Override
  default void setColNames(final String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(final boolean deferrable);

  @Override
  void setInitiallyDeferred(final boolean initiallyDeferred);

  /**
   * The three reference names are nullable, so a key may carry no referenced schema, table or key
   * name.
   */
  void setRefSchemaName(@Nullable final String refSchemaName);

  void setRefTableName(@Nullable final String refTableName);

  void setRefKeyName(@Nullable final String refKeyName);

  void setRefColNames(@NotNull final List<String> refColNames);

  /**
   * This is the same array-to-list forwarding as setColNames, but it targets the referenced
   * columns.
   */
  default void setRefColNames(final String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  void setOnDelete(@NotNull final CascadeRule onDelete);

  /**
   * Local and referenced columns are set separately, from ColNames and RefColNames, and each is
   * parsed as a list of strings. OnDelete is converted to a CascadeRule, and the flags are
   * converted to booleans. Missing keys leave values in place, so a map holding only RefTableName
   * changes the referenced table name while RefColNames keeps its previous value.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String colNamesProp = properties.get("ColNames");
    String deferrableProp = properties.get("Deferrable");
    String initiallyDeferredProp = properties.get("InitiallyDeferred");
    String refSchemaNameProp = properties.get("RefSchemaName");
    String refTableNameProp = properties.get("RefTableName");
    String refKeyNameProp = properties.get("RefKeyName");
    String refColNamesProp = properties.get("RefColNames");
    String onDeleteProp = properties.get("OnDelete");
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (colNamesProp != null) setColNames(PropertyConverter.importListOfString(colNamesProp));
    if (deferrableProp != null) setDeferrable(PropertyConverter.importBoolean(deferrableProp));
    if (initiallyDeferredProp != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredProp));
    if (refSchemaNameProp != null) setRefSchemaName(PropertyConverter.importString(refSchemaNameProp));
    if (refTableNameProp != null) setRefTableName(PropertyConverter.importString(refTableNameProp));
    if (refKeyNameProp != null) setRefKeyName(PropertyConverter.importString(refKeyNameProp));
    if (refColNamesProp != null) setRefColNames(PropertyConverter.importListOfString(refColNamesProp));
    if (onDeleteProp != null) setOnDelete(PropertyConverter.importCascadeRule(onDeleteProp));
  }
}
