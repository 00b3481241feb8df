// Host stand-in: sets up the settings page's "upload SSH public key" link; the upload itself is the host's.
package com.intellij.remoteServer.util.ssh;

import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.util.CloudConfigurableBase;
import com.intellij.remoteServer.util.CloudConfigurationBase;
import com.intellij.ui.HyperlinkLabel;

public class SshKeyChecker {
  public void setupUploadLabel(HyperlinkLabel uploadLabel, CloudConfigurableBase<?> configurable, CloudConfigurationBase<?> configuration,
                               ServerType<?> cloudType) {
    uploadLabel.setHyperlinkText("Upload SSH public key");
  }
}
