// Host stand-in: the key of credentials in the password safe: a service name and an optional user name.
package com.intellij.credentialStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * Holds only the two names; the host's class also carries options such as memory-only passwords.
 */
public class CredentialAttributes {
  private final String myServiceName;
  private final String myUserName;

  public CredentialAttributes(@NotNull String serviceName, @Nullable String userName) {
    myServiceName = serviceName;
    myUserName = userName;
  }

  @NotNull
  public String getServiceName() {
    return myServiceName;
  }

  @Nullable
  public String getUserName() {
    return myUserName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CredentialAttributes && myServiceName.equals(((CredentialAttributes)o).myServiceName) &&
           Objects.equals(myUserName, ((CredentialAttributes)o).myUserName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myServiceName, myUserName);
  }
}
