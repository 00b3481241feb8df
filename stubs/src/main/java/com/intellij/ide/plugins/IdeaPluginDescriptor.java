// Host stand-in: what the host knows of a plug-in.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NotNull;

public interface IdeaPluginDescriptor {
  @NotNull
  PluginId getPluginId();

  boolean isBundled();

  boolean isEnabled();
}
