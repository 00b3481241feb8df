// Host stand-in: told how a deploy or undeploy ended.
package com.intellij.javaee.oss.admin;

public interface JavaeeAdminDeployCallback {
  void succeeded();

  void failed(String message);
}
