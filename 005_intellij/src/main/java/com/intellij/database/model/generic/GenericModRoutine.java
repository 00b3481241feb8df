/*
 * Mutable routine of the generic model, whose parent is its schema and whose only child family is
 * its positioned, named arguments. getFamilies and getDbChildren both derive from getArguments, so
 * the family list and child iteration stay in step. importProperties applies only Name,
 * NameSurrogate and Comment from a string map. Source text can be set through setSourceText but is
 * not among the imported keys.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModRoutine extends GenericRoutine, BasicModRoutine, GenericModSourceAware, BasicModNamedElement {
  @Override
  @NotNull
  GenericModSchema getSchema();

  @Override
  default @NotNull GenericModSchema getDbParent() {
    // A routine sits directly under a schema, so the parent is the schema itself, not a table.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends GenericModRoutine> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericModArgument> getArguments();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A one-element list: the arguments family is the routine's sole family.
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // The children are the elements of the argument family, so a routine with no arguments has no
    // children.
    return JBIterable.from(getArguments());
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSourceText(@Nullable String sourceText);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A key missing from the map leaves that property unchanged, and other keys in the map are
    // ignored here.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
  }
}
