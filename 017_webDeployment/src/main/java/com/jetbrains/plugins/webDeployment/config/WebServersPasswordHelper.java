/*
 * Keeps each server's user name, password and passphrase in the IDE PasswordSafe, one entry per
 * kind per server id, and copies values between those entries and the server's FileTransferConfig.
 * Each Data constant supplies its entry key, the value to store, how a stored value is written
 * back into the config, and its own save policy. The static methods loop over all three constants.
 * sync lets a stored value win and writes only when nothing is stored. saveServer and updateData
 * always write from the config, and updateData also clears entries for ids no longer listed.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.credentialStore.Credentials;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.ide.passwordSafe.impl.PasswordSafeImpl;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebServersPasswordHelper {

  /**
   * One constant per credential kind; values() yields UserName, Password, Passphrase in that
   * order.
   */
  private enum Data {

    UserName {
      @Override
      @NonNls
      @NotNull
      String getKey(String serverId) {
        // Keys differ only by prefix, so one server id maps to three separate entries.
        String s = "username" + "." + serverId;
        return s;
      }

      @Override
      @Nullable
      protected String getDataToStore(WebServerConfig server) {
        // User name has no state check: whatever the config holds is stored, and null leads to
        // null credentials.
        return server.getFileTransferConfig().getUserName();
      }

      @Override
      protected void applyToServer(WebServerConfig server, @NotNull String saved) {
        server.getFileTransferConfig().setUserName(saved);
      }

      @Override
      void save(PasswordSafe passwordSafe, WebServerConfig server) {
        // User names are always persisted, never memory-only.
        Data.save(UserName, passwordSafe, server, false);
      }
    },

    Password {
      @Override
      @NonNls
      @NotNull
      String getKey(String serverId) {
        String s = "password" + "." + serverId;
        return s;
      }

      @Override
      @Nullable
      protected String getDataToStore(WebServerConfig server) {
        FileTransferConfig config = server.getFileTransferConfig();
        // Unspecified yields null, so Data.save would pass null credentials instead of a value.
        return config.getPasswordState() == FileTransferConfig.PasswordState.Unspecified ? null : config.getPassword();
      }

      @Override
      protected void applyToServer(WebServerConfig server, @NotNull String saved) {
        // A value found in the safe is applied with the store flag set.
        server.getFileTransferConfig().setPassword(saved, true);
        server.getFileTransferConfig().setStorePassword(true);
      }

      @Override
      void save(PasswordSafe passwordSafe, WebServerConfig server) {
        FileTransferConfig config = server.getFileTransferConfig();
        // Store persists the value; Specified removes the entry first and then sets the value
        // memory-only; any other state only removes the entry.
        if (config.getPasswordState() == FileTransferConfig.PasswordState.Store) {
          Data.save(Password, passwordSafe, server, false);
        } else if (config.getPasswordState() == FileTransferConfig.PasswordState.Specified) {
          clear(passwordSafe, server.getId());
          Data.save(Password, passwordSafe, server, true);
        } else {
          clear(passwordSafe, server.getId());
        }
      }
    },

    Passphrase {
      @Override
      @NonNls
      @NotNull
      String getKey(String serverId) {
        String s = "passphrase" + "." + serverId;
        return s;
      }

      @Override
      @Nullable
      protected String getDataToStore(WebServerConfig server) {
        FileTransferConfig config = server.getFileTransferConfig();
        return config.getPassphraseState() == FileTransferConfig.PasswordState.Unspecified ? null : config.getPassphrase();
      }

      @Override
      protected void applyToServer(WebServerConfig server, @NotNull String saved) {
        server.getFileTransferConfig().setPassphrase(saved, true);
        server.getFileTransferConfig().setStorePassphrase(true);
      }

      @Override
      void save(PasswordSafe passwordSafe, WebServerConfig server) {
        FileTransferConfig config = server.getFileTransferConfig();
        // Same three-way policy as Password, driven by the passphrase state.
        if (config.getPassphraseState() == FileTransferConfig.PasswordState.Store) {
          Data.save(Passphrase, passwordSafe, server, false);
        } else if (config.getPassphraseState() == FileTransferConfig.PasswordState.Specified) {
          clear(passwordSafe, server.getId());
          Data.save(Passphrase, passwordSafe, server, true);
        } else {
          clear(passwordSafe, server.getId());
        }
      }
    };

    @Nullable
    String get(PasswordSafe passwordSafe, WebServerConfig server) {
      return passwordSafe.getPassword(getAttributes(server.getId()));
    }

    @NonNls
    @NotNull
    abstract String getKey(String serverId);

    @NotNull
    CredentialAttributes getAttributes(String serverId) {
      // Built from this helper class and the per-kind key.
      CredentialAttributes credentialAttributes = CredentialAttributesKt.CredentialAttributes(WebServersPasswordHelper.class, getKey(serverId));
      return credentialAttributes;
    }

    /**
     * A null value sets null credentials; otherwise the credentials pair the attributes' user name
     * with the value, and memoryOnly is passed through unchanged.
     */
    static void save(Data data, PasswordSafe passwordSafe, WebServerConfig server, boolean memoryOnly) {
      String value = data.getDataToStore(server);
      CredentialAttributes attributes = data.getAttributes(server.getId());
      passwordSafe.set(attributes, value == null ? null : new Credentials(attributes.getUserName(), value), memoryOnly);
    }

    abstract void save(PasswordSafe passwordSafe, WebServerConfig server);

    @Nullable
    protected abstract String getDataToStore(WebServerConfig server);

    /**
     * A value already in the safe overwrites the config; only when nothing is stored is the
     * config's current value written through the kind's save policy.
     */
    void sync(PasswordSafe passwordSafe, WebServerConfig server) {
      String saved = get(passwordSafe, server);
      if (saved != null) {
        applyToServer(server, saved);
      }
      else {
        save(passwordSafe, server);
      }
    }

    protected abstract void applyToServer(WebServerConfig server, @NotNull String saved);

    void clear(PasswordSafe passwordSafe, String serverId) {
      passwordSafe.set(getAttributes(serverId), null);
    }
  }

  /**
   * For each server, syncs all three kinds in order.
   */
  static void syncWithPasswordSafe(List<WebServerConfig> servers) {
    PasswordSafeImpl passwordSafe = (PasswordSafeImpl)PasswordSafe.getInstance();
    for (WebServerConfig server : servers) {
      for (Data data : Data.values()) {
        data.sync(passwordSafe, server);
      }
    }
  }

  public static void saveServer(WebServerConfig server) {
    PasswordSafe passwordSafe = PasswordSafe.getInstance();
    doSaveServer(passwordSafe, server);
  }

  private static void doSaveServer(PasswordSafe passwordSafe, WebServerConfig server) {
    for (Data data : Data.values()) {
      data.save(passwordSafe, server);
    }
  }

  /**
   * Saves each listed server and removes its id from oldIds, so the caller's set is changed, then
   * clears all three kinds for every id left. Example: oldIds {a, b} and servers with ids a and c;
   * a and c are saved and b's entries are cleared.
   */
  public static void updateData(List<WebServerConfig> servers, Set<String> oldIds) {
    PasswordSafe passwordSafe = PasswordSafe.getInstance();
    for (WebServerConfig server : servers) {
      doSaveServer(passwordSafe, server);
      oldIds.remove(server.getId());
    }

    for (String id : oldIds) {
      for (Data data : Data.values()) {
        data.clear(passwordSafe, id);
      }
    }
  }

  /**
   * Reads the safe by server id with no fallback to the config's own fields.
   */
  public static String getActualUserName(WebServerConfig server, PasswordSafe passwordSafe) {
    return getActualData(server, Data.UserName, passwordSafe);
  }

  public static String getActualPassword(WebServerConfig server, PasswordSafe passwordSafe) {
    return getActualData(server, Data.Password, passwordSafe);
  }

  public static String getActualPassphrase(WebServerConfig server, PasswordSafe passwordSafe) {
    return getActualData(server, Data.Passphrase, passwordSafe);
  }

  private static String getActualData(WebServerConfig server, Data data, PasswordSafe passwordSafe) {
    return data.get(passwordSafe, server);
  }
}
