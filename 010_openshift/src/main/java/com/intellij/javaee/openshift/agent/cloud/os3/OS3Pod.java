/*
 * Read-only view of one pod as reported by the agent; only name and status carry the ImmediateCall
 * marker.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;

public interface OS3Pod {    
  @ImmediateCall
  String getName();
  
  String getHost();
  
  String getIp();
  
  @ImmediateCall
  String getStatus();

  String[] getImages();

  OS3Port[] getContainerPorts();
    
  OS3Annotation[] getAnnotations();  
}
