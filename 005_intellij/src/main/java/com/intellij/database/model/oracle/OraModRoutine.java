/*
 * Mutable Oracle routine whose arguments are kept in a positioning naming family. It declares
 * setters for name, the name-surrogate flag, comment and routine kind; no property import or child
 * listing is defined here.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModRoutine extends OraRoutine, BasicModRoutine, BasicModNamedElement {
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);
}
