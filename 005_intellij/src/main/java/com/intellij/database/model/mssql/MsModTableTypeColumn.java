/*
 * Mutable column of a SQL Server user-defined table type. Its parent is the owning table type, and
 * its schema is found by going one level further up, through that table type's schema. It is a
 * leaf, reporting no families and no children. importProperties reads six keys from a string map
 * and calls the matching setter for each key that is present.
 */
package com.intellij.database.model.mssql;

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

/**
 * Column of user defined object, mutable version
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsModTableTypeColumn extends MsTableTypeColumn, MsModLikeColumn {

  @Override
  @NotNull MsModTableType getTableType();

  @NotNull
  @Override
  default MsModTableType getDbParent() {
    // The parent of a column in the element tree is the table type returned by getTableType.
    return getTableType();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModTableTypeColumn> getParentFamily();

  @Override
  default @NotNull MsModSchema getSchema() {
    // Resolved through getTableType on every call, so the reported schema always follows whatever
    // table type the column currently belongs to.
    return getTableType().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns have no nested elements, so an empty family list here and an empty iterable in
    // getDbChildren end any tree walk at this node.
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

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");

    // Position goes through importShort to match the short setter, and DataType through
    // importDataType rather than as a plain string. A missing key, e.g. no "NotNull" entry, leaves
    // nullability unchanged, and NameSurrogate and NotNull both use importBoolean.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }

}
