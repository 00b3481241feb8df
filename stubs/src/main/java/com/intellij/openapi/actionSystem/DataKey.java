// Host stand-in: a typed data id.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataKey<T> {
  private final String myName;

  private DataKey(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> DataKey<T> create(@NotNull String name) {
    // A new key each call; the platform shares one per name.
    return new DataKey<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public T getData(@NotNull DataContext dataContext) {
    return dataContext.getData(this);
  }

  public boolean is(String dataId) {
    return myName.equals(dataId);
  }
}
