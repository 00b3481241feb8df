/*
 * Mutable key constraint of the generic model, owned by a GenericModTable whose schema it reports,
 * with no child elements. It refines the modifiable constraint type, overriding its column-name
 * setters, and adds a primary flag. importProperties copies Name, NameSurrogate, Comment, ColNames
 * and Primary from a string map into those setters. Each value passes through PropertyConverter
 * first.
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

public interface GenericModKey extends GenericKey, GenericModConstraint {
  @Override
  @NotNull
  GenericModTable getTable();

  @Override
  default @NotNull GenericModTable getDbParent() {
    // The key's parent in the database tree is the table that owns it.
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModKey> getParentFamily();

  @Override
  default @NotNull GenericModSchema getSchema() {
    // The schema is looked up through the table on each call rather than held by the key.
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
    // The array is turned into a List with Arrays.asList and passed to the abstract List setter,
    // so both overloads end in the same implementation.
    setColNames(Arrays.asList(colNames));
  }

  void setPrimary(boolean primary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // An absent key leaves its property as it was. Present keys are applied in the order name,
    // surrogate flag, comment, columns, primary.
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
