/*
 * Contract for model objects that carry source text, an invalid flag and a list of source errors.
 * The flag and the errors can be set as well as read. NO_ERRORS is the shared empty error list.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbmSourceAware extends BasicSourceAware {
  List<SourceError> NO_ERRORS = Collections.emptyList();

  @Override
  @Nullable
  String getSourceText();

  void setSourceText(@Nullable String sourceText);

  @Override
  boolean isInvalid();

  void setInvalid(boolean invalid);

  @Override
  @NotNull
  List<SourceError> getErrors();

  void setErrors(@NotNull List<SourceError> errorsInfo);
}
