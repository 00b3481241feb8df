/*
 * Adds a nullable source-text setter to the read-only HSQLDB source-aware contract.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModSourceAware;

import org.jetbrains.annotations.Nullable;

public interface HsqlModSourceAware extends HsqlSourceAware, BasicModSourceAware {
  @Override
  void setSourceText(@Nullable String sourceText);
}
