// Host stand-in: installs and uninstalls plug-ins for the host of the settings folder: an installed plug-in is
// recorded as installed while the host runs, an uninstalled one is marked deleted, and the state listeners are told.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.PathManager;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginInstaller {
  private static final Map<String, List<PluginStateListener>> ourListeners = new ConcurrentHashMap<>();

  private static List<PluginStateListener> listeners() {
    return ourListeners.computeIfAbsent(PathManager.getConfigPath(), path -> new CopyOnWriteArrayList<>());
  }

  public static void addStateListener(@NotNull PluginStateListener listener) {
    listeners().add(listener);
  }

  public static void removeStateListener(@NotNull PluginStateListener listener) {
    listeners().remove(listener);
  }

  public static void install(@NotNull IdeaPluginDescriptor descriptor) {
    InstalledPluginsState.getInstance().getInstalledPlugins().add(descriptor);
    for (PluginStateListener listener : listeners()) listener.install(descriptor);
  }

  public static void uninstall(@NotNull IdeaPluginDescriptor descriptor) {
    InstalledPluginsState.getInstance().getInstalledPlugins().remove(descriptor);
    if (descriptor instanceof IdeaPluginDescriptorImpl) ((IdeaPluginDescriptorImpl)descriptor).setDeleted(true);
    for (PluginStateListener listener : listeners()) listener.uninstall(descriptor);
  }
}
