/*
 * Mutable form of a routine argument. The owning routine is declared non-null, and the parent and
 * schema are both read through it. The setters cover position, name, surrogate flag, comment,
 * direction, data type and default expression. importProperties fills these setters from a string
 * map keyed by property name. Arguments have no families or children.
 */
package com.intellij.database.model.generic;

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

public interface GenericModArgument extends
    GenericArgument,
    BasicModArrangedElement,
    BasicModNamedElement {
  @Override
  @NotNull
  GenericModRoutine getRoutine();

  /**
   * The parent is whatever getRoutine returns, so its non-null promise rests on getRoutine's own
   * non-null contract.
   */
  @Override
  @NotNull
  default GenericModRoutine getDbParent() {
    GenericModRoutine routine = getRoutine();
    return routine;
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends GenericModArgument> getParentFamily();

  @Override
  @NotNull
  default GenericModSchema getSchema() {
    // The schema is taken from the routine, so the argument never stores a schema of its own.
    GenericModSchema schema = getRoutine().getSchema();
    return schema;
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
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

  void setDirection(@Nullable DasArgument.Direction direction);

  void setDataType(@NotNull DataType dataType);

  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * Reads all seven keys first, then applies each key that is present in the order Position, Name,
   * NameSurrogate, Comment, Direction, DataType, DefaultExpression. A missing key leaves the
   * current value as it is, so an empty map changes nothing. For example, a map holding only Name
   * and Position calls setPosition and then setName, whatever the map's own order.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String _position = properties.get("Position");
    String _name = properties.get("Name");
    String _nameSurrogate = properties.get("NameSurrogate");
    String _comment = properties.get("Comment");
    String _direction = properties.get("Direction");
    String _dataType = properties.get("DataType");
    String _defaultExpression = properties.get("DefaultExpression");
    if (_position != null) {
      // Converted with importShort so that it matches the short parameter of setPosition.
      setPosition(PropertyConverter.importShort(_position));
    }
    if (_name != null) {
      setName(PropertyConverter.importString(_name));
    }
    if (_nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(_nameSurrogate));
    }
    if (_comment != null) {
      setComment(PropertyConverter.importString(_comment));
    }
    if (_direction != null) {
      setDirection(PropertyConverter.importDasArgumentDirection(_direction));
    }
    if (_dataType != null) {
      setDataType(PropertyConverter.importDataType(_dataType));
    }
    if (_defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(_defaultExpression));
    }
  }
}
