// Host stand-in: hears that the password safe's kind changed or that it was emptied.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;

public interface PasswordSafeSettingsListener {
  default void typeChanged(@NotNull PasswordSafeSettings.ProviderType oldValue, @NotNull PasswordSafeSettings.ProviderType newValue) {
  }

  default void credentialStoreCleared() {
  }
}
