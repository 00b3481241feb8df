/*
 * Describes a column of a Sybase view as a leaf element whose parent and major object are the
 * owning view, with the schema looked up through that view. It mirrors the table column but has no
 * default expression, so exportProperties writes at most Position, Name, NameSurrogate, Comment,
 * DataType and NotNull. Each of these is written only when it differs from its placeholder
 * default.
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

public interface SybaseViewColumn extends SybaseLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * getDbParent, getMajorObject and getSchema all derive from this, so a column with no view
   * leaves all three null.
   */
  @Nullable
  SybaseView getView();

  @Override
  default @Nullable SybaseView getDbParent() {
    return getView();
  }

  @Override
  default @Nullable SybaseView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends @NotNull SybaseViewColumn> getParentFamily() {
    return null;
  }

  /**
   * Null when there is no view, otherwise the view's schema, which may itself be null.
   */
  default @Nullable SybaseSchema getSchema() {
    SybaseView o = getView();
    return o == null ? null : o.getSchema();
  }

  /**
   * As a leaf it has an immutable empty family list and no children, so tree walks stop here.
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
   * Zero is the placeholder, and any column reporting 0 gets no Position entry on export.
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
   * NO_DATA_TYPE is the placeholder that exportProperties recognises by identity.
   */
  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * Example: position 2, a non-placeholder data type and all else default yields exactly two
   * entries, Position and DataType.
   */
  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // Identity comparison: only the NO_NAME instance is skipped; any other string, even an empty
    // one, is exported.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // Identity comparison again, so only the NO_DATA_TYPE instance itself is suppressed.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    // NotNull is written only when true, because false is the default.
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
  }
}
