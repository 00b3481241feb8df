/*
 * Mutable Sybase view column model element that belongs to a view and reaches its schema through
 * that view. It has no children. importProperties loads position, name, surrogate flag, comment,
 * data type and not-null flag from a string map, converting each present value through
 * PropertyConverter before calling its setter. Keys that are absent leave the current values in
 * place.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModViewColumn extends SybaseViewColumn, SybaseModLikeColumn {
  @Override
  @NotNull
  SybaseModView getView();

  @Override
  @NotNull
  default SybaseModView getDbParent() {
    // The owning view is the database parent, so the chain runs column, view, schema.
    return getView();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SybaseModViewColumn> getParentFamily();

  @Override
  @NotNull
  default SybaseModSchema getSchema() {
    // The schema is not stored on the column; each call takes it from the owning view.
    return getView().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are leaves: no families and no children.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setPosition(short position);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean surrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");

    // The position string is parsed into a short, matching setPosition's parameter type.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // DataType arrives as one string and is turned into a DataType object before being set;
    // NotNull is parsed as a boolean.
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }
}
