// Host stand-in: the plug-ins installed while the host runs (they load at the next start); one per settings folder (a
// running host).
package com.intellij.ide.plugins;

import com.intellij.openapi.application.PathManager;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstalledPluginsState {
  private static final Map<String, InstalledPluginsState> ourInstances = new ConcurrentHashMap<>();
  private final Collection<IdeaPluginDescriptor> myInstalledPlugins = new CopyOnWriteArrayList<>();

  @NotNull
  public static InstalledPluginsState getInstance() {
    return ourInstances.computeIfAbsent(PathManager.getConfigPath(), path -> new InstalledPluginsState());
  }

  @NotNull
  public Collection<IdeaPluginDescriptor> getInstalledPlugins() {
    return myInstalledPlugins;
  }
}
