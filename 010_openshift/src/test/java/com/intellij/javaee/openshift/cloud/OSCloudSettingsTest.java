/*
 * Exercises the cloud type as the platform sees it, taking it from the registered extensions.
 * Settings go through the settings page: reset fills the form from a configuration, and apply
 * writes the form back. An XmlSerializer round trip then shows which fields persist. The last test
 * checks that OS3 servers refuse deployment in both the editor and checkConfiguration, and that
 * switching the same configuration to version 2 lets the check pass.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.RemoteServerImpl;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Account settings through the settings page the cloud type from plugin.xml makes, saved and loaded as XML; and the
 * refusal of deployment to version 3 servers by the editor and the configuration check.
 */
public class OSCloudSettingsTest {
  private static OSCloudType type() {
    // orElseThrow fails the test when no registered type has this id, so the extensions must be
    // loaded.
    return (OSCloudType)ServerType.EP_NAME.getExtensionList().stream().filter(t -> t.getId().equals("openshift")).findFirst().orElseThrow();
  }

  private static OSCloudConfiguration saveAndLoad(OSCloudConfiguration configuration) {
    // Round trip through a JDOM element, so only fields the serializer writes survive.
    Element saved = XmlSerializer.serialize(configuration);
    return XmlSerializer.deserialize(saved, OSCloudConfiguration.class);
  }

  private static OSCloudConfigurable page(OSCloudConfiguration configuration) {
    OSCloudConfigurable configurable = (OSCloudConfigurable)type().createServerConfigurable(configuration);
    configurable.reset();
    return configurable;
  }

  @Test
  public void fieldsOfEachVersionSurviveSaveAndLoad() throws Exception {
    // The expected version OS and provider below come from this default configuration, since the
    // page never sets them.
    OSCloudConfiguration version2 = type().createDefaultConfiguration();
    OSCloudConfigurable configurable = page(version2);
    configurable.myEmailTextField.setText("dev@example.org");
    configurable.myPasswordField.setText("pw2");
    ((javax.swing.JComboBox<?>)findDomainCombo(configurable)).getEditor().setItem("team");
    // apply writes into version2 itself, the same object that is saved next.
    configurable.apply();
    configurable.disposeUIResources();

    OSCloudConfiguration loaded2 = saveAndLoad(version2);
    assertEquals(OSVersion.OS, loaded2.getVersion());
    assertEquals(OSProvider.OPENSHIFT, loaded2.getProvider());
    assertEquals("dev@example.org", loaded2.getEmail());
    assertEquals("pw2", loaded2.getPassword());
    assertEquals("team", loaded2.getDomain());
    OSCloudConfigurable reloaded2 = page(loaded2);
    // A page reset from the loaded configuration has nothing left to write back.
    assertFalse(reloaded2.isModified());
    reloaded2.disposeUIResources();

    OSCloudConfiguration version3 = type().createDefaultConfiguration();
    version3.setVersion(OSVersion.OS3);
    version3.setLibraServer("https://localhost:8443");
    version3.setEmail("admin");
    version3.setPassword("pw3");
    OSCloudConfigurable page3 = page(version3);
    // The version 3 values were set on the configuration directly, and applying the untouched page
    // must keep them, as the checks after loading show.
    page3.apply();
    page3.disposeUIResources();

    OSCloudConfiguration loaded3 = saveAndLoad(version3);
    assertTrue(loaded3.isOS3());
    // After the round trip a version 3 configuration has no provider and an empty domain.
    assertNull(loaded3.getProvider());
    assertEquals("https://localhost:8443", loaded3.getLibraServer());
    assertEquals("admin", loaded3.getEmail());
    assertEquals("pw3", loaded3.getPassword());
    assertEquals("", loaded3.getDomain());
    OSCloudConfigurable reloaded3 = page(loaded3);
    assertFalse(reloaded3.isModified());
    reloaded3.disposeUIResources();
  }

  @Test
  public void version2RequiresDomainAndWritesNothingWithout() throws Exception {
    OSCloudConfiguration configuration = type().createDefaultConfiguration();
    OSCloudConfigurable configurable = page(configuration);
    configurable.myEmailTextField.setText("dev@example.org");
    // Without a domain, apply throws before writing anything: the typed email stays pending in the
    // form and is absent from the configuration.
    ConfigurationException error = assertThrows(ConfigurationException.class, configurable::apply);
    assertEquals("Domain required", error.getMessage());
    assertTrue(configurable.isModified());
    assertNull(configuration.getEmail());
    configurable.disposeUIResources();
  }

  @Test
  public void deploymentToVersion3IsRefused() throws Exception {
    OSCloudConfiguration configuration = type().createDefaultConfiguration();
    configuration.setVersion(OSVersion.OS3);
    // The server wraps this same configuration object, so the later version change is what
    // checkConfiguration sees.
    RemoteServerImpl<OSCloudConfiguration> server = new RemoteServerImpl<>("v3", type(), configuration);
    DeploymentSource source = new DeploymentSource() {
      @NotNull
      @Override
      public String getPresentableName() {
        return "my_app";
      }

      @Override
      public File getFile() {
        return null;
      }
    };
    OSDeploymentConfiguration deployment = type().createDeploymentConfigurator().createDefaultConfiguration(source);

    SettingsEditor<OSDeploymentConfiguration> editor = type().createDeploymentConfigurator().createEditor(source, server);
    // The editor and checkConfiguration both reject with the same warning text, though as
    // different exception types.
    ConfigurationException editorError = assertThrows(ConfigurationException.class, () -> editor.applyTo(deployment));
    assertEquals(OSDeploymentConfiguration.OS3_VERSION_WARNING, editorError.getMessage());
    RuntimeConfigurationError checkError = assertThrows(RuntimeConfigurationError.class, () -> deployment.checkConfiguration(server, source));
    assertEquals(OSDeploymentConfiguration.OS3_VERSION_WARNING, checkError.getMessage());

    // Back on version 2 the check passes, and the source name my_app becomes the deployment name
    // myapp.
    configuration.setVersion(OSVersion.OS);
    deployment.checkConfiguration(server, source);
    assertEquals("myapp", deployment.getDeploymentSourceName(source));
  }

  private static Object findDomainCombo(OSCloudConfigurable configurable) throws Exception {
    // The combo field is read by reflection with access checks turned off.
    java.lang.reflect.Field field = OSCloudConfigurable.class.getDeclaredField("myDomainComboBox");
    field.setAccessible(true);
    return field.get(configurable);
  }
}
