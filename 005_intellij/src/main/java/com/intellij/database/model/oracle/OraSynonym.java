/*
 * Models an Oracle synonym as a leaf schema object that points at a target, described by a schema
 * name, an object kind and an object name. It has no families or children and takes its parent
 * from getSchema. Every getter defaults to an empty value, such as target kind NONE and validity
 * false. exportProperties emits only the values an implementation overrides, in a fixed order
 * ending with the target fields and then Invalid.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSynonym extends OraSchemaObject, BasicSynonym, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SYNONYM;
  }

  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }


  @Override
  @Nullable
  default NamingIdentifyingFamily<@NotNull ? extends OraSynonym> getParentFamily() {
    return null;
  }



  /**
   * As a leaf, the synonym has an empty family list and an empty child iterable.
   */
  @Override
  @NotNull
  default List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Long.MIN_VALUE means no id, so exportProperties writes no ObjectId for it.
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
   * The three target getters are independent and each is exported on its own. A synonym may
   * therefore report a target name without a target schema or kind.
   */
  @Override
  default @Nullable String getTargetSchemaName() {
    return null;
  }

  @Override
  default @NotNull ObjectKind getTargetObjectKind() {
    return ObjectKind.NONE;
  }

  @Override
  default @Nullable String getTargetObjectName() {
    return null;
  }

  /**
   * Declared here without an override. The default false keeps Invalid out of the export.
   */
  default boolean isInvalid() {
    return false;
  }

  /**
   * Emits in a fixed order: ObjectId, Name, NameSurrogate, Comment, the two timestamps, the three
   * target fields, then Invalid.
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
    // Compared by reference, so only the NO_NAME constant itself is suppressed.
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

    {
      String targetSchemaName = getTargetSchemaName();
      if (targetSchemaName != null) {
        consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
      }
    }

    {
      ObjectKind targetObjectKind = getTargetObjectKind();
      // Null is checked before NONE, so an implementation returning null despite @NotNull is
      // skipped instead of exported.
      if (targetObjectKind != null && targetObjectKind != ObjectKind.NONE) {
        consumer.accept("TargetObjectKind", PropertyConverter.export(targetObjectKind));
      }
    }

    {
      String targetObjectName = getTargetObjectName();
      if (targetObjectName != null) {
        consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
      }
    }

    {
      boolean invalid = isInvalid();
      if (invalid) {
        consumer.accept("Invalid", PropertyConverter.export(invalid));
      }
    }
  }
}
