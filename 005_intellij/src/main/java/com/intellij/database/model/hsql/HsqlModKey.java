/*
 * Mutable model element for an HSQLDB key constraint held by a table. Its parent and its schema
 * both come from the owning table, and it has no child families or children. It adds a primary
 * flag to the constraint setters. importProperties copies name, surrogate flag, comment, column
 * list and primary flag from a string map into the setters, skipping every key that is absent.
 */
package com.intellij.database.model.hsql;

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

@SuppressWarnings("DuplicatedCode")
public interface HsqlModKey extends HsqlKey, HsqlModConstraint {
  @NotNull
  @Override
  HsqlModTable getTable();

  /**
   * The parent is the table, the same object getTable returns, not a separate constraint
   * container.
   */
  @Override
  default @NotNull HsqlModTable getDbParent() {
    @NotNull HsqlModTable res = getTable();
    return res;
  }

  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModKey> getParentFamily();

  /**
   * The schema is taken from the table, so the key has no second schema link to keep in step.
   */
  @Override
  default @NotNull HsqlModSchema getSchema() {
    @NotNull HsqlModSchema res = getTable().getSchema();
    return res;
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<ModFamily<BasicModElement>> res = Collections.emptyList();
    return res;
  }

  /**
   * Keys hold no nested elements, so a traversal of db children yields nothing here.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<BasicModElement> res = JBIterable.empty();
    return res;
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
   * The varargs form routes into this interface's List setter. Arrays.asList gives a fixed-size
   * view of the array, not a copy.
   */
  @Override
  default void setColNames(String ... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setPrimary(boolean primary);

  /**
   * Only five keys are read, with no ObjectId, so an ObjectId entry in the map has no effect here.
   * A missing key leaves that value unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String primary = properties.get("Primary");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }

    if (colNames != null) {
      setColNames(PropertyConverter.importListOfString(colNames));
    }

    if (primary != null) {
      setPrimary(PropertyConverter.importBoolean(primary));
    }
  }
}
