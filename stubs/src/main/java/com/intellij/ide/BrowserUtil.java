// Host stand-in: opens a URL in the system's browser; without a display the URL is printed.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

public class BrowserUtil {
  public static void browse(@NotNull String url) {
    if (GraphicsEnvironment.isHeadless() || !Desktop.isDesktopSupported()) {
      System.out.println("Open in browser: " + url);
      return;
    }
    try {
      Desktop.getDesktop().browse(URI.create(url));
    }
    catch (Exception e) {
      System.err.println("Cannot open " + url + ": " + e.getMessage());
    }
  }
}
