/*
 * Declares the mutable form of a Sybase check constraint, a leaf under its table that adds a
 * predicate to the constraint setters it shares with other constraints. The schema is found
 * through the table, and the element exposes no families or children. importProperties maps string
 * properties onto the setters and touches only the keys present in the map.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModCheck extends SybaseCheck, SybaseModConstraint {
  @Override
  @NotNull
  SybaseModTable getTable();

  /**
   * The owning table is also the tree parent.
   */
  @Override
  default @NotNull SybaseModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModCheck> getParentFamily();

  @Override
  default @NotNull SybaseModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * Checks own no child families, so an empty list is returned.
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
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  @Override
  void setColNames(@NotNull final List<String> colNames);

  /**
   * Wraps the array with Arrays.asList, which gives a fixed-size list backed by the array, and
   * forwards it to the list setter. A call with no arguments passes an empty list.
   */
  @Override
  default void setColNames(final String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(final boolean deferrable);

  @Override
  void setInitiallyDeferred(final boolean initiallyDeferred);

  void setPredicate(@Nullable final String predicate);

  /**
   * ColNames is parsed into a list of strings, and Deferrable and InitiallyDeferred into booleans.
   * Absent keys leave their property as it is, so a map holding only Predicate changes nothing but
   * the predicate.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String colNamesProp = properties.get("ColNames");
    String deferrableProp = properties.get("Deferrable");
    String initiallyDeferredProp = properties.get("InitiallyDeferred");
    String predicateProp = properties.get("Predicate");
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (colNamesProp != null) setColNames(PropertyConverter.importListOfString(colNamesProp));
    if (deferrableProp != null) setDeferrable(PropertyConverter.importBoolean(deferrableProp));
    if (initiallyDeferredProp != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredProp));
    if (predicateProp != null) setPredicate(PropertyConverter.importString(predicateProp));
  }
}
