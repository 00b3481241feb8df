package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModSourceAware;

import org.jetbrains.annotations.Nullable;

/**
 * An element with SourceText property.
 *
 * Modifiable version of {@link MysqlSourceAware}.
 */
public interface MysqlModSourceAware extends MysqlSourceAware, BasicModSourceAware {
  /**
   * Null is accepted, so an element may have no source text.
   */
  @Override
  void setSourceText(@Nullable String sourceText);
}
