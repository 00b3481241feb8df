// Host stand-in: opens a URL by starting the browser's executable with it.
package com.intellij.ide.browsers;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;

public class BrowserLauncherImpl extends BrowserLauncher {
  @Override
  public void browse(@NotNull String url, @Nullable WebBrowser browser, @Nullable Project project) {
    // With no browser given, this stub starts the first known browser, while IntelliJ uses its
    // default-browser setting.
    WebBrowser target = browser != null ? browser : WebBrowserManager.getInstance().getBrowsers(b -> true).get(0);
    String path = target.getPath() != null ? target.getPath() : target.getFamily().getExecutionPath();
    try {
      new ProcessBuilder(path, url).inheritIO().start();
    }
    catch (IOException e) {
      throw new UncheckedIOException("Cannot start " + target.getName() + " (" + path + ")", e);
    }
  }
}
