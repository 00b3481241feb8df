// Host stand-in: local addresses and free ports.
package com.intellij.util.net;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Asks the system for a free loopback port.
 */
public class NetUtils {
  private NetUtils() {
  }

  public static int findAvailableSocketPort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      return socket.getLocalPort();
    }
  }

  @NotNull
  public static String getLocalHostString() {
    return "127.0.0.1";
  }
}
