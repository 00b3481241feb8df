/*
 * Makes an H2 key editable by adding a primary flag to the shared constraint setters for the name,
 * surrogate flag, comment and columns. The key belongs to a modifiable table, which is its
 * database parent and schema source, and it has no families or children. importProperties reads
 * the same keys that the read-only key's exportProperties writes, so exported properties can be
 * fed back through it.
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
 * A named table constraint: a primary or unique key constraint.
 */
@SuppressWarnings("UnusedDeclaration")
public interface H2ModKey extends H2Key, H2ModConstraint {
  @Override
  @NotNull H2ModTable getTable();

  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends H2ModKey> getParentFamily();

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
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setPrimary(boolean primary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String primary = properties.get("Primary");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (primary != null) setPrimary(PropertyConverter.importBoolean(primary));
  }
}
