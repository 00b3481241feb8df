/*
 * Declares the setters a mutable SQLite constraint offers for the name, name surrogate flag,
 * comment and column list. The varargs setColNames forwards to the list version, so implementors
 * supply only that one.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SQLiteModConstraint extends SQLiteConstraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean isNameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);

  default void setColNames(String... colNames) {setColNames(Arrays.asList(colNames));}
}
