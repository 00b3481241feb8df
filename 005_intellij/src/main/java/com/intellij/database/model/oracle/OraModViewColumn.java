/*
 * Defines a mutable view column: setters for position, name, surrogate flag, comment, data type
 * and not-null flag, with schema and parent derived from the owning view and no child families.
 * importProperties maps string properties to those setters through PropertyConverter.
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

public interface OraModViewColumn extends OraViewColumn, OraModLikeColumn {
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

  @NotNull
  @Override
  OraModView getView();

  //region families
  @Override
  @NotNull
  default public OraModSchema getSchema() {
    // The schema is fetched from the view on each call, so a column and its view always report the
    // same schema.
    return getView().getSchema();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModViewColumn> getParentFamily();

  @Override
  @NotNull
  default public OraModView getDbParent() {
    return getView();
  }

  @Override
  @NotNull
  default public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are leaves, so both the family list and the child iteration are empty.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default public JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }
  //endregion

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String Position = properties.get("Position");
    String Name = properties.get("Name");
    String NameSurrogate = properties.get("NameSurrogate");
    String Comment = properties.get("Comment");
    String DataType = properties.get("DataType");
    String NotNull = properties.get("NotNull");
    if (Position != null) setPosition(PropertyConverter.importShort(Position));
    if (Name != null) setName(PropertyConverter.importString(Name));
    if (NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(NameSurrogate));
    if (Comment != null) setComment(PropertyConverter.importString(Comment));
    if (DataType != null) setDataType(PropertyConverter.importDataType(DataType));
    if (NotNull != null) setNotNull(PropertyConverter.importBoolean(NotNull));
  }
}
