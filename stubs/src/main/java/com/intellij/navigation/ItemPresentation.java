// Host stand-in: how an item shows in lists: its text, location and icon.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ItemPresentation {
  @Nullable
  String getPresentableText();

  @Nullable
  String getLocationString();

  @Nullable
  default Icon getIcon(boolean unused) {
    return null;
  }
}
