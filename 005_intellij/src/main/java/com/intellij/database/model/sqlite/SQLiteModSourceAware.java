/*
 * Adds a setter for nullable source text to SQLite elements that carry source.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModSourceAware;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModSourceAware extends SQLiteSourceAware, BasicModSourceAware {
  @Override
  void setSourceText(@Nullable String value);
}
