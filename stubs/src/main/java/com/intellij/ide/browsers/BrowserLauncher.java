// Host stand-in: opens URLs in a browser.
package com.intellij.ide.browsers;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BrowserLauncher {
  @NotNull
  public static BrowserLauncher getInstance() {
    return PluginRegistry.getInstance().getService(null, BrowserLauncher.class);
  }

  /** Opens the URL in the browser, or in the first browser the host knows when none is given. */
  public abstract void browse(@NotNull String url, @Nullable WebBrowser browser, @Nullable Project project);
}
