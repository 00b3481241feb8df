/*
 * Keeps the list of configured web servers as persisted component state. Project does this at
 * project level; App does it at application level and also holds global SFTP advanced options.
 * When the platform loads state, loadState gives each server an id and a level flag, fixes
 * duplicate names, applies credentials from the matching WebServersAuthStorage, syncs with the
 * password safe and then notifies listeners. getState builds a fresh state from clones instead of
 * returning the live list. Each manager also subscribes to password safe settings changes for its
 * lifetime and passes them on to every server's file transfer settings.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.PasswordSafeSettings;
import com.intellij.credentialStore.PasswordSafeSettingsListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ExportableComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class WebServersConfigManagerBaseImpl<T extends WebServersConfigManagerBaseImpl.State> implements PersistentStateComponent<T> {
  /**
   * createState runs here, from the base field initializer, before any subclass constructor body;
   * implementations must therefore not read subclass fields.
   */
  protected T myState = createState();
  private final boolean isProjectLevel;
  private List<Listener> myListeners = new SmartList<>();

  public WebServersConfigManagerBaseImpl(boolean isProjectLevel) {
    this.isProjectLevel = isProjectLevel;
  }

  void initPasswordSafeIntegration(Disposable parentDisposable) {
    ApplicationManager.getApplication().getMessageBus().connect(parentDisposable).subscribe(PasswordSafeSettings.TOPIC, new PasswordSafeSettingsListener() {
      @Override
      public void typeChanged(@NotNull PasswordSafeSettings.ProviderType oldValue, @NotNull PasswordSafeSettings.ProviderType newValue) {
        // A switch to the same type, or to master password, needs no action. Any other switch
        // calls the password and passphrase store-impossible updates on every server's transfer
        // settings.
        if (oldValue.equals(newValue)) {
          return;
        }
        if (newValue.equals(PasswordSafeSettings.ProviderType.MASTER_PASSWORD)) {
          return;
        }
        for (WebServerConfig config : myState.servers) {
          final FileTransferConfig fileTransferConfig = config.getFileTransferConfig();
          fileTransferConfig.updateOnPasswordStoreImpossible();
          fileTransferConfig.updateOnPassphraseStoreImpossible();
        }
      }

      @Override
      public void credentialStoreCleared() {
        for (WebServerConfig config : myState.servers) {
          final FileTransferConfig fileTransferConfig = config.getFileTransferConfig();
          fileTransferConfig.passwordStoreCleared();
        }
      }
    });
  }

  protected abstract T createState();

  @Override
  @Deprecated
  public T getState() {
    // Builds a new state from clones of each server and clears the project-level flag on the
    // copies only; the live servers keep their flags.
    final T state = createState();
    //copy servers
    for (WebServerConfig server : myState.servers) {
      final WebServerConfig copy = server.clone();
      copy.setIsProjectLevel(false);
      state.servers.add(copy);
    }
    return state;
  }

  @Override
  public void loadState(T state) {
    myState = state;
    // Ids are assigned before credentials are applied, because the auth storage looks credentials
    // up by server id. Each loaded server also takes this manager's level.
    for (WebServerConfig server : myState.servers) {
      if (StringUtil.isEmpty(server.getId())) {
        server.setId(WebServerConfig.getNextId());
      }
      server.setIsProjectLevel(isProjectLevel);
    }

    WebServerConfig.fixDuplicatingNames(myState.servers);
    getAuthStorage().initServerAuthIfNeeded(myState.servers);

    WebServersPasswordHelper.syncWithPasswordSafe(myState.servers);

    // Listeners are told only after ids, names and credentials are all in place.
    fireServersLoaded();
  }

  protected abstract WebServersAuthStorage getAuthStorage();

  private void fireServersLoaded() {
    for (Listener listener : myListeners) {
      listener.serversLoaded();
    }
  }

  /**
   * ContainerUtil.add removes the listener again when parentDisposable is disposed.
   */
  public void addListener(Listener listener, Disposable parentDisposable) {
    ContainerUtil.add(listener, myListeners, parentDisposable);
  }

  public static class State {
    @AbstractCollection(surroundWithTag = false)
    public List<WebServerConfig> servers = new ArrayList<>();
  }

  @com.intellij.openapi.components.State(name = "WebServers", storages = {@Storage(value = "webServers.xml")})
  public static class Project extends WebServersConfigManagerBaseImpl<WebServersConfigManagerBaseImpl.State> {
    @NotNull
    private final com.intellij.openapi.project.Project myProject;

    public Project(@NotNull com.intellij.openapi.project.Project project) {
      super(true);
      myProject = project;
      // The subscription lives as long as the project.
      initPasswordSafeIntegration(myProject);
    }

    @Override
    protected State createState() {
      return new State();
    }

    @Override
    protected WebServersAuthStorage getAuthStorage() {
      return WebServersAuthStorage.ProjectInstance.getInstance(myProject);
    }
  }

  public static class AppState extends State {

    @Tag("sftpAdvancedGlobalOptions")
    public SftpAdvancedOptions mySftpAdvancedOptions = new SftpAdvancedOptions();
  }

  @com.intellij.openapi.components.State(name = "WebServers", storages = {@Storage(value = "webServers.xml")})
  public static class App extends WebServersConfigManagerBaseImpl<AppState> implements ExportableComponent {

    public App() {
      super(false);
      // The subscription lives as long as the application.
      initPasswordSafeIntegration(ApplicationManager.getApplication());
    }

    @Override
    protected AppState createState() {
      return new AppState();
    }

    @Override
    public AppState getState() {
      // The cast holds because createState here returns AppState; a clone of the SFTP options is
      // then added.
      final AppState out = (AppState)super.getState();
      out.mySftpAdvancedOptions = myState.mySftpAdvancedOptions.clone();
      return out;
    }

    @Override
    protected WebServersAuthStorage getAuthStorage() {
      return WebServersAuthStorage.AppInstance.getInstance();
    }

    // Both the getter and the setter go through clone, rather than handing out or keeping the
    // caller's instance.
    @NotNull
    public SftpAdvancedOptions getSftpAdvancedOptions() {
      return myState.mySftpAdvancedOptions.clone();
    }

    public void setSftpAdvancedOptions(@NotNull SftpAdvancedOptions options) {
      myState.mySftpAdvancedOptions = options.clone();
    }

    @NotNull
    @Override
    public File[] getExportFiles() {
      // Settings export covers the application-level webServers options file.
      return new File[]{PathManager.getOptionsFile("webServers")};
    }

    @NotNull
    @Override
    public String getPresentableName() {
      return WDBundle.message("web.servers.exportable.component.name");
    }
  }

  /**
   * Called at the end of each loadState.
   */
  interface Listener {
    void serversLoaded();
  }
}
