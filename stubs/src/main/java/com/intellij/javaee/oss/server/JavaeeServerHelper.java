// Host stand-in: server-specific help an integration gives the host.
package com.intellij.javaee.oss.server;

public abstract class JavaeeServerHelper {
}
