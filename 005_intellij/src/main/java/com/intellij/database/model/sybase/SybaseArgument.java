/*
 * Models an argument of a Sybase function as a positioned, named leaf whose parent and major
 * object are both the function from getFunction. getSchema reaches the schema through that
 * function and gives null when the argument has no function. The defaults report kind ARGUMENT,
 * position 0, no name, no direction, no data type and no default expression, and the element has
 * no families or children. exportProperties reads these values in a fixed order and emits only
 * those that differ from their defaults, so an argument relying entirely on defaults exports
 * nothing.
 */
package com.intellij.database.model.sybase;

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

/**
 * An argument of a Sybase function.
 */
public interface SybaseArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Nullable
  SybaseFunction getFunction();

  @Override
  default @Nullable SybaseFunction getDbParent() {
    return getFunction();
  }

  default @Nullable SybaseFunction getMajorObject() {
    return getFunction();
  }

  @Override
  default @Nullable PositioningNamingFamily<@NotNull ? extends SybaseArgument> getParentFamily() {
    return null;
  }

  default @Nullable SybaseSchema getSchema() {
    SybaseFunction function = getFunction();
    // A detached argument gets null here rather than a call to getSchema on a null function.
    return function != null ? function.getSchema() : null;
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

  /**
   * A null direction means none is recorded, and exportProperties then omits the Direction entry
   * entirely.
   */
  @Nullable
  default DasArgument.Direction getDirection() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position_ = getPosition();
    // Zero is the unset marker, so an argument at position 2 exports Position while one at 0 looks
    // the same as one with no position.
    if (position_ != 0) consumer.accept("Position", PropertyConverter.export(position_));
    String name_ = getName();
    // The != against NO_NAME is a reference check, so only that exact sentinel instance suppresses
    // the Name entry.
    if (name_ != null && name_ != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name_));
    boolean nameSurrogate_ = isNameSurrogate();
    if (nameSurrogate_) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
    String comment_ = getComment();
    if (comment_ != null) consumer.accept("Comment", PropertyConverter.export(comment_));
    DasArgument.Direction direction_ = getDirection();
    if (direction_ != null) consumer.accept("Direction", PropertyConverter.export(direction_));
    DataType dataType_ = getDataType();
    if (dataType_ != null && dataType_ != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType_));
    }
    String defaultExpression_ = getDefaultExpression();
    // Only null is filtered here, so any non-null default expression is exported.
    if (defaultExpression_ != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression_));
  }
}
