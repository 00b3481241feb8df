/*
 * Shared setter for mutable generic elements whose source text can be set, including to null.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModSourceAware;

import org.jetbrains.annotations.Nullable;

public interface GenericModSourceAware extends GenericSourceAware, BasicModSourceAware {
  @Override
  void setSourceText(@Nullable String sourceText);
}
