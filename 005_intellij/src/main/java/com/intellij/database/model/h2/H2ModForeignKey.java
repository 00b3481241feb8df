/*
 * Makes an H2 foreign key editable by adding setters for the referenced schema, table, key and
 * columns on top of the shared constraint setters. The key lives under a modifiable table, which
 * is its database parent and the source of its schema, and it has no families or children.
 * importProperties is the reading path: it takes a string map, converts each present entry through
 * PropertyConverter and hands it to the matching setter.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table constraint that maps columns of a table to a corresponding set of columns in another
 * table.
 */
@SuppressWarnings("UnusedDeclaration")
public interface H2ModForeignKey extends H2ForeignKey, H2ModConstraint {
  @Override
  @NotNull H2ModTable getTable();

  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends H2ModForeignKey> getParentFamily();

  /**
   * Relies on the not-null getTable contract and asks the table for its schema without a null
   * check.
   */
  @Override
  default @NotNull H2ModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> columns);

  @Override
  default void setColNames(String... columns) {
    setColNames(Arrays.asList(columns));
  }

  void setRefSchemaName(@Nullable String refSchemaName);

  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);

  void setRefColNames(@NotNull List<String> refColumns);

  /**
   * Wraps the referenced columns with Arrays.asList, keeping the argument order, as the varargs
   * setColNames does for the local columns.
   */
  default void setRefColNames(String... refColumns) {
    setRefColNames(Arrays.asList(refColumns));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String refSchemaName = properties.get("RefSchemaName");
    String refTableName = properties.get("RefTableName");
    String refKeyName = properties.get("RefKeyName");
    String refColNames = properties.get("RefColNames");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (refSchemaName != null) setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) setRefKeyName(PropertyConverter.importString(refKeyName));
    if (refColNames != null) setRefColNames(PropertyConverter.importListOfString(refColNames));
  }
}
