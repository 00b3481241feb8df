/*
 * Describes an argument of a routine as a leaf of the model tree. Its tree parent and major object
 * are both the abstract getRoutine, and its schema is read through that routine. The defaults mark
 * every property as absent: position 0, NO_NAME, null direction, NO_DATA_TYPE and a null default
 * expression. exportProperties emits Position, Name, NameSurrogate, Comment, Direction, DataType
 * and DefaultExpression in that order, skipping each one still at its default.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  @Nullable
  MsRoutine getRoutine();

  @Override
  @Nullable
  default MsRoutine getDbParent() {
    // Parent and major object both resolve through getRoutine, so they are always the same routine
    // or both null.
    MsRoutine routine = getRoutine();
    return routine;
  }

  @Nullable
  default MsRoutine getMajorObject() {
    MsRoutine routine = getRoutine();
    return routine;
  }

  @Override
  @Nullable
  default PositioningNamingFamily<@NotNull ? extends MsArgument> getParentFamily() {
    return null;
  }

  @Nullable
  default MsSchema getSchema() {
    MsRoutine routine = getRoutine();
    // The null-safe chain gives a null schema for an argument with no routine, instead of
    // throwing.
    MsSchema schema = routine != null ? routine.getSchema() : null;
    return schema;
  }

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // Position 0 is the default and is never exported, so an argument stored at position 0
    // produces no Position entry.
    return 0;
  }

  @Override
  @NotNull
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Nullable
  default DasArgument.Direction getDirection() {
    return null;
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position_ = getPosition();
    // For example, position 3 exports Position, while position 0 is omitted.
    if (position_ != 0) {
      consumer.accept("Position", PropertyConverter.export(position_));
    }
    String name_ = getName();
    // The check is by identity against NO_NAME, so only that exact constant instance counts as
    // unnamed.
    if (name_ != null && name_ != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name_));
    }
    boolean isNameSurrogate_ = isNameSurrogate();
    if (isNameSurrogate_) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate_));
    }
    String comment_ = getComment();
    if (comment_ != null) {
      consumer.accept("Comment", PropertyConverter.export(comment_));
    }
    DasArgument.Direction direction_ = getDirection();
    // A null direction is skipped; any non-null enum value is exported through PropertyConverter.
    if (direction_ != null) {
      consumer.accept("Direction", PropertyConverter.export(direction_));
    }
    DataType dataType_ = getDataType();
    if (dataType_ != null && dataType_ != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType_));
    }
    String defaultExpression_ = getDefaultExpression();
    // Only null is skipped here, so any non-null default expression produces a DefaultExpression
    // entry.
    if (defaultExpression_ != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression_));
    }
  }
}
