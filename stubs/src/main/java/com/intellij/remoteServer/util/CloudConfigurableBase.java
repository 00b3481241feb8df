// Host stand-in: the settings page of a cloud account: e-mail and password fields over the configuration.
package com.intellij.remoteServer.util;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Comparing;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.configuration.RemoteServerImpl;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public abstract class CloudConfigurableBase<SC extends CloudConfigurationBase<SC>> extends RemoteServerConfigurable {
  private final ServerType<SC> myCloudType;
  protected final SC myConfiguration;

  public CloudConfigurableBase(ServerType<SC> cloudType, SC configuration) {
    myCloudType = cloudType;
    myConfiguration = configuration;
  }

  public ServerType<SC> getCloudType() {
    return myCloudType;
  }

  protected abstract JComponent getMainPanel();

  protected abstract JTextField getEmailTextField();

  protected abstract JPasswordField getPasswordField();

  @Override
  public JComponent createComponent() {
    return getMainPanel();
  }

  @Override
  public boolean isModified() {
    SC configuration = myCloudType.createDefaultConfiguration();
    try {
      applyCoreTo(configuration);
    }
    catch (ConfigurationException e) {
      return true;
    }
    return !isCoreConfigEqual(myConfiguration, configuration);
  }

  @Override
  public void apply() throws ConfigurationException {
    applyCoreTo(myConfiguration);
  }

  @Override
  public void reset() {
    getEmailTextField().setText(myConfiguration.getEmail());
    getPasswordField().setText(myConfiguration.getPassword());
  }

  @Override
  public void disposeUIResources() {
  }

  protected boolean isCoreConfigEqual(SC configuration1, SC configuration2) {
    return Comparing.equal(configuration1.getEmail(), configuration2.getEmail()) &&
           Comparing.equal(configuration1.getPassword(), configuration2.getPassword());
  }

  protected void applyCoreTo(SC configuration) throws ConfigurationException {
    configuration.setEmail(getEmailTextField().getText());
    configuration.setPassword(new String(getPasswordField().getPassword()));
  }

  /**
   * A server over the settings now in the form; null when the form does not apply.
   */
  @Nullable
  protected RemoteServer<SC> createTempServer() {
    SC configuration = myCloudType.createDefaultConfiguration();
    try {
      applyCoreTo(configuration);
    }
    catch (ConfigurationException e) {
      return null;
    }
    return new RemoteServerImpl<>("<temp server>", myCloudType, configuration);
  }
}
