/*
 * Gives Sybase source-aware elements a default source text of null, meaning none.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicSourceAware;

import org.jetbrains.annotations.Nullable;

public interface SybaseSourceAware extends BasicSourceAware {
  @Override
  @Nullable
  default String getSourceText() {
    return null;
  }
}
