/*
 * Models the body of an Oracle object type as a leaf element with no families or children,
 * attached to the type returned by getObjectType. Parent, major object and schema all derive from
 * that one reference, so a body whose type is null has no parent and no schema. Its defaults mark
 * it unloaded. exportProperties writes only the id, the invalid flag and the timestamps, never the
 * name, surrogate flag or comment.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents object type body.
 */
public interface OraObjectTypeBody extends OraBody {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.BODY;
  }

  /**
   * The owning object type; getDbParent, getMajorObject and getSchema all call this.
   */
  @Nullable
  OraObjectType getObjectType();

  @Override
  default @Nullable OraObjectType getDbParent() {
    return getObjectType();
  }

  @Override
  default @Nullable OraObjectType getMajorObject() {
    return getObjectType();
  }

  @Override
  default @Nullable SingletonFamily<@NotNull ? extends OraObjectTypeBody> getParentFamily() {
    return null;
  }

  /**
   * Looks up the schema through the object type on each call; a null type gives a null schema
   * rather than an exception.
   */
  @Override
  default @Nullable OraSchema getSchema() {
    OraObjectType objectType = getObjectType();
    return objectType != null ? objectType.getSchema() : null;
  }

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // Bodies have no child families; Collections.emptyList returns an immutable list.
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  default @Nullable String getSourceText() {
    return null;
  }

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  /**
   * Unlike the module types, the default name is null rather than NO_NAME; exportProperties here
   * does not read the name at all.
   */
  @Override
  default @Nullable String getName() {
    return null;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Uses the same skipping rule as the type: Long.MIN_VALUE means no id, and false or null
    // values are left out, so a body built only from these defaults exports nothing.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
  }
}
