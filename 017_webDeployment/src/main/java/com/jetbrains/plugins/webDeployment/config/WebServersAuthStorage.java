/*
 * Holds saved credentials as one Base64 string whose decoded bytes are decrypted and read as Java
 * properties keyed by field name and server id. The platform hands the stored state in through
 * loadState. initServerAuthIfNeeded then copies any user names, passwords and passphrases onto the
 * matching server configs and replaces the state with a shared empty one, so later getState calls
 * return that empty state instead of the credentials. ProjectInstance keeps its state in the
 * workspace file and AppInstance keeps it in webServers.xml, both with roaming disabled. Each one
 * points back to the config manager of the same level.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.proxy.PropertiesEncryptionSupport;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class WebServersAuthStorage implements PersistentStateComponent<WebServersAuthStorage.AuthState> {
  private static final Logger LOG = Logger.getInstance(WebServersAuthStorage.class);
  /**
   * Shared by all instances and assigned once credentials have been applied; its value stays null.
   */
  private static final AuthState EMPTY_STATE = new AuthState();

  private static final String USERNAME = "username";
  private static final String PASSWORD = "password";
  private static final String PASSPHRASE = "passphrase";

  private final transient PropertiesEncryptionSupport myEncryptionSupport = new PropertiesEncryptionSupport(
    new SecretKeySpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "AES"));

  @Nullable
  private AuthState myState;

  /**
   * The state is reset to EMPTY_STATE even when nothing was stored or decryption failed, so stored
   * credentials are applied at most once per loaded state.
   */
  void initServerAuthIfNeeded(List<WebServerConfig> servers) {
    final Properties properties = loadProperties(myState);
    if (properties != null && !properties.isEmpty()) {
      for (WebServerConfig server : servers) {
        initServerAuthIfNeeded(server, properties);
      }
    }
    myState = EMPTY_STATE;
  }

  /**
   * Returns null for a missing state or empty text. If decryption or parsing throws, the error is
   * logged and the possibly empty properties read so far are returned; the caller skips them when
   * empty.
   */
  @Nullable
  private Properties loadProperties(AuthState state) {
    if (state == null) {
      return null;
    }

    final String encryptedText = state.getValue();
    if (StringUtil.isEmpty(encryptedText)) {
      return null;
    }

    final Properties properties = new Properties();
    final byte[] encrypted = Base64.getDecoder().decode(encryptedText);
    try {
      final byte[] decrypted = myEncryptionSupport.decrypt(encrypted);
      properties.load(new ByteArrayInputStream(decrypted));
    }
    catch (Exception e) {
      LOG.warn(e);
    }
    return properties;
  }

  /**
   * Each entry is optional and applied on its own, and a password or passphrase that is found also
   * turns on storing it for that server. For a server with id 7, the keys are username.7,
   * password.7 and passphrase.7.
   */
  private static void initServerAuthIfNeeded(WebServerConfig server, Properties properties) {
    final FileTransferConfig fileTransferConfig = server.getFileTransferConfig();

    final String username = properties.getProperty(getUsernameKey(server.getId()));
    if (username != null) {
      fileTransferConfig.setUserName(username);
    }
    final String password = properties.getProperty(getPasswordKey(server.getId()));
    if (password != null) {
      fileTransferConfig.setPassword(password, true);
      fileTransferConfig.setStorePassword(true);
    }

    final String passphrase = properties.getProperty(getPassphraseKey(server.getId()));
    if (passphrase != null) {
      fileTransferConfig.setPassphrase(passphrase, true);
      fileTransferConfig.setStorePassphrase(true);
    }
  }

  @NotNull
  private static String getUsernameKey(String id) {
    return USERNAME + '.' + id;
  }

  @NotNull
  private static String getPasswordKey(String id) {
    return PASSWORD + '.' + id;
  }

  @NotNull
  private static String getPassphraseKey(String id) {
    return PASSPHRASE + '.' + id;
  }

  @Nullable
  @Override
  public AuthState getState() {
    return myState;
  }

  @Override
  public void loadState(AuthState state) {
    myState = state;
  }

  /**
   * Returns the config manager of the same level: the project one for ProjectInstance and the
   * application one for AppInstance.
   */
  abstract WebServersConfigManagerBaseImpl<? extends WebServersConfigManagerBaseImpl.State> getService();

  /**
   * Serialized bean whose single value, written under a data tag, holds the Base64 text.
   */
  public static class AuthState {
    String value;

    @Tag("data")
    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }

  @State(name = "webServersAuthStorage",
         storages = {@Storage(value = "$WORKSPACE_FILE$", roamingType = RoamingType.DISABLED)})
  public static class ProjectInstance extends WebServersAuthStorage {
    @NotNull
    private final Project myProject;

    public static WebServersAuthStorage getInstance(@NotNull Project project) {
      return ServiceManager.getService(project, ProjectInstance.class);
    }

    public ProjectInstance(@NotNull Project project) {
      myProject = project;
    }

    @Override
    WebServersConfigManagerBaseImpl<? extends WebServersConfigManagerBaseImpl.State> getService() {
      return ServiceManager.getService(myProject, WebServersConfigManagerBaseImpl.Project.class);
    }
  }

  @State(name = "webServersAuthStorage", storages = {@Storage(value = "webServers.xml", roamingType = RoamingType.DISABLED)})
  public static class AppInstance extends WebServersAuthStorage {
    public static WebServersAuthStorage getInstance() {
      return ServiceManager.getService(AppInstance.class);
    }

    @Override
    WebServersConfigManagerBaseImpl<? extends WebServersConfigManagerBaseImpl.State> getService() {
      return ServiceManager.getService(WebServersConfigManagerBaseImpl.App.class);
    }
  }
}
