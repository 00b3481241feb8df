/*
 * Describes a column of an Oracle view as a leaf in the database model tree, whose view is its
 * only link upward: the view serves as its database parent, its major object and its route to the
 * schema. Every property getter defaults to an absent value, and exportProperties writes only the
 * properties that differ from those values, so an implementation that overrides nothing exports no
 * entries.
 */
package com.intellij.database.model.oracle;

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

public interface OraViewColumn extends OraLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * Parent and major object both come from getView, so an implementation only has to supply the
   * view to place the column in the tree.
   */
  @Override
  default @Nullable OraView getDbParent() {
    return getView();
  }

  @Nullable OraView getView();

  @Override
  default @Nullable OraView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable PositioningNamingFamily<@NotNull ? extends OraViewColumn> getParentFamily() {
    return null;
  }

  /**
   * Resolves the schema through the owning view and yields null when the column has no view.
   */
  default @Nullable OraSchema getSchema() {
    OraView view = getView();
    return view != null ? view.getSchema() : null;
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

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
   * Each property is read once and sent to the consumer only when it differs from its default, in
   * the fixed order Position, Name, NameSurrogate, Comment, DataType, NotNull. For example a
   * column at position 3 with a real name emits Position and Name, while position 0 emits nothing.
   * Name and data type are compared by identity with the sentinel constants that the defaults
   * return.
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
