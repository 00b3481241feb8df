/*
 * Describes a modifiable table column whose parent is its table and whose schema is read through
 * that table. Columns have no nested families, so getFamilies and getDbChildren are empty.
 * importProperties fills position, name, surrogate flag, comment, data type, not-null flag and
 * default expression from a string map, each converted through PropertyConverter.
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

public interface PostgresModTableColumn extends PostgresTableColumn, PostgresModLikeColumn {
  @Override
  @NotNull
  PostgresModTable getTable();

  @Override
  @NotNull
  default PostgresModTable getDbParent() {
    return getTable();
  }


  /**
   * Unlike the identifying families used by rules and triggers, the parent family here is a
   * positioning one, and the column carries a short position instead of an object id.
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresModTableColumn> getParentFamily();

  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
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
  void setNameSurrogate(boolean isNameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean isNotNull);

  void setDefaultExpression(@Nullable String defaultExp);

  /**
   * Unlike the other imports in this package, no ObjectId key is read; the position is parsed with
   * importShort to match setPosition's short parameter. Missing or null-valued keys are skipped,
   * so a map with only "DefaultExpression" sets that expression alone.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String positionProp = props.get("Position");
    String nameProp = props.get("Name");
    String nameSurrogateProp = props.get("NameSurrogate");
    String commentProp = props.get("Comment");
    String dataTypeProp = props.get("DataType");
    String isNotNullProp = props.get("NotNull");
    String defaultExpProp = props.get("DefaultExpression");

    if (positionProp != null) {
      setPosition(PropertyConverter.importShort(positionProp));
    }
    if (nameProp != null) {
      setName(PropertyConverter.importString(nameProp));
    }
    if (nameSurrogateProp != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    }
    if (commentProp != null) {
      setComment(PropertyConverter.importString(commentProp));
    }
    if (dataTypeProp != null) {
      setDataType(PropertyConverter.importDataType(dataTypeProp));
    }
    if (isNotNullProp != null) {
      setNotNull(PropertyConverter.importBoolean(isNotNullProp));
    }
    if (defaultExpProp != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpProp));
    }
  }
}
