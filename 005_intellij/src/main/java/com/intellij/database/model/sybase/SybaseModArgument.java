/*
 * Declares the mutable form of a Sybase function argument, a leaf in the model tree whose parent
 * is its function and whose schema is reached through that function. It owns no child families, so
 * tree walks stop here. String properties arrive as a map in importProperties, which converts each
 * value that is present and hands it to the matching setter.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModArgument extends SybaseArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  SybaseModFunction getFunction();

  /**
   * The tree parent is the owning function, so getDbParent and getFunction return the same object.
   */
  @Override
  default @NotNull SybaseModFunction getDbParent() {
    return getFunction();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SybaseModArgument> getParentFamily();

  @Override
  default @NotNull SybaseModSchema getSchema() {
    return getFunction().getSchema();
  }

  /**
   * An argument owns no families, so an empty list is returned rather than null and callers can
   * loop over it without a null check.
   */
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
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  void setDirection(@Nullable final DasArgument.Direction direction);

  void setDataType(@NotNull final DataType dataType);

  void setDefaultExpression(@Nullable final String defaultExpression);

  /**
   * Keys are matched exactly as spelled, and a missing key or one mapped to null leaves that
   * property untouched. Present values are converted by PropertyConverter and applied in a fixed
   * order, position first. For example, a map holding only Name and Position calls setPosition and
   * then setName, while Comment, Direction, DataType and DefaultExpression keep their current
   * values.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String positionProp = properties.get("Position");
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String commentProp = properties.get("Comment");
    String directionProp = properties.get("Direction");
    String dataTypeProp = properties.get("DataType");
    String defaultExpressionProp = properties.get("DefaultExpression");
    if (positionProp != null) setPosition(PropertyConverter.importShort(positionProp));
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (directionProp != null) setDirection(PropertyConverter.importDasArgumentDirection(directionProp));
    if (dataTypeProp != null) setDataType(PropertyConverter.importDataType(dataTypeProp));
    if (defaultExpressionProp != null) setDefaultExpression(PropertyConverter.importString(defaultExpressionProp));
  }
}
