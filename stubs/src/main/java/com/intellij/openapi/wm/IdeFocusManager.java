// Host stand-in: moves the keyboard focus to a component.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  @NotNull
  public static IdeFocusManager findInstanceByComponent(@Nullable Component component) {
    return ourInstance;
  }

  @NotNull
  public ActionCallback requestFocus(@Nullable Component component, boolean forced) {
    if (component != null) component.requestFocusInWindow();
    // Done at once here, whereas IntelliJ completes it when focus settles.
    return new ActionCallback().setDone();
  }
}
