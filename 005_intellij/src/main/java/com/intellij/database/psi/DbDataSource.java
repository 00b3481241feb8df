package com.intellij.database.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source as shown in the IDE. Its model holds the elements that stand for the objects of the model of the
 * data source it delegates to.
 */
public interface DbDataSource extends DbElement, DatabaseSystem {
  @NotNull
  @Override
  DatabaseSystem getDelegate();

  @NotNull
  @Override
  DasModel getModel();

  /** The element that stands for the model object of the delegate's model; null for an object of another model. */
  @Nullable
  DbElement findElement(@Nullable DasObject object);
}
