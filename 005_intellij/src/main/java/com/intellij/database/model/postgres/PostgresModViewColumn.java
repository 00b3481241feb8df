/*
 * Mutable model of one column of a Postgres view. Its parent is the owning view, and its schema is
 * reached through that view rather than stored. The column is a leaf with no families or children.
 * The default importProperties reads six keys from a string map and calls the matching setter only
 * for keys that are present, converting each value with PropertyConverter.
 */
package com.intellij.database.model.postgres;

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

public interface PostgresModViewColumn extends PostgresViewColumn, PostgresModLikeColumn {

  @NotNull
  @Override
  PostgresModView getView();

  @NotNull
  @Override
  default PostgresModView getDbParent() {
    // The tree parent is the same object getView returns.
    return getView();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresModViewColumn> getParentFamily();

  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    // The schema is looked up through the view on every call, so a column of a view in schema S
    // reports S, and it follows the view if that view's schema changes.
    return getView().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are leaves, so this empty family list agrees with the empty getDbChildren below.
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
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Each absent key yields null and skips its setter, so an empty map leaves the column
    // unchanged.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    // Position is converted to a short and DataType through importDataType, matching the setter
    // signatures; the other values become strings or booleans.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }

}
