/*
 * Models a column of an SQLite view as a leaf whose parent and owning object are both the view
 * returned by getView. The defaults are kind COLUMN, position 0, no name, no data type and
 * nullable. getSchema walks one level up through the view, so a column detached from any view
 * yields a null schema rather than failing. With no families and no children, the column ends the
 * element tree below SQLiteView. exportProperties emits position, name, surrogate flag, comment,
 * data type and not-null flag in that fixed order, each only when it differs from its default.
 */
package com.intellij.database.model.sqlite;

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

/**
 * A column of an SQLite <i>view</i>.
 */
public interface SQLiteViewColumn extends SQLiteLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * Returns the parent view.
   */
  @Nullable
  SQLiteView getView();

  @Override
  default @Nullable SQLiteView getDbParent() {
    return getView();
  }

  /**
   * Returns the column owner.
   */
  @Override
  default @Nullable SQLiteView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable PositioningNamingFamily<@NotNull ? extends SQLiteViewColumn> getParentFamily() {
    return null;
  }

  /**
   * Returns the column owner schema.
   */
  default @Nullable SQLiteSchema getSchema() {
    SQLiteView view = getView();
    // This guards the detached-column case: when getView gives null, null is returned instead of
    // dereferencing the view.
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

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position_ = getPosition();
    // Zero is treated as unset, so a column at position 3 exports Position while one at 0 exports
    // nothing for it.
    if (position_ != 0) consumer.accept("Position", PropertyConverter.export(position_));
    String name_ = getName();
    if (name_ != null && name_ != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name_));
    boolean nameSurrogate_ = isNameSurrogate();
    if (nameSurrogate_) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
    String comment_ = getComment();
    if (comment_ != null) consumer.accept("Comment", PropertyConverter.export(comment_));
    DataType dataType_ = getDataType();
    // Like the name check, this compares against the NO_DATA_TYPE sentinel by reference, so only
    // that exact instance suppresses the DataType entry.
    if (dataType_ != null && dataType_ != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType_));
    }
    boolean notNull_ = isNotNull();
    if (notNull_) consumer.accept("NotNull", PropertyConverter.export(notNull_));
  }
}
