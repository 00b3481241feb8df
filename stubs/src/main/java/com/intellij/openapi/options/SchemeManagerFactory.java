// Host stand-in: the scheme managers of the application (of its configuration store).
package com.intellij.openapi.options;

import com.intellij.configurationStore.ComponentStoreImpl;
import org.jetbrains.annotations.NotNull;

public abstract class SchemeManagerFactory {
  @NotNull
  public static SchemeManagerFactory getInstance() {
    return ComponentStoreImpl.getInstance().getSchemeManagerFactory();
  }
}
