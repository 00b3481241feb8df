// Host stand-in: the store of passwords, by credential attributes.
package com.intellij.ide.passwordSafe;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.ide.passwordSafe.impl.PasswordSafeImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PasswordSafe {
  private static final PasswordSafe ourInstance = new PasswordSafeImpl();

  @NotNull
  public static PasswordSafe getInstance() {
    return ourInstance;
  }

  /** Passwords are kept for this session only. */
  public abstract boolean isMemoryOnly();

  @Nullable
  public abstract Credentials get(@NotNull CredentialAttributes attributes);

  /** Stores the credentials (null: removes them), for this session only when {@code memoryOnly}. */
  public abstract void set(@NotNull CredentialAttributes attributes, @Nullable Credentials credentials, boolean memoryOnly);

  public void set(@NotNull CredentialAttributes attributes, @Nullable Credentials credentials) {
    set(attributes, credentials, false);
  }

  @Nullable
  public String getPassword(@NotNull CredentialAttributes attributes) {
    Credentials credentials = get(attributes);
    return credentials == null ? null : credentials.getPasswordAsString();
  }
}
