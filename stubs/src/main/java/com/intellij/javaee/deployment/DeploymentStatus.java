// Host stand-in: the state of a deployment on a server.
package com.intellij.javaee.deployment;

public enum DeploymentStatus {
  DEPLOYED, NOT_DEPLOYED, ACTIVATING, FAILED, UNKNOWN
}
