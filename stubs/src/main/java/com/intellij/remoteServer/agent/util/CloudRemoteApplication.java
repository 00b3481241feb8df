// Host stand-in: an application on a cloud server as an agent reports it.
package com.intellij.remoteServer.agent.util;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;

public interface CloudRemoteApplication {
  @ImmediateCall
  String getName();

  @ImmediateCall
  String getWebUrl();
}
