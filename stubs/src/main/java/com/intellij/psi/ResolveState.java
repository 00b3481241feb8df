// Host stand-in: what a resolve carries along while declarations are processed.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class ResolveState {
  private static final ResolveState INITIAL = new ResolveState();

  @NotNull
  public static ResolveState initial() {
    return INITIAL;
  }
}
