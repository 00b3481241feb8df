// Host stand-in: told before the application loads its components, with the settings folder.
package com.intellij.ide;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

public interface ApplicationLoadListener {
  ExtensionPointName<ApplicationLoadListener> EP_NAME = ExtensionPointName.create("com.intellij.applicationLoadListener");

  void beforeApplicationLoaded(@NotNull Application application, @NotNull String configPath);
}
