/*
 * Makes sure a deployment server config has usable login credentials, prompting the user when they
 * are missing. The public ensureAuthSpecified overloads choose how the login dialog is created,
 * and whether it is modal based on the calling thread, then delegate to the private overload. The
 * private overload checks hasPassword and lets only one caller per (server, modal) key show a
 * dialog, while other callers block on LOGIN_SERVERS until that dialog's answer is copied to them.
 * Accepted credentials are written into the target's FileTransferConfig and, if requested,
 * persisted to the stored server list.
 */
package com.jetbrains.plugins.webDeployment.ui.auth;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Consumer;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.hash.HashMap;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebServersPasswordHelper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuthHelper {
  private final static Logger LOG = Logger.getInstance(AuthHelper.class.getName());

  /**
   * Mutable result holder filled by the dialog callback; it does not override equals, so the list
   * lookups and removals on LOGIN_SERVERS match waiters by identity.
   */
  private static class AuthPair{
    public String username;
    public String password;
    public boolean savePassword;
  }

  /**
   * An entry exists only while a dialog for that key is in progress; its list holds the holders of
   * callers waiting for the answer. The map itself is both the lock and the wait/notifyAll
   * monitor.
   */
  private static final Map<Pair<WebServerConfig, Boolean>, Collection<AuthPair>> LOGIN_SERVERS = new HashMap<Pair<WebServerConfig, Boolean>, Collection<AuthPair>>();


  public static boolean ensureAuthSpecified(final @Nullable Project project,
                                            final @NotNull WebServerConfig target,
                                            final @NotNull Component component) {
    // Wraps the component in a ConnectionOwner and reuses the overload below.
    return ensureAuthSpecified(project, target, ConnectionOwnerFactory.createConnectionOwner(component));
  }


  public static boolean ensureAuthSpecified(final @NotNull WebServerConfig online, @Nullable final Project project) {
    // Modal means the caller is on the event dispatch thread; otherwise the dialog is shown
    // through invokeAndWait and this thread blocks until it closes.
    final boolean modal = ApplicationManager.getApplication().isDispatchThread();

    return ensureAuthSpecified(project, online, new LoginDialogCreator() {
      @Override
      public LoginDialog createDialog() {
        return new LoginDialog(online, project, modal);
      }
    }, modal);
  }

  public static boolean ensureAuthSpecified(final @Nullable Project project,
                                            final @NotNull WebServerConfig target,
                                            final @NotNull ConnectionOwner connectionOwner) {
    final boolean modal = ApplicationManager.getApplication().isDispatchThread();
    return ensureAuthSpecified(project, target, new LoginDialogCreator() {
      @Override
      public LoginDialog createDialog() {
        return LoginDialog.createInstance(target, connectionOwner, modal);
      }
    }, modal);
  }

  private static boolean ensureAuthSpecified(final @Nullable Project project,
                                             final WebServerConfig target,
                                             final LoginDialogCreator dialog, boolean modal) {
    // Access types that are not protocol based need no credentials.
    if (!target.getFileTransferConfig().getAccessType().isProtocolBased()) return true;
    
    // Passing false accepts credentials that are stored or only specified for the session.
    if (!hasPassword(false, target.getFileTransferConfig())) {
      final AuthPair resultPair = new AuthPair();
      
      final Pair<WebServerConfig, Boolean> targetKey = Pair.create(target, modal);

      boolean needToShow;
      synchronized (LOGIN_SERVERS) {
        final Collection<AuthPair> refs = LOGIN_SERVERS.get(targetKey);
        // The first caller for a key becomes the one that shows the dialog; the empty list marks
        // the dialog as in progress.
        if ((refs == null)) {
          needToShow = true;          
          LOGIN_SERVERS.put(targetKey, new ArrayList<AuthPair>());
        } else {
          LOG.assertTrue(! modal);
          needToShow = false;
          refs.add(resultPair);
          try {
            Collection pairs;
            // Loops until the showing thread removes the key's entry, which also guards against
            // spurious wakeups and notifyAll calls made for other keys.
            while (((pairs = LOGIN_SERVERS.get(targetKey)) !=  null) && pairs.contains(resultPair)) {
              LOGIN_SERVERS.wait();
            }
          } catch (InterruptedException e) {
            // On interrupt the holder is deregistered so it is never filled, and the interrupt
            // flag is restored; the holder stays empty and the method returns false.
            final Collection<AuthPair> current = LOGIN_SERVERS.get(targetKey);
            if (current != null) {
              current.remove(resultPair);
            }
            Thread.currentThread().interrupt();
          }
        }
      }

      if (needToShow) {
        LOG.assertTrue(project != null || ! target.isProjectLevel(), "Project '" + target.getName() + "' is project-level one. Please provide project.");
        final Semaphore done = new Semaphore();
        final Runnable runnable = () -> {
          // The dialog may finish asynchronously, so all result handling happens in the doWhenDone
          // callback.
          final LoginDialog d = dialog.createDialog();
          final AsyncResult<Boolean> result = d.showAndGetResult();
          result.doWhenDone(new Consumer<Boolean>() {
            @Override
            public void consume(final Boolean ok) {
              // On cancel the holder keeps null fields, and those nulls are copied to any waiters.
              if (ok) {
                resultPair.username = d.getUsername();
                resultPair.password = d.getPassword();
                resultPair.savePassword = d.isSavePassword();
              }
              if (ok && d.isSavePassword()) {
                // Persists later on the dispatch thread: looks up the server by id in a fresh
                // list, stores the username and either the passphrase or the password, sets the
                // matching store flag, then replaces the server list and publishes a config
                // change.
                ApplicationManager.getApplication().invokeLater(() -> {
                  final List<WebServerConfig> serversList = WebServersConfigManager.getInstance(project).getServers(false);
                  final WebServerConfig[] servers = serversList.toArray(new WebServerConfig[serversList.size()]);
                  boolean found = false;
                  final String id = target.getId();
                  for (WebServerConfig server : servers) {
                    if (id.equals(server.getId())) {
                      final FileTransferConfig serverFileConfig = server.getFileTransferConfig();
                      serverFileConfig.setUserName(resultPair.username);
                      if (serverFileConfig.isUseKeyPair()) {
                        serverFileConfig.setPassphrase(resultPair.password, false);
                        serverFileConfig.setStorePassphrase(true);
                      } else {
                        serverFileConfig.setPassword(resultPair.password, false);
                        serverFileConfig.setStorePassword(true);
                      }
                      found = true;
                      WebServersPasswordHelper.saveServer(server);
                      break;
                    }
                  }
                  if (found) {
                    WebServersConfigManager.getInstance(project).setServers(Arrays.asList(servers));
                    ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).
                      deploymentConfigChanged();
                  }
                });
              }
              synchronized (LOGIN_SERVERS) {
                // Removing the entry and filling every waiter's holder before notifyAll lets each
                // waiter exit its loop with the shared answer.
                for (AuthPair pair : LOGIN_SERVERS.remove(targetKey)) {
                  pair.username = resultPair.username;
                  pair.password = resultPair.password;
                  pair.savePassword = resultPair.savePassword;
                }
                LOGIN_SERVERS.notifyAll();
              }
              if (! modal) {
                done.up();
              }
            }
          });
        };
        // The semaphore is lowered before dispatching because invokeAndWait can return before the
        // dialog result arrives; waitFor blocks until the callback calls up.
        if (! modal) {
          done.down();
          ApplicationManager.getApplication().invokeAndWait(runnable);
          done.waitFor();
        } else {
          // In modal mode the dialog runs directly on the current dispatch thread.
          runnable.run();
        }
      }

      // Both values are required; a cancel or an interrupted wait leaves them null and yields
      // false.
      if (resultPair.username != null && resultPair.password != null) {
        final FileTransferConfig config = target.getFileTransferConfig();
        config.setUserName(resultPair.username);
        // Key-pair configs take the entered secret as a passphrase, others as a password;
        // savePassword controls the store flag.
        if (config.isUseKeyPair()) {
          config.setPassphrase(resultPair.password, true);
          config.setStorePassphrase(resultPair.savePassword);
        } else {
          config.setPassword(resultPair.password, true);
          config.setStorePassword(resultPair.savePassword);
        }
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true for anonymous configs. Otherwise, with storedOnly false, a password in state
   * Specified counts as present; with storedOnly true only Store counts. For key pairs, the
   * credentials count as present either when the passphrase state is allowed or when the private
   * key file is not encrypted; a key that fails to load is logged and reported as missing.
   */
  public static boolean hasPassword(final boolean storedOnly, final FileTransferConfig fileTransferConfig) {
    if (fileTransferConfig.isAnonymous()) return true;

    final EnumSet<FileTransferConfig.PasswordState> allowedStates = storedOnly
      ? EnumSet.of(FileTransferConfig.PasswordState.Store)
      : EnumSet.of(FileTransferConfig.PasswordState.Store, FileTransferConfig.PasswordState.Specified);

    if (fileTransferConfig.isUseKeyPair()) {
      try {
        return allowedStates.contains(fileTransferConfig.getPassphraseState()) ||
          !KeyPair.load(new JSch(), fileTransferConfig.getPrivateKeyFile()).isEncrypted();
      }
      catch (JSchException e) {
        LOG.error(e);
        return false;
      }
    }

    return allowedStates.contains(fileTransferConfig.getPasswordState());
  }
}
