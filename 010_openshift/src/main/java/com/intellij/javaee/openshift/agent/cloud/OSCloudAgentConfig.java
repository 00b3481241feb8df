/*
 * Extends the base cloud agent configuration with a domain and a server value.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;

public interface OSCloudAgentConfig extends CloudAgentConfigBase {  
  String getDomain();
    
  String getLibraServer();
}
