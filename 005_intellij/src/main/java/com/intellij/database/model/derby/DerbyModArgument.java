/*
 * Editable form of a Derby routine argument. It narrows the routine, parent and schema to their
 * modifiable, non-null types and keeps the argument without families or children. It adds setters
 * for position, name, surrogate flag, comment, direction, data type and default expression.
 * importProperties converts each string found in a property map and passes it to the matching
 * setter, so those setters are what an implementation must supply.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModArgument extends DerbyArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull DerbyModRoutine getRoutine();

  /**
   * The routine is non-null here, so parent and schema need no null check, and the schema is taken
   * from the routine.
   */
  @Override
  default @NotNull DerbyModRoutine getDbParent() {
    return getRoutine();
  }

  /**
   * An editable argument must report a non-null ModPositioningNamingFamily, unlike the nullable
   * families of the read-only elements.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends DerbyModArgument> getParentFamily();

  @Override
  default @NotNull DerbyModSchema getSchema() {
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

  /**
   * Position is a short and is filled from the Position key through importShort.
   */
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

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All values are read before any setter runs, and a key missing from the map leaves its
    // property untouched rather than resetting it. The setters then run in a fixed order:
    // position, name, surrogate flag, comment, direction, data type and default expression. An
    // implementation whose setters depend on one another sees exactly this sequence. A map holding
    // only Position and Name triggers just setPosition and setName.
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
