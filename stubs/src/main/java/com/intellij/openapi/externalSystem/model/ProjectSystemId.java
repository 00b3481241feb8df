// Host stand-in: the id of a build system that projects are imported from.
package com.intellij.openapi.externalSystem.model;

import org.jetbrains.annotations.NotNull;

public final class ProjectSystemId {
  private final String myId;
  private final String myReadableName;

  public ProjectSystemId(@NotNull String id, @NotNull String readableName) {
    myId = id;
    myReadableName = readableName;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getReadableName() {
    return myReadableName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ProjectSystemId && ((ProjectSystemId)o).myId.equals(myId);
  }

  @Override
  public int hashCode() {
    return myId.hashCode();
  }

  @Override
  public String toString() {
    return myId;
  }
}
