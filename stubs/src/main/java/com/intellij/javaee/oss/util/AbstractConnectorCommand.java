// Host stand-in: JMX helpers of the admin servers.
package com.intellij.javaee.oss.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import java.io.IOException;

public abstract class AbstractConnectorCommand {
  @NotNull
  public static ObjectName createObjectName(@NotNull String name) throws MalformedObjectNameException {
    return new ObjectName(name);
  }

  /** The attribute's value; null when no MBean of that name is registered. */
  @Nullable
  public static Object getAttribute(@NotNull MBeanServerConnection connection, @NotNull ObjectName name, @NotNull String attribute)
    throws JMException, IOException {
    try {
      return connection.getAttribute(name, attribute);
    }
    catch (InstanceNotFoundException e) {
      return null;
    }
  }
}
