// Host stand-in: a user name and a password kept in the password safe.
package com.intellij.credentialStore;

import org.jetbrains.annotations.Nullable;

public class Credentials {
  private final String myUserName;
  private final String myPassword;

  public Credentials(@Nullable String userName, @Nullable String password) {
    myUserName = userName;
    myPassword = password;
  }

  @Nullable
  public String getUserName() {
    return myUserName;
  }

  @Nullable
  public String getPassword() {
    return myPassword;
  }

  @Nullable
  public String getPasswordAsString() {
    return myPassword;
  }
}
