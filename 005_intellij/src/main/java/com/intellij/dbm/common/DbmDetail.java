package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicModElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that details another one, like an argument of a routine.
 */
public abstract class DbmDetail extends DbmObject {
  protected DbmDetail(@NotNull BasicModElement owner, @Nullable String name) {
    super((DbmModel)owner.getModel(), name);
  }
}
