/*
 * Editable Derby foreign key. The owning table, parent and schema are narrowed to modifiable,
 * non-null types, and the key has no families or children. Setters cover its name, surrogate flag,
 * comment, own columns, and the referenced schema, table, key and columns. importProperties reads
 * a string-keyed map and feeds each present value through PropertyConverter into these setters,
 * which is how a stored property map is applied to the key.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModForeignKey extends DerbyForeignKey, DerbyModConstraint {
  @Override
  @NotNull DerbyModTable getTable();

  /**
   * The table is declared non-null here, so parent and schema are reached without the null checks
   * the read-only views use.
   */
  @Override
  default @NotNull DerbyModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends DerbyModForeignKey> getParentFamily();

  @Override
  default @NotNull DerbyModSchema getSchema() {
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
  void setColNames(@NotNull List<String> colNames);

  /**
   * Same varargs wrapper as in DerbyModConstraint: it builds a list view of the array and calls
   * the list setter.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setRefSchemaName(@Nullable String refSchemaName);

  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);

  /**
   * Referenced columns are stored separately from the key's own ColNames; nothing here checks the
   * two lists against each other.
   */
  void setRefColNames(@NotNull List<String> refColNames);

  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is optional, so a partial map changes only the properties it names. Column lists
    // are decoded with importListOfString, while the referenced schema, table and key names are
    // plain strings. A map holding only RefTableName and RefColNames retargets the key without
    // touching its own name or columns.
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
