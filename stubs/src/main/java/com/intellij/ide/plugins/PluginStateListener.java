// Host stand-in: told when a plug-in is installed or uninstalled.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

public interface PluginStateListener {
  void install(@NotNull IdeaPluginDescriptor descriptor);

  void uninstall(@NotNull IdeaPluginDescriptor descriptor);
}
