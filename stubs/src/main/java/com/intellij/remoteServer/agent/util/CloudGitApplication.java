// Host stand-in: a cloud application whose code is deployed by pushing to its version-control repository.
package com.intellij.remoteServer.agent.util;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;

public interface CloudGitApplication extends CloudRemoteApplication {
  @ImmediateCall
  String getGitUrl();
}
