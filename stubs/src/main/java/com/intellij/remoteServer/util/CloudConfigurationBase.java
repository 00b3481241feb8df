// Host stand-in: the account settings of a cloud server (e-mail and password), kept as XML attributes.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;
import com.intellij.remoteServer.configuration.ServerConfiguration;
import com.intellij.util.xmlb.annotations.Attribute;

public abstract class CloudConfigurationBase<Self extends CloudConfigurationBase<Self>> extends ServerConfiguration
  implements CloudAgentConfigBase {
  private String myEmail;
  private String myPassword;

  @Override
  @Attribute("email")
  public String getEmail() {
    return myEmail;
  }

  public void setEmail(String email) {
    myEmail = email;
  }

  @Override
  @Attribute("password")
  public String getPassword() {
    return myPassword;
  }

  public void setPassword(String password) {
    myPassword = password;
  }
}
