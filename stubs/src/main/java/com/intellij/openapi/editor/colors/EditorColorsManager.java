// Host stand-in: the colour scheme manager.
package com.intellij.openapi.editor.colors;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import org.jetbrains.annotations.NotNull;

public abstract class EditorColorsManager {
  @NotNull
  public static EditorColorsManager getInstance() {
    return ComponentStoreImpl.getInstance().getComponent(EditorColorsManagerImpl.class);
  }
}
