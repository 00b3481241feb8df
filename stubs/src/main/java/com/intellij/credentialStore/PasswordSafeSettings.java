// Host stand-in: where the password safe keeps passwords, and the topic of its changes.
package com.intellij.credentialStore;

import com.intellij.util.messages.Topic;

public class PasswordSafeSettings {
  public static final Topic<PasswordSafeSettingsListener> TOPIC = Topic.create("PasswordSafeSettings", PasswordSafeSettingsListener.class);

  public enum ProviderType {MEMORY_ONLY, KEYCHAIN, KEEPASS, MASTER_PASSWORD}
}
