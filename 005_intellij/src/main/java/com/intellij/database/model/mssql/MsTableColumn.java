/*
 * Models a column of an MS table as a leaf of the model tree, and reaches its schema through the
 * owning table. The owning table is both the tree parent and the major object, and the column has
 * no families or children of its own. Every other property defaults to a placeholder (position 0,
 * NO_NAME, NO_DATA_TYPE, null or false). exportProperties writes only the properties that differ
 * from those placeholders, in a fixed order.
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

public interface MsTableColumn extends MsLikeColumn, BasicColumn, BasicLeaf {
  @Override
  @Nullable
  MsTable getTable();

  /**
   * Returns null when the column has no table or the table has no schema.
   */
  default @Nullable MsSchema getSchema() {
    MsTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  default @Nullable MsTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable MsTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends MsTableColumn> getParentFamily() {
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
   * Zero means no position is set, and exportProperties then omits it.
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

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  /**
   * Emits pairs in the order Position, Name, NameSurrogate, Comment, DataType, NotNull,
   * DefaultExpression. For example, a column at position 3 with a data type, NOT NULL set and no
   * comment or default yields Position, Name, DataType and NotNull. NO_NAME and NO_DATA_TYPE are
   * recognised by identity, so only those exact objects are skipped.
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
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }
}
