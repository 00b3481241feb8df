/*
 * Declares the mutable form of a Sybase index, a leaf under its table that carries a list of
 * column names, a set of column names given to setReverseColNames, and a unique flag. The schema
 * comes from the table, and there are no families or children. importProperties converts each
 * string property that is present and passes it to its setter.
 */
package com.intellij.database.model.sybase;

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

/**
 * Unlike checks and foreign keys, an index extends BasicModNamedElement directly rather than
 * SybaseModConstraint, so it has no deferral setters.
 */
public interface SybaseModIndex extends SybaseIndex, BasicModNamedElement {
  @Override
  @NotNull
  SybaseModTable getTable();

  @Override
  default @NotNull SybaseModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModIndex> getParentFamily();

  /**
   * The schema is always taken from the owning table.
   */
  @Override
  default @NotNull SybaseModSchema getSchema() {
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
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  void setColNames(@NotNull final List<String> colNames);

  /**
   * Wraps the array in a fixed-size list backed by it and forwards that list to the list setter.
   */
  default void setColNames(final String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setReverseColNames(@NotNull final Set<String> reverseColNames);

  void setUnique(final boolean unique);

  /**
   * ColNames is parsed as a list, while ReverseColNames is parsed as a set through
   * importSetOfString, and Unique becomes a boolean. Absent keys leave their property unchanged,
   * so a map holding only Unique changes nothing but the flag.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String colNamesProp = properties.get("ColNames");
    String reverseColNamesProp = properties.get("ReverseColNames");
    String uniqueProp = properties.get("Unique");
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (colNamesProp != null) setColNames(PropertyConverter.importListOfString(colNamesProp));
    if (reverseColNamesProp != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNamesProp));
    if (uniqueProp != null) setUnique(PropertyConverter.importBoolean(uniqueProp));
  }
}
