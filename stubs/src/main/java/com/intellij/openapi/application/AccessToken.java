// Host stand-in: a held lock (of a read or write action) that finish() releases.
package com.intellij.openapi.application;

public abstract class AccessToken {
  public abstract void finish();
}
