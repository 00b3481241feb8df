package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.PsiObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model object as shown in the IDE; it stands for the model object it delegates to.
 */
public interface DbElement extends PsiObject {
  @NotNull
  DasObject getDelegate();

  /** The data source whose model holds the object; a data source is its own. */
  @NotNull
  DbDataSource getDataSource();

  @Nullable
  @Override
  DbElement getDbParent();

  /** The name of the object's kind as the user reads it, e.g. "table". */
  @NotNull
  String getTypeName();
}
