/*
 * Mutable Sybase view model element whose parent is its schema and whose children are its columns
 * and triggers. The family list and the child iteration both take these two families in the same
 * order. importProperties reads Name, NameSurrogate, Comment and System from a string map,
 * converts each value through PropertyConverter and calls the matching setter only for keys that
 * are present.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModView extends SybaseView, SybaseModLikeTable, SybaseModSourceAware {
  @Override
  @NotNull
  SybaseModSchema getSchema();

  @Override
  @NotNull
  default SybaseModSchema getDbParent() {
    // A view hangs directly under its schema, unlike triggers and columns, which reach the schema
    // through a parent.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModView> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SybaseModViewColumn> getColumns();

  @Override
  @NotNull
  ModNamingFamily<? extends SybaseModTrigger> getTriggers();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns come first, then triggers; getDbChildren below keeps this same order.
    return Arrays.<ModFamily<? extends BasicModElement>>asList(getColumns(), getTriggers());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starts from an empty iterable and appends each family, so children are yielded as all
    // columns followed by all triggers.
    return JBIterable.<BasicModElement>empty().append(getColumns()).append(getTriggers());
  }

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean surrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setSourceText(@Nullable String sourceText);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");

    String system = properties.get("System");

    // A missing key skips its setter, so a partial map updates only the properties it names.
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));

    // System is parsed as a boolean before being set.
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
  }
}
