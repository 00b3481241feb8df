// Host stand-in: the configuration store of the application.
package com.intellij.openapi.components;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.openapi.application.Application;
import org.jetbrains.annotations.NotNull;

public final class ServiceKt {
  private ServiceKt() {
  }

  @NotNull
  public static ComponentStoreImpl getStateStore(@NotNull Application application) {
    // Ignores application; the platform reads its store.
    return ComponentStoreImpl.getInstance();
  }
}
