/*
 * Defines what Oracle packages and object types share: a schema object with source text whose
 * inner routines come from getRoutines. Its defaults describe an object with nothing loaded. The
 * id is Long.MIN_VALUE and the name is the NO_NAME constant. There is no comment, source, error or
 * timestamp, and the object is valid and not a surrogate.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents package or object type.
 */
public interface OraModule extends OraSchemaObject, OraSourceAware, BasicMajorObject {
  /**
   * Implementors must return a family here, never null.
   */
  @NotNull
  NamingFamily<@NotNull ? extends OraInnerRoutine> getRoutines();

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
}
