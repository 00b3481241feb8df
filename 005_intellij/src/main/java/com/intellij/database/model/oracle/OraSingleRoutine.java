/*
 * Models a standalone Oracle routine owned by a schema, whose only children are its arguments.
 * getFamilies wraps the argument family in a one-element list, and getDbChildren iterates that
 * same family's elements, so both views follow getArguments. The default getters describe an
 * unnamed, valid routine of kind NONE with no source or errors. exportProperties writes only the
 * values that differ from those defaults.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSingleRoutine extends OraRoutine, OraSchemaObject, BasicMajorObject, OraSourceAware {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }


  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends OraSingleRoutine> getParentFamily() {
    return null;
  }


  /**
   * Arguments live in a positioning family, unlike the naming-identifying families of the schema.
   * This one family is the sole source for both getFamilies and getDbChildren.
   */
  @Override
  @NotNull PositioningNamingFamily<@NotNull ? extends OraArgument> getArguments();

  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  /**
   * Long.MIN_VALUE marks a missing id, and exportProperties omits ObjectId for it.
   */
  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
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

  /**
   * NONE is the unset kind; exportProperties treats it like null and writes no RoutineKind.
   */
  @Override
  @NotNull
  default DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  /**
   * Source text and errors are not part of exportProperties, so setting them never adds keys to
   * the exported set.
   */
  @Override
  @Nullable
  default String getSourceText() {
    return null;
  }

  @Override
  @NotNull
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  /**
   * Only a true value is exported, as Invalid.
   */
  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }

  /**
   * Emits in a fixed order: ObjectId, Name, NameSurrogate, Comment, RoutineKind, Invalid,
   * CreatedTimestamp, ModifiedTimestamp.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      long objectId = getObjectId();
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
    }

    String name = getName();
    // Compared by reference, so only the NO_NAME instance is skipped.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    {
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
    }

    {
      String comment = getComment();
      if (comment != null) {
        consumer.accept("Comment", PropertyConverter.export(comment));
      }
    }

    {
      DasRoutine.Kind routineKind = getRoutineKind();
      // The null test comes first, so an implementation that returns null despite @NotNull is
      // skipped. NONE is then dropped, and any other kind is exported.
      if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
        consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
      }
    }

    {
      boolean invalid = isInvalid();
      if (invalid) {
        consumer.accept("Invalid", PropertyConverter.export(invalid));
      }
    }

    {
      Date createdTimestamp = getCreatedTimestamp();
      if (createdTimestamp != null) {
        consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
      }
    }

    {
      Date modifiedTimestamp = getModifiedTimestamp();
      if (modifiedTimestamp != null) {
        consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
      }
    }
  }
}
