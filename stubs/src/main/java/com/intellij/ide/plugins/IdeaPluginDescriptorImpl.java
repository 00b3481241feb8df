// Host stand-in: a plug-in's descriptor: its id, whether it comes with the host, is enabled, or was uninstalled.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NotNull;

public class IdeaPluginDescriptorImpl implements IdeaPluginDescriptor {
  private final PluginId myId;
  private final boolean myBundled;
  private boolean myEnabled = true;
  private boolean myDeleted;

  public IdeaPluginDescriptorImpl(@NotNull PluginId id, boolean bundled) {
    myId = id;
    myBundled = bundled;
  }

  @NotNull
  @Override
  public PluginId getPluginId() {
    return myId;
  }

  @Override
  public boolean isBundled() {
    return myBundled;
  }

  @Override
  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public boolean isDeleted() {
    return myDeleted;
  }

  public void setDeleted(boolean deleted) {
    myDeleted = deleted;
  }
}
