/*
 * Describes the editable form of a SQLite table column, a leaf under its table with no child
 * families. Default methods take the parent and schema from getTable, and the parent family is a
 * positioning one, so columns are kept in order. importProperties converts up to seven string
 * properties, position included, and passes each present one to its setter.
 */
package com.intellij.database.model.sqlite;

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

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModTableColumn extends SQLiteTableColumn, SQLiteModLikeColumn {
  @Override
  @NotNull SQLiteModTable getTable();

  @Override
  default @NotNull SQLiteModTable getDbParent() {
    return getTable();
  }

  /**
   * The parent family is a positioning naming family, which ties the short position set by
   * setPosition to the column's place among its siblings.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends SQLiteModTableColumn> getParentFamily();

  @Override
  default @NotNull SQLiteModSchema getSchema() {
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
  void setPosition(short value);

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setDataType(@NotNull DataType value);

  @Override
  void setNotNull(boolean value);

  /**
   * The default expression is the one property this column adds beyond the shared column setters.
   */
  void setDefaultExpression(@Nullable String value);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Keys are matched exactly; any key that is absent or mapped to null is skipped and its
    // property stays as it was.
    String position = map.get("Position");
    String name = map.get("Name");
    String nameSurrogate = map.get("NameSurrogate");
    String comment = map.get("Comment");
    String dataType = map.get("DataType");
    String notNull = map.get("NotNull");
    String defaultExpression = map.get("DefaultExpression");
    // Position is converted with importShort to match the short parameter of setPosition.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // DataType has a dedicated converter, so the map carries the type as a single string.
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
