// Host stand-in: a container of components and services (the application, a project, a module).
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getComponent(@NotNull Class<T> interfaceClass);

  default <T> T getService(@NotNull Class<T> serviceClass) {
    return getComponent(serviceClass);
  }

  default boolean isDisposed() {
    return false;
  }
}
