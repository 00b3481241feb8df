/*
 * Defines the editable form of a MySQL table column. It adds a nullable default expression to the
 * column-like setters. The column belongs to a table and sits in a positioning naming family, so
 * its position and name both matter within that family. Default methods derive the parent and
 * schema from getTable and report that a column has no children. importProperties applies a string
 * property map to the setters through PropertyConverter conversions.
 */
package com.intellij.database.model.mysql;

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
 * Represents basic table column. For more information see {@link MysqlTableColumn}.
 *
 * Modifiable version of {@link MysqlTableColumn}.
 *
 * To obtain {@code MysqlModTableColumn} instance use methods from {@link MysqlModTable}.
 */
public interface MysqlModTableColumn extends MysqlTableColumn, MysqlModLikeColumn {
  @Override
  @NotNull
  MysqlModTable getTable();

  /**
   * The owning table is the column's parent in the model tree. If getTable yields null, an
   * IllegalStateException is thrown rather than a null being returned.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModTable getDbParent() {
    @NotNull MysqlModTable table = getTable();
    if (table == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTableColumn", "getDbParent"));
    }
    return table;
  }

  /**
   * The column's family is a positioning naming family, unlike the plain naming families of
   * indexes and keys. This matches the position property set through setPosition.
   */
  @Override
  @SuppressWarnings("NullableProblems")
  @NotNull ModPositioningNamingFamily<? extends MysqlModTableColumn> getParentFamily();

  /**
   * The schema is taken from the table, so a column cannot report a schema different from its
   * table's.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default MysqlModSchema getSchema() {
    @NotNull MysqlModSchema schema = getTable().getSchema();
    if (schema == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTableColumn", "getSchema"));
    }
    return schema;
  }

  /**
   * Columns have no child families. Both this list and the iterable from getDbChildren are always
   * empty.
   */
  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTableColumn", "getFamilies"));
    }
    return list;
  }

  @Override
  @NotNull
  @SuppressWarnings("NullableProblems")
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
          "com/intellij/database/model/mysql/MysqlModTableColumn", "getDbChildren"));
    }
    return iterable;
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

  /**
   * Accepts null, so a column may have no default expression.
   */
  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * A null map raises IllegalArgumentException. Seven values are read, then the present ones are
   * applied in the order Position, Name, NameSurrogate, Comment, DataType, NotNull,
   * DefaultExpression. Position goes through importShort to match setPosition's short parameter.
   * DataType goes through importDataType. For example, a map with only "Position" and "NotNull"
   * calls setPosition and then setNotNull, leaving the name, type and default expression as they
   * were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
          "properties", "com/intellij/database/model/mysql/MysqlModTableColumn", "importProperties"
      ));
    }
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) {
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
