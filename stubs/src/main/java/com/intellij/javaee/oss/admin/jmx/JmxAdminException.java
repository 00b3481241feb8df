// Host stand-in: a failed JMX admin operation.
package com.intellij.javaee.oss.admin.jmx;

public class JmxAdminException extends Exception {
  public JmxAdminException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
