/*
 * Adds the editable setSourceText, which accepts null, to the read-only source-aware contract.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModSourceAware;

import org.jetbrains.annotations.Nullable;

public interface MsModSourceAware extends MsSourceAware, BasicModSourceAware {

  @Override
  void setSourceText(@Nullable String sourceText);
}
