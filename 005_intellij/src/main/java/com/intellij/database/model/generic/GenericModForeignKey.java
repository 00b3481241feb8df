/*
 * Mutable form of a table foreign key. The owning table is declared non-null and supplies the
 * parent and schema. Besides the shared constraint setters, it sets the referenced schema name,
 * table name, key name and column list. importProperties fills all eight of these from a string
 * map. Foreign keys have no families or children.
 */
package com.intellij.database.model.generic;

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

public interface GenericModForeignKey extends
  GenericForeignKey,
  GenericModConstraint {
  @Override
  @NotNull
  GenericModTable getTable();

  /**
   * The parent is the table from getTable. getSchema also goes through that table, so the key
   * holds no separate schema.
   */
  @Override
  @NotNull
  default GenericModTable getDbParent() {
    GenericModTable table = getTable();
    return table;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModForeignKey> getParentFamily();

  @Override
  @NotNull
  default GenericModSchema getSchema() {
    GenericModSchema schema = getTable().getSchema();
    return schema;
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * The referenced schema, table and key are stored as nullable names, not as model objects.
   */
  void setRefSchemaName(@Nullable String refSchemaName);

  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);

  void setRefColNames(@NotNull List<String> refColNames);

  /**
   * Varargs form of the referenced-column setter: it wraps the array with Arrays.asList, which
   * gives a fixed-size list backed by the caller's array.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  /**
   * Looks up all eight keys, then sets each one found, in the order Name, NameSurrogate, Comment,
   * ColNames, RefSchemaName, RefTableName, RefKeyName, RefColNames. A key that is absent leaves
   * its property unchanged, so a partial map updates only what it names. Both column lists are
   * decoded with importListOfString.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String _name = properties.get("Name");
    String _nameSurrogate = properties.get("NameSurrogate");
    String _comment = properties.get("Comment");
    String _colNames = properties.get("ColNames");
    String _refSchemaName = properties.get("RefSchemaName");
    String _refTableName = properties.get("RefTableName");
    String _refKeyName = properties.get("RefKeyName");
    String _refColNames = properties.get("RefColNames");
    if (_name != null) {
      setName(PropertyConverter.importString(_name));
    }
    if (_nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(_nameSurrogate));
    }
    if (_comment != null) {
      setComment(PropertyConverter.importString(_comment));
    }
    if (_colNames != null) {
      setColNames(PropertyConverter.importListOfString(_colNames));
    }
    if (_refSchemaName != null) {
      setRefSchemaName(PropertyConverter.importString(_refSchemaName));
    }
    if (_refTableName != null) {
      setRefTableName(PropertyConverter.importString(_refTableName));
    }
    if (_refKeyName != null) {
      setRefKeyName(PropertyConverter.importString(_refKeyName));
    }
    if (_refColNames != null) {
      setRefColNames(PropertyConverter.importListOfString(_refColNames));
    }
  }
}
