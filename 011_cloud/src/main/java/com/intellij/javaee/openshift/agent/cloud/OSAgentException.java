package com.intellij.javaee.openshift.agent.cloud;

/**
 * A failed agent operation whose message is shown as it is.
 */
public class OSAgentException extends Exception {
  public OSAgentException(String message) {
    super(message);
  }
}
