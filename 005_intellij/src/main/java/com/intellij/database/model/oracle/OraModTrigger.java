/*
 * Declares the mutable trigger contract that both table triggers and view triggers extend: setters
 * for identity, comment, source text, errors, validity, timestamps, event and turn. It also routes
 * the varargs setErrors to the list overload.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModTrigger extends OraTrigger, OraModSchemaObject, OraModSourceAware {
  @Override
  public void setObjectId(long v);

  @Override
  public void setName(@NotNull String v);

  @Override
  public void setNameSurrogate(boolean v);

  @Override
  public void setComment(@Nullable String v);

  @Override
  public void setSourceText(@Nullable String v);

  @Override
  public void setErrors(@NotNull List<SourceError> v);

  @Override
  public default void setErrors(SourceError... v) {
    // Arrays.asList keeps the caller's array as backing storage. Later writes into that array
    // therefore show through the list passed on to the list setter.
    setErrors(Arrays.asList(v));
  }

  @Override
  public void setInvalid(boolean v);

  @Override
  public void setCreatedTimestamp(@Nullable Date v);

  @Override
  public void setModifiedTimestamp(@Nullable Date v);

  public void setEvent(@Nullable TrigEvent v);

  public void setTurn(@Nullable TrigTurn v);


}
