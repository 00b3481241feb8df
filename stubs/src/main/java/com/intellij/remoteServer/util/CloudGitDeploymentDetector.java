// Host stand-in: recognises a cloud server's repository URLs and reads the application name from them.
package com.intellij.remoteServer.util;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CloudGitDeploymentDetector {
  public static final ExtensionPointName<CloudGitDeploymentDetector> EP_NAME =
    ExtensionPointName.create("com.intellij.remoteServer.util.deploymentDetector");

  private final Pattern myGitUrlPattern;

  protected CloudGitDeploymentDetector(@NotNull Pattern gitUrlPattern) {
    myGitUrlPattern = gitUrlPattern;
  }

  /**
   * The first group of the pattern for a matching URL; null for any other URL.
   */
  @Nullable
  public String getFirstApplicationName(@NotNull String url) {
    Matcher matcher = myGitUrlPattern.matcher(url);
    return matcher.matches() ? matcher.group(1) : null;
  }
}
