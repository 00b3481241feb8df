// Host stand-in: the licence check of licensed plug-ins. The stand-in holds no licence: the check always refuses.
package com.intellij.ultimate;

import org.jetbrains.annotations.NotNull;

public final class PluginVerifier {
  private PluginVerifier() {
  }

  public static void verifyUltimatePlugin(@NotNull UltimateVerifier verifier) {
    throw new IllegalStateException("No licence: this plug-in cannot run in the host stand-in");
  }
}
