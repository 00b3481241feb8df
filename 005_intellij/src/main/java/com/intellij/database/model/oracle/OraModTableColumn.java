/*
 * Defines a mutable table column: setters for position, name, surrogate flag, comment, data type,
 * not-null flag and default expression, with schema and parent taken from the owning table.
 * importProperties is the bulk entry point. It reads string values from a map and passes each
 * present one through PropertyConverter into the matching setter. A column is a leaf, so its
 * family list and its child iteration are always empty.
 */
package com.intellij.database.model.oracle;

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

public interface OraModTableColumn extends OraTableColumn, OraModLikeColumn {
  @Override
  public void setPosition(short v);

  @Override
  public void setName(@NotNull String v);

  @Override
  public void setNameSurrogate(boolean v);

  @Override
  public void setComment(@Nullable String v);

  @Override
  public void setDataType(@NotNull DataType v);

  @Override
  public void setNotNull(boolean v);

  public void setDefaultExpression(@Nullable String v);

  //region families
  @Override
  @NotNull
  default public OraModSchema getSchema() {
    // The schema is not kept on the column. It is read through getTable() on each call, so it
    // always matches the schema of the column's current table.
    return getTable().getSchema();
  }

  @Override
  @NotNull
  default public OraModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  public ModPositioningNamingFamily<? extends OraModTableColumn> getParentFamily();

  /**
   * Columns own no child families, so this list and the child iteration below are both empty.
   */
  @Override
  @NotNull
  default public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default public JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }
  //endregion

  @NotNull
  @Override
  OraModTable getTable();

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String Position = properties.get("Position");
    String Name = properties.get("Name");
    String NameSurrogate = properties.get("NameSurrogate");
    String Comment = properties.get("Comment");
    String DataType = properties.get("DataType");
    String NotNull = properties.get("NotNull");
    String DefaultExpression = properties.get("DefaultExpression");
    if (Position != null) setPosition(PropertyConverter.importShort(Position));
    if (Name != null) setName(PropertyConverter.importString(Name));
    if (NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(NameSurrogate));
    if (Comment != null) setComment(PropertyConverter.importString(Comment));
    if (DataType != null) setDataType(PropertyConverter.importDataType(DataType));
    if (NotNull != null) setNotNull(PropertyConverter.importBoolean(NotNull));
    if (DefaultExpression != null) setDefaultExpression(PropertyConverter.importString(DefaultExpression));
  }
}
