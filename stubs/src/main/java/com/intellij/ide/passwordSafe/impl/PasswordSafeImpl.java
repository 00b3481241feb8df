// Host stand-in: the password safe, kept in memory; entries stored for this session only are kept apart.
package com.intellij.ide.passwordSafe.impl;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.ide.passwordSafe.PasswordSafe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds all entries in memory, so even entries not marked memory-only vanish on exit; IntelliJ's
 * saves those to a keychain or KeePass file.
 */
public class PasswordSafeImpl extends PasswordSafe {
  private final Map<CredentialAttributes, Credentials> myStored = new ConcurrentHashMap<>();
  private final Map<CredentialAttributes, Credentials> myMemory = new ConcurrentHashMap<>();

  @Override
  public boolean isMemoryOnly() {
    return false;
  }

  @Nullable
  @Override
  public Credentials get(@NotNull CredentialAttributes attributes) {
    Credentials memory = myMemory.get(attributes);
    return memory != null ? memory : myStored.get(attributes);
  }

  @Override
  public void set(@NotNull CredentialAttributes attributes, @Nullable Credentials credentials, boolean memoryOnly) {
    if (credentials == null) {
      myStored.remove(attributes);
      myMemory.remove(attributes);
      return;
    }
    if (memoryOnly) {
      myMemory.put(attributes, credentials);
    }
    else {
      myMemory.remove(attributes);
      myStored.put(attributes, credentials);
    }
  }

  /** Whether the entry is kept beyond this session. */
  public boolean isStored(@NotNull CredentialAttributes attributes) {
    return myStored.containsKey(attributes);
  }
}
