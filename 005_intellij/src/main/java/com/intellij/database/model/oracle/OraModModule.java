/*
 * Mutable Oracle module: a schema object carrying source text. It keeps its inner routines in a
 * naming family and declares setters for id, name, comment, source text, the error list, the
 * invalid flag and timestamps.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModModule extends OraModule, OraModSchemaObject, OraModSourceAware {
  @Override
  @NotNull
  ModNamingFamily<? extends OraModInnerRoutine> getRoutines();

  @Override
  void setObjectId(long value);

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setSourceText(@Nullable String value);

  @Override
  void setErrors(@NotNull List<SourceError> value);

  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);
}
