// Host stand-in: finds the remote object behind a local one.
package com.intellij.execution.rmi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteUtil {
  /** Here every object is local, so only an object that is itself of the remote class is given back. */
  @Nullable
  public static <T> T castToRemote(@Nullable Object object, @NotNull Class<T> clazz) {
    return clazz.isInstance(object) ? clazz.cast(object) : null;
  }
}
