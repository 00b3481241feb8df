// Host stand-in: what an admin server reports to while it runs.
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.util.ILogger;

public interface JavaeeAdminStartCallback {
  void updateDeploymentStatus();

  ILogger getLogger();
}
