// Replacement of the host's access to the account's settings store: makes the client of the store that the setting
// "cloud.config.url" names (the stand-in server's http://127.0.0.1:<port>/; null when the setting is not given: no
// store is found), and gives the store's name for the product, the OS name that keymap files are kept under and the
// store's key of a settings file.
package com.intellij.idea.cloudConfig;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.SystemInfo;
import com.jetbrains.cloudconfig.CloudConfigClient;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class CloudConfigClientUtil {
  public static final String URL_PROPERTY = "cloud.config.url";

  @Nullable
  public static CloudConfigClient createClient() {
    String url = System.getProperty(URL_PROPERTY);
    return url == null || url.isEmpty() ? null : new CloudConfigClient(url);
  }

  @NotNull
  public static String getName() {
    return ApplicationNamesInfo.getInstance().getProductName();
  }

  @NotNull
  public static String getOS() {
    if (SystemInfo.isMac) return "mac";
    if (SystemInfo.isWindows) return "win";
    if (SystemInfo.isLinux) return "linux";
    if (SystemInfo.OS_NAME.contains("FreeBSD")) return "freebsd";
    return File.separatorChar == '/' ? "unix" : "unknown";
  }

  /** The store's key of a settings file: its name in the synchronized copy after "file:". */
  @NotNull
  public static String toServerName(@NotNull String localName) {
    return "file:" + localName;
  }
}
