package com.intellij.javaee.openshift.cloud;

import com.intellij.remoteServer.util.CloudGitDeploymentDetector;

import java.util.regex.Pattern;

/**
 * Recognises the repository URL of a version 2 application,
 * ssh://&lt;id&gt;@&lt;application&gt;-&lt;domain&gt;.&lt;host&gt;/~/git/&lt;application&gt;.git/, and reads the
 * application name from it.
 */
public class OSDeploymentDetector extends CloudGitDeploymentDetector {
  private static final Pattern GIT_URL_PATTERN = Pattern.compile("^ssh://\\w+@(\\w+)-\\w+\\.[\\w.-]+/~/git/\\1\\.git/?$");

  public OSDeploymentDetector() {
    super(GIT_URL_PATTERN);
  }
}
