package com.intellij.database.schemaEditor.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of the schema editor's model that stands for an existing object (set as the edited object).
 */
public class DeWrapperImpl<T> extends DeObject {
  public DeWrapperImpl(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    super(name, model, parent);
  }
}
