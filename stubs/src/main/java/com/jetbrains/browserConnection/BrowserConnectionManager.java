// Host stand-in: the connections to browsers; launching a browser starts it without a page.
package com.jetbrains.browserConnection;

import com.intellij.ide.browsers.BrowserLauncher;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.wip.WipCommandProcessor;

public class BrowserConnectionManager {
  @NotNull
  public static BrowserConnectionManager getInstance() {
    return PluginRegistry.getInstance().getService(null, BrowserConnectionManager.class);
  }

  public void launchBrowser(@NotNull WebBrowser browser, @Nullable Project project) {
    BrowserLauncher.getInstance().browse("about:blank", browser, project);
  }

  /** The protocol connection to the page of the launched browser; this stand-in reaches no browser's protocol. */
  @NotNull
  public WipCommandProcessor connect(@NotNull WebBrowser browser) {
    throw new IllegalStateException("No protocol connection to " + browser + " in the host stand-in");
  }
}
