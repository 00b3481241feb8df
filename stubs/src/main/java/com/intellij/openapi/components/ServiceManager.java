// Host stand-in: looks services up in the registry read from plugin.xml.
package com.intellij.openapi.components;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ServiceManager {
  public static <T> T getService(@NotNull Class<T> serviceClass) {
    return PluginRegistry.getInstance().getService(null, serviceClass);
  }

  public static <T> T getService(@NotNull Project project, @NotNull Class<T> serviceClass) {
    return PluginRegistry.getInstance().getService(project, serviceClass);
  }
}
