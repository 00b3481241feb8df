/*
 * Declares the editable form of a foreign key owned by a table. On top of the shared constraint
 * setters it adds the target the key points at: schema and table names, key name, referenced
 * columns and a delete rule. Parent and schema come from the owning table, and the key has no
 * children. importProperties converts each present string property with PropertyConverter and
 * hands it to the matching setter, leaving absent properties unchanged.
 */
package com.intellij.database.model.mssql;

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

public interface MsModForeignKey extends MsForeignKey, MsModConstraint {
  @Override
  @NotNull
  MsModTable getTable();
  /**
   * The tree parent is the owning table, and the schema below is taken from that table on each
   * call.
   */
  @Override
  @NotNull
  default MsModTable getDbParent() { return getTable(); }
  @Override
  @NotNull
  ModNamingFamily<? extends MsModForeignKey> getParentFamily();
  @Override
  @NotNull
  default MsModSchema getSchema() { return getTable().getSchema(); }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() { return JBIterable.empty(); }

  @Override
  void setName(@NotNull String name);
  @Override
  void setNameSurrogate(boolean surrogate);
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  @Override
  void setDeferrable(boolean deferrable);
  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * The target schema and table names may be null, unlike the referenced column list and the
   * delete rule, which must not be.
   */
  void setRefSchemaName(@Nullable String refSchemaName);
  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);
  void setRefColNames(@NotNull List<String> refColNames);
  /**
   * This is the same varargs shortcut as for the key's own columns: Arrays.asList wraps the array
   * in a fixed-size list, and a call with no arguments gives an empty list.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  void setOnDelete(@NotNull CascadeRule onDelete);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameRaw = properties.get("Name");
    String nameSurrogateRaw = properties.get("NameSurrogate");
    String commentRaw = properties.get("Comment");

    String colNamesRaw = properties.get("ColNames");
    String deferrableRaw = properties.get("Deferrable");
    String initiallyDeferredRaw = properties.get("InitiallyDeferred");

    String refSchemaNameRaw = properties.get("RefSchemaName");
    String refTableNameRaw = properties.get("RefTableName");

    String refKeyNameRaw = properties.get("RefKeyName");
    String refColNamesRaw = properties.get("RefColNames");

    String onDeleteRaw = properties.get("OnDelete");

    if (nameRaw != null) {
      setName(PropertyConverter.importString(nameRaw));
    }
    if (nameSurrogateRaw != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateRaw));
    }
    if (commentRaw != null) {
      setComment(PropertyConverter.importString(commentRaw));
    }

    if (colNamesRaw != null) {
      setColNames(PropertyConverter.importListOfString(colNamesRaw));
    }
    if (deferrableRaw != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrableRaw));
    }
    if (initiallyDeferredRaw != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredRaw));
    }

    if (refSchemaNameRaw != null) {
      setRefSchemaName(PropertyConverter.importString(refSchemaNameRaw));
    }
    if (refTableNameRaw != null) {
      setRefTableName(PropertyConverter.importString(refTableNameRaw));
    }

    if (refKeyNameRaw != null) {
      setRefKeyName(PropertyConverter.importString(refKeyNameRaw));
    }
    if (refColNamesRaw != null) {
      setRefColNames(PropertyConverter.importListOfString(refColNamesRaw));
    }

    if (onDeleteRaw != null) {
      // The OnDelete text goes through the cascade-rule converter, whose result must meet
      // setOnDelete's non-null contract.
      setOnDelete(PropertyConverter.importCascadeRule(onDeleteRaw));
    }
  }
}
