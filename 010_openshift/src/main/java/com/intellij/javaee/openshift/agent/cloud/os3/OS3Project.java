/*
 * A remote application treated as a project, exposing display name, description and services; all
 * three getters carry the ImmediateCall marker.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

public interface OS3Project extends CloudRemoteApplication {
  @ImmediateCall
  String getDisplayName();

  @ImmediateCall
  String getDescription();
  
  @ImmediateCall
  OS3Service[] getServices();
}
