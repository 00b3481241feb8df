/*
 * Extends an H2 routine argument with setters so the model can be edited or rebuilt from stored
 * properties. The argument hangs off its routine, which is both its database parent and the source
 * of its schema, and it has no families or children of its own. importProperties reads a string
 * map, converts each present value through PropertyConverter and passes it to the matching setter.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public interface H2ModArgument extends H2Argument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull H2ModRoutine getRoutine();

  @Override
  default @NotNull H2ModRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends H2ModArgument> getParentFamily();

  /**
   * This default derives the schema from the owning routine on each call, relying on the not-null
   * getRoutine contract without a null check.
   */
  @Override
  default @NotNull H2ModSchema getSchema() {
    return getRoutine().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setPosition(short position);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setDirection(DasArgument.@Nullable Direction direction);

  void setDataType(@NotNull DataType dataType);

  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String comment = properties.get("Comment");
    String direction = properties.get("Direction");
    String dataType = properties.get("DataType");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (direction != null) setDirection(PropertyConverter.importDasArgumentDirection(direction));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
