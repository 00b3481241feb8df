/*
 * Represents an argument of a PostgreSQL routine as a named, positioned leaf in the model, with
 * the routine as its parent and as its path to the schema. getDirection and getDefaultExpression
 * are declared here rather than overridden, and both default to null. Every default marks its
 * property as absent, and exportProperties writes only non-default values in a fixed order.
 */
package com.intellij.database.model.postgres;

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

public interface PostgresArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  default @Nullable PostgresRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @Nullable PostgresRoutine getRoutine();

  @Override
  default @Nullable PositioningNamingFamily<@NotNull ? extends PostgresArgument> getParentFamily() {
    return null;
  }

  /**
   * Takes the schema from the owning routine, or returns null when the argument has no routine.
   */
  default @Nullable PostgresSchema getSchema() {
    PostgresRoutine routine = getRoutine();
    return routine != null ? routine.getSchema() : null;
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Position 0 doubles as unset, and exportProperties omits it, so only positions other than 0
   * reach the consumer.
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

  default @Nullable DasArgument.Direction getDirection() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  default @Nullable String getDefaultExpression() {
    return null;
  }

  /**
   * For example an argument at position 1 with a direction and a data type emits Position,
   * Direction and DataType, while a null comment and a null default expression add nothing. The
   * data type is skipped only when it is the very NO_DATA_TYPE instance that the default returns.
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
    DasArgument.Direction direction = getDirection();
    if (direction != null) consumer.accept("Direction", PropertyConverter.export(direction));
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }
}
