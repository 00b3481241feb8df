/*
 * A writable column of a materialized view. The view is its parent, and its schema is reached
 * through that view. A column is a leaf, with no families and no children. importProperties turns
 * a string map into calls on the column-like setters, converting each value with the matching
 * PropertyConverter method for that setter's type.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModMatViewColumn extends PostgresMatViewColumn, PostgresModLikeColumn {
  @Override
  @NotNull PostgresModMatView getMatView();
  @Override
  @NotNull default PostgresModMatView getDbParent() {
    PostgresModMatView returnValue = getMatView();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getDbParent"));
    }
    return returnValue;
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresModMatViewColumn> getParentFamily();
  @Override
  @NotNull default PostgresModSchema getSchema() {
    // Goes from column to view to schema on every call. If getMatView returns null, the chained
    // call throws NullPointerException. Only a null schema reaches the IllegalStateException
    // below.
    PostgresModSchema returnValue = getMatView().getSchema();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getSchema"));
    }
    return returnValue;
  }

  @Override
  @NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    List<? extends ModFamily<? extends BasicModElement>> returnValue = Collections.emptyList();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getFamilies"));
    }
    return returnValue;
  }

  @Override
  @NotNull default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> returnValue = JBIterable.<BasicModElement>empty();
    if (returnValue == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatViewColumn", "getDbChildren"));
    }
    return returnValue;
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

  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String position = props.get("Position");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String comment = props.get("Comment");
    String dataType = props.get("DataType");
    String notNull = props.get("NotNull");
    if (position != null) {
      setPosition(com.intellij.database.model.properties.PropertyConverter.importShort(position));
    }
    if (name != null) {
      setName(com.intellij.database.model.properties.PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(com.intellij.database.model.properties.PropertyConverter.importBoolean(nameSurrogate));
    }
    if (comment != null) {
      setComment(com.intellij.database.model.properties.PropertyConverter.importString(comment));
    }
    if (dataType != null) {
      setDataType(com.intellij.database.model.properties.PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(com.intellij.database.model.properties.PropertyConverter.importBoolean(notNull));
    }
  }
}
