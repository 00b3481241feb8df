/*
 * Tests server settings below the licence check: the stored server lists and their XML, the
 * password safe, and the migration of an old encrypted credential store. It also covers the
 * settings forms, driven through their Swing components, and the login prompt. Dialogs are
 * answered through the Messages test dialog, which a test may change and the after-each hook puts
 * back to the default. Controls are found by walking the component tree and matching by class and
 * text, so the tests depend on the form labels and on the order of the text fields.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.util.proxy.PropertiesEncryptionSupport;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.TestServers;
import com.jetbrains.plugins.webDeployment.ui.AdvancedOptionsForm;
import com.jetbrains.plugins.webDeployment.ui.WebServerConfigForm;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;
import com.jetbrains.plugins.webDeployment.ui.config.DeploymentConfigurable;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Server settings. The server list that a project sees checks the licence when it is made; the settings page and
 * every use of that list stop there, so these tests begin behind it: with the stored server lists, the password
 * safe, the forms and the connection test.
 */
class ServerSettingsTest {
  /**
   * Runs after every test so a changed dialog answer does not reach the next test.
   */
  @AfterEach
  void resetDialogs() {
    Messages.setTestDialog(TestDialog.DEFAULT);
  }

  @Test
  void serverListAndSettingsPageStopAtTheLicenceCheck(@TempDir Path dir) {
    Project project = new ProjectImpl(dir);
    // Making the licensed list throws, and the settings page built on it throws when its component
    // is created.
    IllegalStateException error = assertThrows(IllegalStateException.class, () -> WebServersConfigManager.getInstance(project));
    assertTrue(error.getMessage().contains("No licence"));
    assertThrows(IllegalStateException.class, () -> new DeploymentConfigurable(project).createComponent());
  }

  /** A server's settings are written to XML and read back; its stored password comes back from the password safe. */
  @Test
  void settingsAndCredentialsSurviveSaveAndLoad() {
    // Every field set here is compared after the round trip; the port is given as text, and the
    // password is given and then marked to be stored.
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), "production");
    server.setUrl("http://example.test");
    FileTransferConfig config = server.getFileTransferConfig();
    config.setAccessType(AccessType.SFTP);
    config.setHost("deploy.example.test");
    config.setLiteralPort("2022");
    config.setRootFolder("/var/www");
    config.setUserName("deployer");
    config.setPassword("secret", true);
    config.setStorePassword(true);
    config.getAdvancedOptions().setMaxConnections(3);
    config.getAdvancedOptions().setKeepAliveTimeout(60000);
    WebServersConfigManagerBaseImpl.App saved = new WebServersConfigManagerBaseImpl.App();
    saved.myState.servers.add(server);
    // Puts the password into the password safe, apart from the state that is serialized next.
    WebServersPasswordHelper.saveServer(server);

    Element xml = XmlSerializer.serialize(saved.getState());
    // The serialized XML does not contain the password text.
    assertFalse(new org.jdom.output.XMLOutputter().outputString(xml).contains("secret"));
    WebServersConfigManagerBaseImpl.App loaded = new WebServersConfigManagerBaseImpl.App();
    loaded.loadState(XmlSerializer.deserialize(xml, WebServersConfigManagerBaseImpl.AppState.class));

    WebServerConfig copy = loaded.myState.servers.get(0);
    assertEquals(server.getId(), copy.getId());
    assertEquals("production", copy.getName());
    assertEquals("http://example.test", copy.getUrl());
    assertTrue(copy.getFileTransferConfig().equalsNonAuthData(config));
    assertEquals(3, copy.getFileTransferConfig().getAdvancedOptions().getMaxConnections());
    assertEquals("deployer", copy.getFileTransferConfig().getUserName());
    // The XML lacks the password, so the copy's password can only have come from the password
    // safe.
    assertEquals("secret", copy.getFileTransferConfig().getPassword());
    assertEquals(FileTransferConfig.PasswordState.Store, copy.getFileTransferConfig().getPasswordState());
    // Servers of the application-wide list are not project-level.
    assertFalse(copy.isProjectLevel());
  }

  /** Credentials kept in the old encrypted storage move to the servers and the password safe, once. */
  @Test
  void migratesTheOldEncryptedAuthStorage() throws Exception {
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), "old");
    // Builds the old store: properties keyed by "username." or "password." plus the server id,
    // stored, encrypted with the given key and Base64-encoded as the storage state's value.
    Properties properties = new Properties();
    properties.setProperty("username." + server.getId(), "olduser");
    properties.setProperty("password." + server.getId(), "oldpass");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    properties.store(bytes, null);
    WebServersAuthStorage.AuthState authState = new WebServersAuthStorage.AuthState();
    authState.setValue(Base64.getEncoder().encodeToString(
      new PropertiesEncryptionSupport(new SecretKeySpec(new byte[16], "AES")).encrypt(bytes.toByteArray())));
    WebServersAuthStorage storage = WebServersAuthStorage.AppInstance.getInstance();
    storage.loadState(authState);
    WebServersConfigManagerBaseImpl.AppState state = new WebServersConfigManagerBaseImpl.AppState();
    state.servers.add(server);

    // Loading a state that holds the server moves the credentials into the server config and the
    // password safe.
    new WebServersConfigManagerBaseImpl.App().loadState(state);

    assertEquals("olduser", server.getFileTransferConfig().getUserName());
    assertEquals("oldpass", server.getFileTransferConfig().getPassword());
    assertEquals(FileTransferConfig.PasswordState.Store, server.getFileTransferConfig().getPasswordState());
    assertEquals("oldpass", WebServersPasswordHelper.getActualPassword(server, PasswordSafe.getInstance()));
    // The old value is cleared, so a later load finds nothing to migrate.
    assertNull(storage.getState().getValue());
  }

  /** Autodetect and Test Connection of the settings form answer from the server: the user's home folder. */
  @ParameterizedTest
  @EnumSource(value = AccessType.class, names = {"SFTP", "FTP"})
  void autodetectsTheRootFolderFromTheServer(AccessType type) throws Exception {
    try (TestServers servers = TestServers.open()) {
      WebServerConfig server = servers.server(type);
      // The root starts as /, so Autodetect visibly replaces it with the home folder the server
      // reports.
      server.getFileTransferConfig().setRootFolder("/");
      WebServerConfigForm form = new WebServerConfigForm(server, null);
      JComponent component = form.createComponent();
      // reset fills the form from the server config before the button is pressed.
      form.reset();
      button(component, "Autodetect").doClick();
      assertEquals(TestServers.home(), form.getCurrentState().getFileTransferConfig().getRootFolder());

      // The port field is found by its current text, the configured port, and set to 2; apply then
      // writes both that port and the detected root into the server.
      textField(component, server.getFileTransferConfig().getLiteralPort()).setText("2");
      assertTrue(form.isModified());
      form.apply();
      assertEquals(2, server.getFileTransferConfig().getPort());
      assertEquals(TestServers.home(), server.getFileTransferConfig().getRootFolder());
    }
  }

  /** Without a password the login dialog asks for one; cancelled, nothing is done. */
  @Test
  void asksForThePasswordWhenNoneIsGiven() {
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), "ask");
    FileTransferConfig config = server.getFileTransferConfig();
    config.setAccessType(AccessType.SFTP);
    config.setHost("127.0.0.1");
    config.setPort(22);
    config.setUserName("someone");
    assertFalse(AuthHelper.hasPassword(false, config));
    // With no password and the default dialog answer, the login dialog does not complete and
    // ensureAuthSpecified returns false.
    assertFalse(AuthHelper.ensureAuthSpecified(null, server, ConnectionOwnerFactory.createConnectionOwner(new JPanel())));

    // An OK answer accepts the login dialog: the user name is kept and the password state becomes
    // Specified, not Store.
    Messages.setTestDialog(TestDialog.OK);
    assertTrue(AuthHelper.ensureAuthSpecified(null, server, ConnectionOwnerFactory.createConnectionOwner(new JPanel())));
    assertEquals("someone", config.getUserName());
    assertEquals(FileTransferConfig.PasswordState.Specified, config.getPasswordState());
    assertTrue(AuthHelper.hasPassword(false, config));
    // hasPassword with a first argument of true is false for this config, and true once the config
    // is anonymous with no password.
    assertFalse(AuthHelper.hasPassword(true, config));
    config.setAnonymous(true);
    config.setPassword(null, false);
    assertTrue(AuthHelper.hasPassword(true, config));
  }

  /** The advanced options form reports bad numbers and stores the keep-alive timeout in milliseconds. */
  @Test
  void advancedOptionsAreCheckedAndApplied() {
    AdvancedOptionsConfig options = new AdvancedOptionsConfig();
    AdvancedOptionsForm form = new AdvancedOptionsForm(options, AccessType.FTP);
    JComponent pane = form.getContentPane();
    // Errors are read after each edit without applying; an untouched form has none.
    assertNull(form.getErrorMessage());

    // Ticking the limit enables the max connections field, the first text field, which is empty.
    checkBox(pane, "Limit concurrent connections:").doClick();
    assertEquals("Max connections is empty", form.getErrorMessage());
    textFields(pane)[0].setText("-1");
    assertEquals("Max connections must be a non-negative number", form.getErrorMessage());
    textFields(pane)[0].setText("4");
    assertNull(form.getErrorMessage());

    // The keep-alive field is the third text field and starts at 300 seconds. Entering 45 is
    // stored as 45000 milliseconds on apply.
    checkBox(pane, "Send keep alive messages each:").doClick();
    assertEquals("300", textFields(pane)[2].getText());
    textFields(pane)[2].setText("0");
    assertEquals("Keep alive timeout must be a positive number of seconds", form.getErrorMessage());
    textFields(pane)[2].setText("45");
    form.apply();
    assertEquals(4, options.getMaxConnections());
    assertEquals(45000, options.getKeepAliveTimeout());
  }

  /**
   * Returns the first button in depth-first order whose text equals the label, or fails the test.
   */
  private static AbstractButton button(Component root, String text) {
    for (Component each : all(root)) {
      if (each instanceof AbstractButton && text.equals(((AbstractButton)each).getText())) return (AbstractButton)each;
    }
    throw new AssertionError("No button " + text);
  }

  private static JCheckBox checkBox(Component root, String text) {
    return (JCheckBox)button(root, text);
  }

  /**
   * Matches a text field by its current content rather than by a label.
   */
  private static JTextField textField(Component root, String text) {
    for (Component each : all(root)) {
      if (each instanceof JTextField && text.equals(((JTextField)each).getText())) return (JTextField)each;
    }
    throw new AssertionError("No field with " + text);
  }

  /**
   * Text fields in depth-first order, root first; the indexes the tests use follow that order.
   */
  private static JTextField[] textFields(Component root) {
    return all(root).stream().filter(c -> c instanceof JTextField).toArray(JTextField[]::new);
  }

  /**
   * Returns the root and all its descendants, each parent before its children, recursing only into
   * Containers.
   */
  private static java.util.List<Component> all(Component root) {
    java.util.List<Component> result = new java.util.ArrayList<>();
    result.add(root);
    if (root instanceof Container) {
      for (Component child : ((Container)root).getComponents()) result.addAll(all(child));
    }
    return result;
  }
}
