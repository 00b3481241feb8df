/*
 * Extends a DB2 routine argument with setters for its position, name, name flag, comment,
 * direction, data type and default expression, and importProperties fills these from a string map.
 * The database parent and the schema both come from getRoutine, which getSchema calls without a
 * null check. The argument reports no families and no children.
 */
package com.intellij.database.model.db2;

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

public interface DB2ModArgument extends DB2Argument, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  DB2ModRoutine getRoutine();

  @NotNull @Override
  default DB2ModRoutine getDbParent() {
    return getRoutine();
  }

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  ModPositioningNamingFamily<? extends DB2ModArgument> getParentFamily();

  @NotNull
  @Override
  @SuppressWarnings("deprecation")
  default DB2ModSchema getSchema() {
    // Relies on the NotNull contract of getRoutine, since the routine is dereferenced directly.
    return getRoutine().getSchema();
  }

  @NotNull
  @Override
  @SuppressWarnings({"MethodOverridesStaticMethodOfSuperinterface", "unchecked"})
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @SuppressWarnings("unchecked")
    List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @NotNull @Override
  @SuppressWarnings({"deprecation", "unchecked"})
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable<? extends BasicModElement> result = JBIterable.empty();
    return result;
  }

  @Override
  void setPosition(short value);

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  void setDirection(@Nullable DasArgument.Direction value);

  void setDataType(@NotNull DataType value);

  void setDefaultExpression(@Nullable String value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A key missing from the map gives null and its setter is skipped, so a partial map changes
    // only the properties it names and keeps the rest.
    String POSITION = properties.get("Position");
    String NAME = properties.get("Name");
    String NAME_SURROGATE = properties.get("NameSurrogate");
    String COMMENT = properties.get("Comment");
    String DIRECTION = properties.get("Direction");
    String DATA_TYPE = properties.get("DataType");
    String DEFAULT_EXPRESSION = properties.get("DefaultExpression");

    // Setters run in a fixed order, each value first converted from its string form by
    // PropertyConverter; for example, a map holding only "Name" and "Position" calls setPosition
    // and then setName and nothing else.
    if (POSITION != null) setPosition(PropertyConverter.importShort(POSITION));
    if (NAME != null) setName(PropertyConverter.importString(NAME));
    if (NAME_SURROGATE != null) setNameSurrogate(PropertyConverter.importBoolean(NAME_SURROGATE));
    if (COMMENT != null) setComment(PropertyConverter.importString(COMMENT));
    if (DIRECTION != null) setDirection(PropertyConverter.importDasArgumentDirection(DIRECTION));
    if (DATA_TYPE != null) setDataType(PropertyConverter.importDataType(DATA_TYPE));
    if (DEFAULT_EXPRESSION != null) setDefaultExpression(PropertyConverter.importString(DEFAULT_EXPRESSION));
  }
}
