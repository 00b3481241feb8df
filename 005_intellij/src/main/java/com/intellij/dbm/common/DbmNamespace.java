package com.intellij.dbm.common;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database or a schema: an object that holds other objects and decides the letter case rules of their names.
 * Only the contents of visible namespaces are introspected and saved.
 */
public abstract class DbmNamespace extends DbmObject implements BasicModNamespace {
  @StateProperty
  public boolean myVisible;

  protected DbmNamespace(@NotNull DbmObject parent, @Nullable String name) {
    super(parent.model, name);
  }

  @Override
  public boolean isVisible() {
    return myVisible;
  }

  @Override
  public void setVisible(boolean visible) {
    if (myVisible == visible) return;
    modifying();
    myVisible = visible;
  }

  @NotNull
  public abstract Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
