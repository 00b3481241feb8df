// Host stand-in: the account settings every cloud agent reads.
package com.intellij.remoteServer.agent.util;

public interface CloudAgentConfigBase {
  String getEmail();

  String getPassword();
}
