/*
 * Read-only view of a container port: its name, number and protocol.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3Port {
  String getName();

  int getContainerPort();

  String getProtocol();
}
