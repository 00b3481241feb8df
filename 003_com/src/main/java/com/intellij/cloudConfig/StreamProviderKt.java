package com.intellij.cloudConfig;

import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import org.jetbrains.annotations.NotNull;

public final class StreamProviderKt {
  private StreamProviderKt() {
  }

  /**
   * The settings file of a component's state, relative to the options folder: the file of its first storage. For
   * example, storages {"keymap.xml"} give "keymap.xml".
   */
  @NotNull
  public static String getFileConfig(@NotNull State spec) {
    Storage storage = spec.storages()[0];
    return storage.value().isEmpty() ? storage.file() : storage.value();
  }
}
