/*
 * Mutable index element of the generic database model: it sits under a GenericModTable, reports
 * that table as its parent, borrows the table's schema and has no child families of its own.
 * Besides the inherited name, surrogate-name and comment setters, it adds setters for column
 * names, reverse column names and uniqueness. importProperties fills these from a string map keyed
 * by property name. It passes each present string through the matching PropertyConverter routine
 * and hands the result to the setter.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModIndex extends GenericIndex, BasicModNamedElement {
  @Override
  @NotNull
  GenericModTable getTable();

  @Override
  default @NotNull GenericModTable getDbParent() {
    // The database parent is the owning table, so getDbParent and getTable return the same object.
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModIndex> getParentFamily();

  @Override
  default @NotNull GenericModSchema getSchema() {
    // The schema is not stored on the index; each call asks the table for it.
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // An index holds no nested elements, so the family list is empty, matching the empty
    // getDbChildren below.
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

  void setColNames(@NotNull List<String> colNames);

  default void setColNames(String... colNames) {
    // Varargs bridge: the array is wrapped by Arrays.asList and handed to the List overload, so
    // setColNames("a", "b") passes the list [a, b].
    setColNames(Arrays.asList(colNames));
  }

  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setUnique(boolean unique);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is read first, and a missing key yields null and skips its setter, so a partial
    // map updates only what it names; for example a map holding only "Unique" calls setUnique and
    // nothing else.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String unique = properties.get("Unique");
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
    if (reverseColNames != null) {
      setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    }
    if (unique != null) {
      setUnique(PropertyConverter.importBoolean(unique));
    }
  }
}
