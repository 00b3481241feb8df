/*
 * Models an Oracle package as a schema-level module whose children are its inner routines followed
 * by its body family. Parent navigation goes through getSchema, and both the family list and child
 * iteration put routines before bodies. The remaining defaults describe an unloaded package.
 * exportProperties converts each property through PropertyConverter and skips every value equal to
 * its default, so a package built only from these defaults produces no entries.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraPack extends OraModule {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.PACKAGE;
  }

  @Override
  @Nullable
  OraSchema getSchema();

  /**
   * Delegates to getSchema, so implementations supply only the schema and the parent follows it.
   */
  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<@NotNull ? extends OraPack> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  NamingFamily<@NotNull ? extends OraInnerRoutine> getRoutines();

  /**
   * The package body sits in a SingletonFamily; getFamilies and getDbChildren both read it after
   * getRoutines.
   */
  @NotNull
  SingletonFamily<@NotNull ? extends OraPackBody> getBodies();

  @Override
  default @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies() {
    // Builds a new fixed-size two-element list on each call from the families as they are at that
    // moment.
    return Arrays.asList(getRoutines(), getBodies());
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getDbChildren() {
    // The typed empty start lets families with different element types be appended as plain
    // BasicElement; routines are appended before bodies.
    return JBIterable.<BasicElement>empty().append(getRoutines()).append(getBodies());
  }

  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // The id is written only when it differs from the Long.MIN_VALUE default, so an id of 0 is
    // still exported.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    // Skipped when null or when it is the NO_NAME instance itself; any other string is written.
    String name = getName();
    // NO_NAME is a sentinel, compared by identity
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    // Flags go out only when true, so a missing Invalid or NameSurrogate entry stands for false.
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    // Null timestamps are skipped; entries appear in the order of these checks, ending with
    // ModifiedTimestamp.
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
