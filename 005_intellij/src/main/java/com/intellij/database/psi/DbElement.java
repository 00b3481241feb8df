package com.intellij.database.psi;

import com.intellij.database.model.DasObject;

import org.jetbrains.annotations.NotNull;

/**
 * A model object as shown in the IDE; it stands for the model object it delegates to.
 */
public interface DbElement extends DasObject {
  @NotNull
  DasObject getDelegate();
}
