// Host stand-in: answers input dialogs when there is no display.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface TestInputDialog {
  @Nullable
  String show(String message);
}
