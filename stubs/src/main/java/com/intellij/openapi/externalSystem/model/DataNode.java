// Host stand-in: a node of an imported project's data tree: its kind, its data and its parent.
package com.intellij.openapi.externalSystem.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataNode<T> {
  private final Key<T> myKey;
  private final T myData;
  private final DataNode<?> myParent;

  public DataNode(@NotNull Key<T> key, @NotNull T data, @Nullable DataNode<?> parent) {
    myKey = key;
    myData = data;
    myParent = parent;
  }

  @NotNull
  public <C> DataNode<C> createChild(@NotNull Key<C> key, @NotNull C data) {
    return new DataNode<>(key, data, this);
  }

  @NotNull
  public Key<T> getKey() {
    return myKey;
  }

  @NotNull
  public T getData() {
    return myData;
  }

  @Nullable
  public DataNode<?> getParent() {
    return myParent;
  }
}
