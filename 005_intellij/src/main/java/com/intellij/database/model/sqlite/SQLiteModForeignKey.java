/*
 * Describes the editable form of a SQLite foreign key: a leaf element under its table that takes
 * every value through setters and owns no children of its own. Default methods work out the parent
 * and schema from getTable, so an implementation must supply only the table, the parent family and
 * the setters. importProperties turns a string-keyed property map into calls on those setters, one
 * key per property, in a fixed order.
 */
package com.intellij.database.model.sqlite;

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

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModForeignKey extends SQLiteForeignKey, SQLiteModConstraint {
  @Override
  @NotNull SQLiteModTable getTable();

  /**
   * By default the parent in the model tree is the owning table itself, so walking up from a
   * foreign key reaches the same object as getTable.
   */
  @Override
  default @NotNull SQLiteModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends SQLiteModForeignKey> getParentFamily();

  /**
   * The schema is not stored here; it is read through the table, so it follows the table if the
   * table moves.
   */
  @Override
  default @NotNull SQLiteModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * A foreign key owns no child families, which is why this list and getDbChildren below are both
   * empty.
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
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);

  /**
   * Arrays.asList wraps the varargs array as a fixed-size list, and the list setter receives that
   * view.
   */
  @Override
  default void setColNames(String... values) {
    setColNames(Arrays.asList(values));
  }

  void setRefSchemaName(@Nullable String value);

  void setRefTableName(@Nullable String value);

  void setRefKeyName(@Nullable String value);

  void setRefColNames(@NotNull List<String> value);

  default void setRefColNames(String... values) {
    setRefColNames(Arrays.asList(values));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // map.get yields null for a missing key and for a key mapped to null alike; either way the
    // matching setter is skipped and that property keeps its current value, so a map holding only
    // "Name" calls setName and nothing else.
    String name = map.get("Name");
    String nameSurrogate = map.get("NameSurrogate");
    String comment = map.get("Comment");
    String colNames = map.get("ColNames");
    String refSchemaName = map.get("RefSchemaName");
    String refTableName = map.get("RefTableName");
    String refKeyName = map.get("RefKeyName");
    String refColNames = map.get("RefColNames");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // Both column lists go through the same list converter, so ColNames and RefColNames are
    // encoded alike in the map.
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (refSchemaName != null) setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) setRefKeyName(PropertyConverter.importString(refKeyName));
    if (refColNames != null) setRefColNames(PropertyConverter.importListOfString(refColNames));
  }
}
