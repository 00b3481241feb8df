// Host stand-in: the services of a module (moduleService).
package com.intellij.openapi.module;

import org.jetbrains.annotations.NotNull;

public class ModuleServiceManager {
  public static <T> T getService(@NotNull Module module, @NotNull Class<T> serviceClass) {
    return module.getService(serviceClass);
  }
}
