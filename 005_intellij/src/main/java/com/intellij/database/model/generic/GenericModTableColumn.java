/*
 * Mutable table column of the generic model: it belongs to a GenericModTable, reaches its schema
 * through that table and has no children. It joins the table-column read side with the mutable
 * column-like setters and adds a default expression. importProperties reads Position, Name,
 * NameSurrogate, Comment, DataType, NotNull and DefaultExpression from a string map, passing each
 * present value through the matching PropertyConverter routine to its setter. Its parent family is
 * a positioning one, so columns carry an order as well as a name.
 */
package com.intellij.database.model.generic;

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

public interface GenericModTableColumn extends GenericTableColumn, GenericModLikeColumn {
  @Override
  @NotNull
  GenericModTable getTable();

  @Override
  default @NotNull GenericModTable getDbParent() {
    // The parent is the owning table, the same object getTable returns.
    return getTable();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends GenericModTableColumn> getParentFamily();

  @Override
  default @NotNull GenericModSchema getSchema() {
    // The column stores no schema of its own; each call asks the table for it.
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
  void setPosition(short position);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Only keys present in the map are applied; a map holding just "NotNull" changes only the
    // not-null flag and leaves position, name and type alone.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) {
      // The position text is converted to a short, the type setPosition takes.
      setPosition(PropertyConverter.importShort(position));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (dataType != null) {
      // The data type's string form is rebuilt into a DataType object by PropertyConverter before
      // it is set.
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
    if (defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }
}
