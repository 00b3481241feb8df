/*
 * Declares the editable form of a routine argument: read-only accessors come from the parent
 * interfaces, and setters plus a map-based importer let callers fill in its fields. The argument
 * belongs to one routine, which supplies both its tree parent and its schema. It is a leaf with no
 * child families. importProperties turns string properties into typed values through
 * PropertyConverter and passes them to the setters.
 */
package com.intellij.database.model.mssql;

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

public interface MsModArgument extends MsArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  MsModRoutine getRoutine();
  @Override
  @NotNull
  default MsModRoutine getDbParent() { return getRoutine(); }
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModArgument> getParentFamily();
  @Override
  @NotNull
  default MsModSchema getSchema() { return getRoutine().getSchema(); }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() { return JBIterable.empty(); }

  @Override
  void setPosition(short position);
  @Override
  void setName(@NotNull String name);
  @Override
  void setNameSurrogate(boolean surrogate);
  @Override
  void setComment(@Nullable String comment);

  void setDirection(@Nullable DasArgument.Direction direction);
  void setDataType(@NotNull DataType dataType);
  void setDefaultExpression(@Nullable String expression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String positionRaw = properties.get("Position");
    String nameRaw = properties.get("Name");
    String nameSurrogateRaw = properties.get("NameSurrogate");
    String commentRaw = properties.get("Comment");

    String directionRaw = properties.get("Direction");
    String dataTypeRaw = properties.get("DataType");
    String defaultExpressionRaw = properties.get("DefaultExpression");

    if (positionRaw != null) {
      setPosition(PropertyConverter.importShort(positionRaw));
    }

    if (nameRaw != null) {
      setName(PropertyConverter.importString(nameRaw));
    }
    if (nameSurrogateRaw != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateRaw));
    }
    if (commentRaw != null) {
      setComment(PropertyConverter.importString(commentRaw));
    }

    if (directionRaw != null) {
      setDirection(PropertyConverter.importDasArgumentDirection(directionRaw));
    }
    if (dataTypeRaw != null) {
      setDataType(PropertyConverter.importDataType(dataTypeRaw));
    }
    if (defaultExpressionRaw != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpressionRaw));
    }
  }
}
