/*
 * Mutable form of a table check constraint. The owning table is declared non-null, and the parent
 * and schema are reached through it. On top of the shared constraint setters it adds a predicate
 * setter. importProperties applies the Name, NameSurrogate, Comment, ColNames and Predicate keys
 * from a string map. A check has no families or children.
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

public interface GenericModCheck extends
  GenericCheck,
  GenericModConstraint {
  @Override
  @NotNull
  GenericModTable getTable();

  /**
   * The parent is the table from getTable, and the schema below is read from that same table.
   */
  @Override
  @NotNull
  default GenericModTable getDbParent() {
    GenericModTable table = getTable();
    return table;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModCheck> getParentFamily();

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

  /**
   * Wraps the arguments with Arrays.asList and passes them to the list setter, so an
   * implementation only writes the list version. The list it passes is a fixed-size view backed by
   * the given array.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setPredicate(@Nullable String predicate);

  /**
   * Applies only the keys that are present, in the order Name, NameSurrogate, Comment, ColNames,
   * Predicate, after converting each with PropertyConverter. Absent keys keep their current
   * values.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String _name = properties.get("Name");
    String _nameSurrogate = properties.get("NameSurrogate");
    String _comment = properties.get("Comment");
    String _colNames = properties.get("ColNames");
    String _predicate = properties.get("Predicate");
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
    if (_predicate != null) {
      setPredicate(PropertyConverter.importString(_predicate));
    }
  }
}
