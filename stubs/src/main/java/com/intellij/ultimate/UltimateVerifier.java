// Host stand-in: the verifier a licensed plug-in hands to PluginVerifier.
package com.intellij.ultimate;

import org.jetbrains.annotations.NotNull;

public final class UltimateVerifier {
  private static final UltimateVerifier ourInstance = new UltimateVerifier();

  private UltimateVerifier() {
  }

  @NotNull
  public static UltimateVerifier getInstance() {
    return ourInstance;
  }
}
