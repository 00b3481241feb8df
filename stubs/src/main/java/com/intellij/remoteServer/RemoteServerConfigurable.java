// Host stand-in: the settings page of one remote server.
package com.intellij.remoteServer;

import com.intellij.openapi.options.UnnamedConfigurable;

public abstract class RemoteServerConfigurable implements UnnamedConfigurable {
}
