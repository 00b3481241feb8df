// Host stand-in: credential attributes named after a class and a key.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;

public class CredentialAttributesKt {
  @NotNull
  public static CredentialAttributes CredentialAttributes(@NotNull Class<?> requestor, @NotNull String key) {
    return new CredentialAttributes(requestor.getName() + " - " + key, key);
  }
}
