// Host stand-in: the settings of one remote server, kept by the IDE as XML.
package com.intellij.remoteServer.configuration;

public abstract class ServerConfiguration {
}
