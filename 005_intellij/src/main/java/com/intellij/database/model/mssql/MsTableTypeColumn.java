/*
 * Models a column of an MS table type as a leaf of the model tree. It declares its own
 * getTableType accessor rather than overriding a table getter. That table type is its schema
 * source, tree parent and major object. Defaults mirror a table column. exportProperties writes
 * position, name, surrogate flag, comment, data type and not-null flag, each only when it differs
 * from its placeholder, and has no default-expression property.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsTableTypeColumn extends MsLikeColumn, BasicColumn, BasicLeaf {
  @Nullable
  MsTableType getTableType();

  /**
   * Null when the column has no table type or the table type has no schema.
   */
  default @Nullable MsSchema getSchema() {
    MsTableType tableType = getTableType();
    return tableType != null ? tableType.getSchema() : null;
  }

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  default @Nullable MsTableType getDbParent() {
    return getTableType();
  }

  @Override
  default @Nullable MsTableType getMajorObject() {
    return getTableType();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends MsTableTypeColumn> getParentFamily() {
    return null;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Zero is the unset position and is not exported.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * For example, a nullable column at position 2 named id with a data type yields Position, Name
   * and DataType. The NotNull pair appears only when the flag is true. Name and type placeholders
   * are matched by identity against the NO_NAME and NO_DATA_TYPE objects.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
  }
}
