// Host stand-in: what the server knows of the changes of a change list (the stand-in knows nothing).
package com.intellij.openapi.vcs.changes.ui;

public class ChangeListRemoteState {
  private final int mySize;

  public ChangeListRemoteState(int size) {
    mySize = size;
  }

  public int getSize() {
    return mySize;
  }
}
