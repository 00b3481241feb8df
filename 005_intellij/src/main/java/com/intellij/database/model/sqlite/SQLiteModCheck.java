/*
 * Adds write access to an SQLite check: the owning table, parent naming family and schema become
 * non-null, and setters cover the name, surrogate flag, comment, columns and predicate.
 * importProperties mirrors exportProperties by reading the same keys and passing each present
 * value through the matching setter.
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

public interface SQLiteModCheck extends SQLiteCheck, SQLiteModConstraint {
  @Override
  @NotNull SQLiteModTable getTable();

  @Override
  default @NotNull SQLiteModTable getDbParent() {return getTable();}

  @Override
  @NotNull ModNamingFamily<? extends SQLiteModCheck> getParentFamily();

  /**
   * Relies on getTable never returning null in this mutable form, so there is no null check here.
   */
  @Override
  default @NotNull SQLiteModSchema getSchema() {return getTable().getSchema();}

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {return Collections.emptyList();}

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {return JBIterable.empty();}

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean isNameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * The varargs form wraps the array with Arrays.asList, so the list handed on is a fixed-size
   * view of that array.
   */
  @Override
  default void setColNames(String... colNames) {setColNames(Arrays.asList(colNames));}

  void setPredicate(@Nullable String predicate);

  /**
   * Keys missing from the map leave the current values unchanged. Because export omits default
   * values, importing an exported map does not reset a property that the target already holds with
   * a non-default value.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String predicate = properties.get("Predicate");

    if (name != null) {setName(PropertyConverter.importString(name));}
    if (nameSurrogate != null) {setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));}
    if (comment != null) {setComment(PropertyConverter.importString(comment));}
    if (colNames != null) {setColNames(PropertyConverter.importListOfString(colNames));}
    if (predicate != null) {setPredicate(PropertyConverter.importString(predicate));}
  }
}
