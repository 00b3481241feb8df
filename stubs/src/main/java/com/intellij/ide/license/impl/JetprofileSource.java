// Host stand-in: the account source (sign-in). No user is signed in here: the shared user id and login are null.
package com.intellij.ide.license.impl;

import org.jetbrains.annotations.Nullable;

public class JetprofileSource {
  @Nullable
  public static String getSharedUserId() {
    return null;
  }

  @Nullable
  public static String getSharedLogin() {
    return null;
  }
}
