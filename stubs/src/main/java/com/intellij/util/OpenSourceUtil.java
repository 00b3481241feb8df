// Host stand-in: opens the places of navigatables in editors.
package com.intellij.util;

import com.intellij.pom.Navigatable;

import org.jetbrains.annotations.Nullable;

public final class OpenSourceUtil {
  private OpenSourceUtil() {
  }

  /** Navigates to each navigatable that can be navigated to. */
  public static void navigate(boolean requestFocus, @Nullable Navigatable... navigatables) {
    if (navigatables == null) return;
    for (Navigatable navigatable : navigatables) {
      if (navigatable != null && navigatable.canNavigate()) navigatable.navigate(requestFocus);
    }
  }
}
