/*
 * Describes a column of a Sybase table as a leaf of the model tree. Its parent is the owning
 * table, it has no families or children, and its schema is looked up through that table. Default
 * methods give placeholder values for position, name, comment, data type, nullability and default
 * expression. exportProperties emits only the values an implementation changes from those
 * placeholders, in a fixed order starting with Position.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseTableColumn extends SybaseLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * getDbParent and getMajorObject both return this table, so the column's tree parent and its
   * major object are always the same.
   */
  @Override
  @Nullable
  SybaseTable getTable();

  @Override
  default @Nullable SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable SybaseTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends @NotNull SybaseTableColumn> getParentFamily() {
    return null;
  }

  /**
   * Derived, not stored: null when there is no table, otherwise the table's own schema, which may
   * itself be null.
   */
  default @Nullable SybaseSchema getSchema() {
    SybaseTable o = getTable();
    return o == null ? null : o.getSchema();
  }

  /**
   * A leaf has an immutable empty family list and an empty child iterable, so tree walks stop
   * here.
   */
  @Override
  default @NotNull List<? extends @NotNull Family<? extends @NotNull BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends @NotNull BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Zero is the placeholder. exportProperties drops Position whenever it is 0, so any column that
   * reports 0 exports no Position entry.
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

  /**
   * NO_DATA_TYPE is the placeholder that exportProperties detects by identity.
   */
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
   * Order is Position, Name, NameSurrogate, Comment, DataType, NotNull, DefaultExpression.
   * Example: position 3, name "id", isNotNull true and all else default yields exactly three
   * entries: Position, Name and NotNull.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // Identity comparison, so only the NO_DATA_TYPE instance itself is suppressed; any other
    // DataType object is exported.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
    String defaultExpression = getDefaultExpression();
    // A non-null default expression is exported even when empty, because only null is skipped.
    if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }
}
