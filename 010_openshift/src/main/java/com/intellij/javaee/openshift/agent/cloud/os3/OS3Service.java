/*
 * One service inside a project; its name and pods are ImmediateCall getters, which the runtime
 * instance walks to list pods under each service.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;

import java.util.Map;

public interface OS3Service {
    @ImmediateCall
    String getServiceName();
    
    @ImmediateCall
    OS3Pod[] getPods();
    
    int getPort();
    
    String getPortalIp();

    OS3ServicePort[] getServicePorts();
    
    Map<String, String> getSelector();
  }
