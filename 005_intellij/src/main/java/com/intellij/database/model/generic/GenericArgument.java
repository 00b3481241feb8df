/*
 * Describes a routine argument as a leaf with defaults: no children or families, position 0, the
 * shared NO_NAME and NO_DATA_TYPE constants, and null comment, direction and default expression.
 * Parent and schema come from the routine, and schema is null when there is no routine.
 * exportProperties walks the properties in a fixed order and passes the consumer only those that
 * differ from these defaults, so an argument left entirely at defaults exports nothing.
 */
package com.intellij.database.model.generic;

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
 * Routine argument
 *
 */
public interface GenericArgument extends
  BasicArgument,
  BasicArrangedElement,
  BasicNamedElement,
  BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Nullable
  GenericRoutine getRoutine();

  @Nullable
  @Override
  default GenericRoutine getDbParent() {
    return getRoutine();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends @NotNull GenericArgument> getParentFamily() {
    // Returns null unless overridden, so by default an argument names no family that holds it.
    return null;
  }

  /**
   * @return schema of the routine, or null if there is no routine
   */
  @Nullable
  default GenericSchema getSchema() {
    GenericRoutine routine = getRoutine();
    return routine != null ? routine.getSchema() : null;
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    return 0;
  }

  @NotNull
  @Override
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  default DasArgument.Direction getDirection() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // A position of 0 counts as unset, so the default position is never exported.
      short predefined = getPosition();
      if (predefined != 0) {
        consumer.accept("Position", PropertyConverter.export(predefined));
      }
    }
    {
      String predefined = getName();
      // This compares by reference, so only the NO_NAME instance itself is skipped; a separate
      // string with equal content would still be exported.
      if (predefined != null && predefined != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(predefined));
      }
    }
    {
      boolean predefined = isNameSurrogate();
      // NameSurrogate is written only when true, since false is the default.
      if (predefined) {
        consumer.accept("NameSurrogate", PropertyConverter.export(predefined));
      }
    }
    {
      String predefined = getComment();
      if (predefined != null) {
        consumer.accept("Comment", PropertyConverter.export(predefined));
      }
    }
    {
      DasArgument.Direction predefined = getDirection();
      if (predefined != null) {
        consumer.accept("Direction", PropertyConverter.export(predefined));
      }
    }
    {
      DataType predefined = getDataType();
      // As with the name, the identity check against NO_DATA_TYPE skips the default type, and the
      // null test also skips an implementation that returns null.
      if (predefined != null && predefined != ModelConsts.NO_DATA_TYPE) {
        consumer.accept("DataType", PropertyConverter.export(predefined));
      }
    }
    {
      String predefined = getDefaultExpression();
      if (predefined != null) {
        consumer.accept("DefaultExpression", PropertyConverter.export(predefined));
      }
    }
  }
}
