// Host stand-in: loads icons from the class path.
package com.intellij.openapi.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.net.URL;

public final class IconLoader {
  private static final Logger LOG = Logger.getInstance(IconLoader.class);

  private IconLoader() {
  }

  /** The icon at an absolute resource path, or null (logged) when there is none. */
  @Nullable
  public static Icon getIcon(@NotNull String path) {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    URL url = loader == null ? null : loader.getResource(path.startsWith("/") ? path.substring(1) : path);
    if (url == null) url = IconLoader.class.getResource(path);
    if (url == null) {
      LOG.warn("Icon not found: " + path);
      return null;
    }
    return new ImageIcon(url);
  }

  /** Lets icons load outside a running host; the stand-in always loads them. */
  public static void activate() {
  }

  /** The icon at a resource path of the class's loader (an absolute path starts with '/'), or null (logged). */
  @Nullable
  public static Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
    URL url = aClass.getResource(path);
    if (url == null) {
      LOG.warn("Icon not found: " + path);
      return null;
    }
    return new ImageIcon(url);
  }
}
