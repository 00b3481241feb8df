/*
 * Keeps chosen IDE settings in sync with a remote key-value store reached through a
 * CloudConfigClient, mirroring the settings files into a local "jba_config" directory that carries
 * a version index. At startup, beforeApplicationLoaded reads a stored status and server state,
 * then either pushes this instance's settings, pulls the server's, or compares versions. Once
 * connected, an ApplicableStreamProvider over the mirror is installed on the state storage
 * manager, and listeners push plugin-list changes back. Every server call goes through clientGet
 * or clientPut, which set the shared myIOError flag; edits made while that flag is set are queued
 * in LocalChanges and replayed at the end of updateConnection. FileIndex holds a "base:counter"
 * version plus per-file counters, and a change of base versus a change of counter decides between
 * a full reconnect and an incremental pull.
 */
package com.intellij.cloudConfig;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.configurationStore.SchemeManagerFactoryBase;
import com.intellij.configurationStore.SchemeManagerImpl;
import com.intellij.configurationStore.StateStorageBaseKt;
import com.intellij.configurationStore.StateStorageManagerImpl;
import com.intellij.configurationStore.StreamProvider;
import com.intellij.configurationStore.XmlElementStorage;
import com.intellij.ide.ApplicationLoadListener;
import com.intellij.ide.FrameStateListener;
import com.intellij.ide.FrameStateManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.ide.plugins.InstalledPluginsState;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.PluginStateListener;
import com.intellij.ide.plugins.RepositoryHelper;
import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.idea.cloudConfig.CloudConfigClientUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceKt;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.components.impl.stores.StoreUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import com.intellij.openapi.options.SchemeManagerFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ParameterizedRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cloudconfig.CloudConfigClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * As an ApplicationLoadListener, its beforeApplicationLoaded hook runs with the config path and
 * stores this instance in ourInstance, which getInstance hands out afterwards.
 */
public class CloudConfigManager implements ApplicationLoadListener {
  private static final Logger LOG = Logger.getInstance("#com.intellij.cloudConfig.CloudConfigManager");

  /**
   * Snapshot of the IDE's disabled plugin ids as last seen, one per line; the disable listener
   * diffs the current disabled_plugins.txt against it to find what changed.
   */
  private static final String LOCAL_DISABLED_PLUGINS_FILENAME = "local_disabled_plugins.txt";

  /**
   * Set at the very start of beforeApplicationLoaded, before any early return, so getInstance
   * works even when syncing is off.
   */
  private static CloudConfigManager ourInstance;
  /**
   * The mirror directory; it also holds status.info, version, local.changes and the plugin lists,
   * so deleting it resets all local sync state.
   */
  private File myConfigDir;
  private File myStatusFile;
  private File myVersionFile;
  /**
   * Persisted by name in status.info through storeStateIO and parsed back with valueOf at startup;
   * stays null when that file is missing or unreadable until calculateInitStatus runs.
   */
  private StatusInfo myStatusInfo;
  /**
   * Null after disable(), or when createClient returned nothing at startup.
   */
  private CloudConfigClient myClient;
  private File myIdeConfigPath;
  /**
   * Set true by any failed clientGet or clientPut and false by any successful one; while true,
   * getStatusInfo reports JBA_IO_ERROR and editConfigFile queues changes instead of sending them.
   */
  private boolean myIOError;
  /**
   * The local view of the server index; its getVersions text is what the version file stores.
   */
  private FileIndex myIndex;
  /**
   * Must be created after myConfigDir is set, because LocalChanges resolves its local.changes file
   * from myConfigDir when it is constructed.
   */
  private LocalChanges myLocalChanges;
  /**
   * Counts bytes sent and received; it is saved after every client call, whether the call
   * succeeded or failed.
   */
  private final NetworkStatistics myNetworkStatistics = new NetworkStatistics();
  /**
   * Each of these three listener fields is non-null only while its listener is registered, so
   * initListeners can run many times without registering twice.
   */
  private FrameStateListener myFrameListener;
  private Runnable myDisablePluginsListener;
  private PluginStateListener myPluginListener;

  @NotNull
  public static CloudConfigManager getInstance() {
    // Only valid once beforeApplicationLoaded has run.
    assert ourInstance != null;
    return ourInstance;
  }

  @NotNull
  public StatusInfo getStatusInfo() {
    // An IO error outranks everything else. Otherwise OFFLINE, JBA_CONNECTED, or any status with
    // no enabled stream provider is reported as stored, while any other status under an enabled
    // provider reads as OFFLINE; for example JBA_NOT_CONNECTED with an enabled provider yields
    // OFFLINE.
    return myIOError                         ? StatusInfo.JBA_IO_ERROR
           : myStatusInfo == StatusInfo.OFFLINE || myStatusInfo == StatusInfo.JBA_CONNECTED || !isStreamProviderEnabled()
                                             ? myStatusInfo
                                             : StatusInfo.OFFLINE;
  }

  @Override
  public void beforeApplicationLoaded(@NotNull Application application, @NotNull String configPath) {
    ourInstance = this;
    // Syncing runs only when the system property use.jba.cloud.config is true and no other enabled
    // stream provider exists; otherwise myConfigDir, myClient and myLocalChanges stay null.
    if (!Boolean.getBoolean("use.jba.cloud.config") || isStreamProviderEnabled()) {
      myStatusInfo = StatusInfo.OFFLINE;
      return;
    }

    // Init IDE config path
    myIdeConfigPath = new File(configPath);

    // Init config dir
    myConfigDir = new File(configPath, "jba_config");
    myStatusFile = new File(myConfigDir, "status.info");
    myVersionFile = new File(myConfigDir, "version");
    myLocalChanges = new LocalChanges();

    // Init Status
    try {
      // A missing file (IOException) or unknown text (IllegalArgumentException) leaves the status
      // null and startup continues; a stored DISABLED, written by disable(), stops here without
      // creating a client.
      myStatusInfo = StatusInfo.valueOf(FileUtil.loadFile(myStatusFile));
      if (myStatusInfo == StatusInfo.DISABLED) {
        return;
      }
    }
    catch (IllegalArgumentException | IOException ignore) { }

    // With no client the instance stays JBA_NOT_FOUND and no server call is attempted.
    myClient = CloudConfigClientUtil.createClient();
    if (myClient == null) {
      myStatusInfo = StatusInfo.JBA_NOT_FOUND;
      return;
    }

    // Calc init connection status
    File autoConnect = new File(myConfigDir, ".auto_connect");
    // The marker is read once and deleted before connecting, so the requested connect is not
    // repeated on the next start. The content "remote" pulls the server config into this instance;
    // any other or unreadable content pushes this instance as the first one and clears the remote
    // files. Reload is false because components are not loaded yet.
    if (autoConnect.exists()) {
      boolean remote = false;
      try {
        remote = "remote".equals(FileUtil.loadFile(autoConnect));
      }
      catch (IOException ignore) { }
      FileUtil.delete(autoConnect);
      if (remote) {
        connectThisInstance(false);
      }
      else {
        connectFirstInstance(true);
      }
    }
    else if (myStatusInfo == StatusInfo.JBA_CONNECTED) {
      myLocalChanges.load();
      updateConnection(true);
    }
    else {
      // Any other stored or null status is recomputed from the server.
      calculateInitStatus();
    }
    LOG.info("=== Start: " + myStatusInfo + " ===");
  }

  public void recalculateInitStatus() {
    // The client is only missing here when startup returned early on a stored DISABLED status.
    if (myStatusInfo == StatusInfo.DISABLED && myClient == null) {
      myClient = CloudConfigClientUtil.createClient();
      LOG.assertTrue(myClient != null);
    }
    calculateInitStatus();
    // calculateInitStatus never sets DISABLED, so the stored status file is deleted unless the
    // server query failed and left the old DISABLED value in place; the next startup then
    // recomputes the status instead of stopping early.
    if (myStatusInfo != StatusInfo.DISABLED) {
      // Recalculate manually disabled status
      FileUtil.delete(myStatusFile);
    }
  }

  private void calculateInitStatus() {
    try {
      // An empty or absent "version" key means the server holds no config (JBA_NOT_CONNECTED); a
      // present one means data exists but this instance is not linked to it. On any throwable the
      // status is left unchanged.
      if (StringUtil.isEmpty(clientGetValue("version"))) {
        myStatusInfo = StatusInfo.JBA_NOT_CONNECTED;
      }
      else {
        myStatusInfo = StatusInfo.JBA_THIS_NOT_CONNECTED;
      }
    }
    catch (Throwable e) {
      LOG.error(e); // IO/UI thread, should not be happened
    }
  }

  @Nullable
  public StatusInfo updateIO() {
    // Returns null when the probe fails; a null status is then computed, and a connected one
    // triggers a version check without reinstalling the provider.
    if (!checkIO()) {
      return null; // offline
    }

    if (myStatusInfo == null) {
      calculateInitStatus();
    }
    else if (myStatusInfo == StatusInfo.JBA_CONNECTED) {
      // check all file versions
      updateConnection(false);
    }
    return myStatusInfo;
  }

  private boolean checkIO() {
    try {
      // The value of "io" is ignored; the read only tests reachability, and a failure also sets
      // myIOError inside clientGet.
      clientGetValue("io");
    }
    catch (IOException e) {
      logDebug(e);
      return false;
    }
    return true;
  }

  /**
   * Clears the IO flag so that getStatusInfo reports DISABLED, and persists the status so the next
   * startup stops before creating a client.
   */
  public void disable() {
    myStatusInfo = StatusInfo.DISABLED;
    myIOError = false;
    myClient = null;
    storeState();
  }

  /**
   * Deletes the mirror, drops queued changes and unregisters listeners. With removeData, the
   * server keys "version", "files" and "os", plus every file key listed in "files", are set to
   * null, giving JBA_NOT_CONNECTED; without it the server data stays and the status becomes
   * JBA_THIS_NOT_CONNECTED. The stream provider is then removed, optionally reloading components
   * from the IDE's own options directory.
   */
  public void disconnect(boolean removeData, boolean reload) {
    try {
      // Remove local config files
      FileUtil.delete(myConfigDir);
      myIndex = null;
      myLocalChanges.clean();
      removeListeners();
      if (removeData) {
        // Remove cloud config files
        Map<String, String> properties = new HashMap<>();
        properties.put("version", null);
        properties.put("files", null);
        properties.put("os", null);
        filesToNull(properties);
        clientPut(properties);
        myStatusInfo = StatusInfo.JBA_NOT_CONNECTED;
      }
      else {
        myStatusInfo = StatusInfo.JBA_THIS_NOT_CONNECTED;
      }
      // Reset stream provider
      setStreamProvider(true, reload);
    }
    catch (Exception e) {
      LOG.error(e); // Runnable of ui thread, should not be happened
    }
  }

  /**
   * provider is true only at startup; it rebuilds myIndex from the version file and installs the
   * provider. Later checks pass false and use the in-memory myIndex.
   */
  private void updateConnection(boolean provider) {
    try {
      // Read local versions
      if (provider) {
        myIndex = new FileIndex(readVersionList());
      }
      FileIndex remoteIndex;
      try {
        // Read remote versions
        String remoteVersion = clientGetValue("version");
        // No remote version means the server was cleared. This instance disconnects locally,
        // reloading only when not starting up, and the JBA_THIS_NOT_CONNECTED set by disconnect is
        // overridden with JBA_NOT_CONNECTED.
        if (remoteVersion == null) {
          disconnect(false, !provider);
          myStatusInfo = StatusInfo.JBA_NOT_CONNECTED;
          return;
        }
        remoteIndex = new FileIndex(remoteVersion);
      }
      catch (IOException e) {
        // offline, use local versions
        remoteIndex = myIndex;
        logDebug(e);
      }
      // Equal versions mean nothing changed on the server.
      if (myIndex.version.equals(remoteIndex.version)) {
        if (provider) {
          // Reset stream provider
          setStreamProvider(false, false);
        }
        return;
      }
      // Exist changes on the server
      if (myIndex.testNextIndexVersion(remoteIndex)) {
        // Read server file versions
        remoteIndex.readIndex(clientGetList("files", "\n"));
        // Reset stream provider
        getStateStorageManager().setStreamProvider(new ApplicableStreamProvider(myConfigDir, this));
        // Sync changed files, reload them when not starting up
        updateFiles(remoteIndex, !provider);
        initListeners();
      }
      else {
        // Remote server reinitialized
        connectThisInstance(!provider);
      }
    }
    catch (Exception e) {
      LOG.error(e);
    }
    finally {
      // Runs on every path, including early returns, pushing queued offline edits once the index
      // is current; apply does nothing while offline or when nothing is queued.
      myLocalChanges.apply();
    }
  }

  /**
   * Saves IDE settings first so that the options files on disk are current before they are copied.
   * The new FileIndex gets a fresh base, which sends every other connected instance down the
   * full-reconnect path. With cleanup, the remote files listed before are nulled.
   */
  public void connectFirstInstance(boolean cleanup) {
    try {
      // Clear config files
      FileUtil.delete(myConfigDir);
      FileUtil.createDirectory(myConfigDir);
      // Save current settings (before create first instance)
      ApplicationManager.getApplication().saveSettings();
      // Generate and push config files index
      myLocalChanges.clean();
      // Copies the look-and-feel, keymap and color settings plus the plugin lists; keymap names
      // get this OS prefix through KEYMAP_CONVERTER.
      myIndex = copyConfigs(KEYMAP_CONVERTER, LafManagerImpl.class, KeymapManagerImpl.class, EditorColorsManagerImpl.class);
      pushToServer(cleanup);
      // Reset stream provider
      setStreamProvider(false, false);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  private void initListeners() {
    if (myFrameListener == null) {
      // Update config files
      FrameStateManager.getInstance().addListener(myFrameListener = new FrameStateListener() {
        // Starts at 0, so an activation before any deactivation always passes the one-hour check.
        long time;

        @Override
        public void onFrameDeactivated() {
          time = System.currentTimeMillis();
        }

        @Override
        public void onFrameActivated() {
          // Re-syncs only when still connected and the frame was away for more than 3600000 ms.
          if (myStatusInfo == StatusInfo.JBA_CONNECTED && System.currentTimeMillis() - time > 3600000) { // 1 hour
            updateConnection(false);
          }
        }
      });
    }

    if (myDisablePluginsListener == null) {
      // Add local disabled plugins
      PluginManagerCore.addDisablePluginListener(myDisablePluginsListener = () -> {
        try {
          File localFile = new File(myConfigDir, LOCAL_DISABLED_PLUGINS_FILENAME);
          Set<String> oldPlugins = new LinkedHashSet<>(FileUtil.loadLines(localFile));
          File sourceFile = new File(myIdeConfigPath, "disabled_plugins.txt");
          Set<String> newPlugins = new LinkedHashSet<>(FileUtil.loadLines(sourceFile));

          for (Iterator<String> iterator = newPlugins.iterator(); iterator.hasNext(); ) {
            String newPluginId = iterator.next();
            if (oldPlugins.remove(newPluginId)) {
              iterator.remove();
            }
          }
          // No difference means no snapshot rewrite and no server write.
          if (oldPlugins.isEmpty() && newPlugins.isEmpty()) {
            return;
          }

          // The snapshot is refreshed before the push, so the next diff starts from the current
          // file.
          FileUtil.copyContent(sourceFile, localFile);

          List<Pair<String, String>> plugins = loadPlugins("disabled_plugins.txt");
          for (String deletedPluginId : oldPlugins) {
            removePlugin(plugins, deletedPluginId);
          }
          for (String newPluginId : newPlugins) {
            addPlugin(plugins, newPluginId);
          }

          savePlugins(plugins, "disabled_plugins.txt");
        }
        catch (Exception e) {
          LOG.error(e); // Listener should not be happened
        }
      });
    }

    if (myPluginListener == null) {
      // Keep installed plugins list up to date (repository plugins only)
      PluginInstaller.addStateListener(myPluginListener = new PluginStateListener() {

        @Override
        public void install(@NotNull IdeaPluginDescriptor descriptor) {
          try {
            // Bundled plugins are never counted.
            if (descriptor.isBundled()) {
              return;
            }

            String pluginId = descriptor.getPluginId().getIdString();
            // Fetches the repository list on a pooled thread and blocks until it arrives; ids not
            // found in that list are not recorded.
            List<IdeaPluginDescriptor> repositoryPlugins = getRepositoryPlugins();
            IdeaPluginDescriptor repositoryDescriptor = ContainerUtil.find(repositoryPlugins,
              remote -> remote.getPluginId().getIdString().equals(pluginId));
            if (repositoryDescriptor != null) {
              List<Pair<String, String>> plugins = loadPlugins("installed_plugins.txt");
              addPlugin(plugins, pluginId);
              savePlugins(plugins, "installed_plugins.txt");
            }
          }
          catch (Exception e) {
            LOG.error(e); // asynch callback, should not be happened
          }
        }

        @Override
        public void uninstall(@NotNull IdeaPluginDescriptor descriptor) {
          try {
            // No repository check here; removePlugin ignores ids that were never counted.
            List<Pair<String, String>> plugins = loadPlugins("installed_plugins.txt");
            removePlugin(plugins, descriptor.getPluginId().getIdString());
            savePlugins(plugins, "installed_plugins.txt");
          }
          catch (Exception e) {
            LOG.error(e); // Listener should not be happened
          }
        }
      });
    }
  }

  @NotNull
  private List<Pair<String, String>> loadPlugins(String name) throws IOException {
    // The file alternates an id line and a count line, for example lines ["a", "2", "b", "1"] give
    // (a, 2) and (b, 1); the line count is expected to be even.
    List<String> lines = FileUtil.loadLines(new File(myConfigDir, name));
    List<Pair<String, String>> result = new ArrayList<>();
    int size = lines.size();
    for (int i = 0; i < size; i += 2) {
      result.add(Pair.create(lines.get(i), lines.get(i + 1)));
    }
    return result;
  }

  private void savePlugins(@NotNull List<Pair<String, String>> plugins, @NotNull String name) throws Exception {
    // This default sends through editConfigFile, which re-syncs with the server before pushing.
    savePlugins(plugins, name, content -> {
      // Send to server
      editConfigFile(name, content);
    });
  }

  private void savePlugins(@NotNull List<Pair<String, String>> plugins,
                           @NotNull String name,
                           @NotNull ParameterizedRunnable<String> function) throws Exception {
    // Produces the same alternating id/count lines that loadPlugins reads, with no trailing
    // newline.
    String content = StringUtil.join(plugins, p -> p.first + "\n" + p.second, "\n");
    FileUtil.writeToFile(new File(myConfigDir, name), content);
    function.run(content);
  }

  private static void addPlugin(@NotNull List<Pair<String, String>> plugins, @NotNull String pluginId) {
    // A new id starts at "1"; an existing one is replaced in place with its count plus one, for
    // example "2" becomes "3".
    Pair<String, String> result = ContainerUtil.find(plugins, p -> p.first.equals(pluginId));
    if (result == null) {
      plugins.add(Pair.create(pluginId, "1"));
    }
    else {
      plugins.set(plugins.indexOf(result), Pair.create(result.first, plusOne(result.second)));
    }
  }

  /**
   * An id not in the list (a plugin that was never counted, such as one not from the repository)
   * is left alone. A count of "1" drops the entry, and a higher count is lowered by one.
   */
  private static void removePlugin(@NotNull List<Pair<String, String>> plugins, @NotNull String pluginId) {
    Pair<String, String> result = ContainerUtil.find(plugins, p -> p.first.equals(pluginId));
    if (result == null) {
      return;
    }
    // Counts are compared as strings, so only the exact text "1" removes the entry.
    if (result.second.equals("1")) {
      plugins.remove(result);
    }
    else {
      plugins.set(plugins.indexOf(result), Pair.create(result.first, minusOne(result.second)));
    }
  }

  /**
   * Unregisters each listener and nulls its field so that a later initListeners registers it
   * again.
   */
  private void removeListeners() {
    if (myFrameListener != null) {
      FrameStateManager.getInstance().removeListener(myFrameListener);
      myFrameListener = null;
    }
    if (myDisablePluginsListener != null) {
      PluginManagerCore.removeDisablePluginListener(myDisablePluginsListener);
      myDisablePluginsListener = null;
    }
    if (myPluginListener != null) {
      PluginInstaller.removeStateListener(myPluginListener);
      myPluginListener = null;
    }
  }

  /**
   * Wipes the mirror and queued changes, downloads the "version", "files" and "os" keys, then
   * writes this OS's files in a single batched read. reload is passed to setStreamProvider to
   * reinitialize components from the new mirror.
   */
  public void connectThisInstance(boolean reload) {
    try {
      // Clear config files
      FileUtil.delete(myConfigDir);
      FileUtil.createDirectory(myConfigDir);
      // Clear local changes
      myLocalChanges.clean();
      // Read config files index
      String[] values = clientGetValues("version", "files", "os");
      myIndex = new FileIndex(values[0], values[1]);
      // Read config files (current OS)
      List<String> localNames = ContainerUtil.filter(myIndex.files.keySet(), fileName->{return filterOsName(fileName);});
      // clientGetValues returns values in request order, so files[i] belongs to localNames[i].
      String[] files = clientGetValues(ContainerUtil.map2Array(localNames, String.class, localName->CloudConfigClientUtil.toServerName(localName)));
      for (int i = 0, size = files.length; i < size; i ++) {
        // Names that normalize outside the mirror directory are skipped rather than written.
        File localFile = getConfigFile(localNames.get(i));
        if (localFile == null) {
          LOG.warn("=== Skip File: " + localNames.get(i) + " ===");
          continue;
        }
        FileUtil.writeToFile(localFile, files[i]);
      }
      // Check OS versions
      LOG.assertTrue(values[2] != null);
      List<String> osNames = StringUtil.split(values[2], "\n");
      String os = CloudConfigClientUtil.getOS();
      Map<String, String> properties = new HashMap<>();
      // The first connect from a new OS copies its keymap under an OS-prefixed name, adds it to
      // the index, and appends the OS to the server's "os" list.
      if (!osNames.contains(os)) {
        // Generate and push keymap config files index to server
        FileIndex index = copyConfigs(KEYMAP_CONVERTER, KeymapManagerImpl.class);
        myIndex.files.putAll(index.files);
        // Add keymap OS config files
        for (String file : index.files.keySet()) {
          String name = CloudConfigClientUtil.toServerName(file);
          String content = FileUtil.loadFile(new File(myConfigDir, file));
          properties.put(name, content);
        }
        osNames.add(os);
        properties.put("os", StringUtil.join(osNames, "\n"));
      }
      // Import disabled plugins (cloud)
      List<String> disabledPluginIds = new ArrayList<>();
      // The snapshot is rewritten from the IDE's current disabled ids, so the disable listener
      // diffs from this point.
      PluginManagerCore.loadDisabledPlugins(myIdeConfigPath.getAbsolutePath(), disabledPluginIds);
      // Import disabled plugins (local); the host may have no disabled_plugins.txt
      FileUtil.writeToFile(new File(myConfigDir, LOCAL_DISABLED_PLUGINS_FILENAME), StringUtil.join(disabledPluginIds, "\n"));
      // Adds one to the count of each disabled id and each installed repository plugin.
      // appendPlugins collects the new content in properties instead of pushing it immediately.
      appendPlugins(disabledPluginIds, "disabled_plugins.txt", properties, pluginId -> pluginId);
      // Import installed plugins (cloud)
      appendPlugins(getInstalledPlugins(), "installed_plugins.txt", properties, descriptor -> descriptor.getPluginId().getIdString());
      // Push config files index to server
      if (!properties.isEmpty()) {
        properties.put("version", myIndex.nextVersion());
        properties.put("files", myIndex.getFiles());
        clientPut(properties);
      }
      // Setup connected
      setConnected(myIndex.getVersions());
      // Reset stream provider
      setStreamProvider(false, reload);
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  @NotNull
  private FileIndex copyConfigs(@NotNull Function2<Class, String, String> nameConverter, @NotNull Class... storageClasses) throws Exception {
    FileIndex index = new FileIndex();
    File optionsDir = new File(myIdeConfigPath, "options");
    for (Class storageClass : storageClasses) {
      State spec = StoreUtil.getStateSpec(storageClass);
      LOG.assertTrue(spec != null);
      // options file
      String name = StreamProviderKt.getFileConfig(spec);
      String outName = nameConverter.invoke(storageClass, name);
      addFile(index, new File(optionsDir, name), outName);
      // options dir
      String schemeDir = spec.additionalExportFile();
      // An empty additionalExportFile means the class has no scheme directory.
      if (schemeDir.length() == 0) {
        continue;
      }
      File dir = new File(myIdeConfigPath, schemeDir);
      if (!dir.exists() || !dir.isDirectory()) {
        continue;
      }
      SchemeManagerImpl scheme = findScheme(schemeDir);
      String schemeOutDir = nameConverter.invoke(storageClass, schemeDir);
      // Only children that the scheme manager can read are copied and indexed, under the name
      // "<outDir>/<child>".
      FileUtil.copyDir(dir, new File(myConfigDir, schemeOutDir), childFile->{
        String childName = childFile.getName();
        boolean canRead = scheme.canRead(childName);
        if (canRead) {
          index.modifyFile(schemeOutDir + "/" + childName);
        }
        return canRead;
      });
    }
    addPlugins(index);
    return index;
  }

  /**
   * Prefixes only keymap names with the OS and a dot, for example "win" and "keymap.xml" give
   * "win.keymap.xml"; all other names pass through unchanged.
   */
  static final Function2<Class, String, String> KEYMAP_CONVERTER =
    (storageClass, name)->{return storageClass == KeymapManagerImpl.class ? CloudConfigClientUtil.getOS() + "." + name : name;};

  private void addFile(@NotNull FileIndex index, @NotNull File file, @NotNull String name) throws IOException {
    // A missing or non-regular file is neither copied nor indexed.
    if (file.exists() && file.isFile()) {
      index.modifyFile(name);
      FileUtil.copyContent(file, new File(myConfigDir, name));
    }
  }

  /**
   * Every disabled id and every installed repository plugin is written with a count of 1; the
   * local snapshot is rewritten too.
   */
  private void addPlugins(FileIndex index) throws Exception {
    // Add disabled plugins
    List<String> disabledPlugins = new ArrayList<>();
    PluginManagerCore.loadDisabledPlugins(myIdeConfigPath.getAbsolutePath(), disabledPlugins);
    // Add local disabled plugins; the host may have no disabled_plugins.txt
    FileUtil.writeToFile(new File(myConfigDir, LOCAL_DISABLED_PLUGINS_FILENAME), StringUtil.join(disabledPlugins, "\n"));
    FileUtil.writeToFile(new File(myConfigDir, "disabled_plugins.txt"), StringUtil.join(disabledPlugins, id->{return id + "\n1";}, "\n"));
    index.modifyFile("disabled_plugins.txt");
    // Add installed plugins
    FileUtil.writeToFile(new File(myConfigDir, "installed_plugins.txt"),
                         StringUtil.join(getInstalledPlugins(), descriptor->{return descriptor.getPluginId().getIdString() + "\n1";}, "\n"));
    index.modifyFile("installed_plugins.txt");
  }

  private <T> void appendPlugins(@NotNull List<T> localPlugins,
                                 @NotNull String name,
                                 @NotNull Map<String, String> properties,
                                 @NotNull Function<T, String> converter) throws Exception {
    // An empty list leaves the file and its version untouched.
    if (localPlugins.isEmpty()) {
      return;
    }
    List<Pair<String, String>> plugins = loadPlugins(name);
    for (T descriptor : localPlugins) {
      addPlugin(plugins, converter.fun(descriptor));
    }
    // Bumps the file's version in myIndex, so the caller's push and index agree.
    myIndex.modifyFile(name);
    savePlugins(plugins, name, content->{properties.put(CloudConfigClientUtil.toServerName(name), content);});
  }

  @NotNull
  private static List<IdeaPluginDescriptor> getInstalledPlugins() throws Exception {
    // Merges loaded plugins with newly installed ones, then drops deleted, bundled and disabled
    // descriptors.
    List<IdeaPluginDescriptor> plugins = new ArrayList<>();
    ContainerUtil.addAll(plugins, PluginManagerCore.getPlugins());
    plugins.addAll(InstalledPluginsState.getInstance().getInstalledPlugins());
    // Keep enabled, non-bundled plugins
    plugins = ContainerUtil.filter(plugins, descriptor->{
      if (descriptor instanceof IdeaPluginDescriptorImpl && ((IdeaPluginDescriptorImpl)descriptor).isDeleted()) {
        // Remove deleted descriptors
        return false;
      }
      return !descriptor.isBundled() && descriptor.isEnabled();
    });
    // The repository is only queried when some candidate is left.
    if (!plugins.isEmpty()) {
      // Keep plugins from the repository
      List<IdeaPluginDescriptor> repositoryPlugins = getRepositoryPlugins();
      plugins = ContainerUtil.filter(plugins, local->{
        PluginId id = local.getPluginId();
        return ContainerUtil.find(repositoryPlugins, remote->{return remote.getPluginId().compareTo(id) == 0;}) != null;
      });
    }
    return plugins;
  }

  @NotNull
  private static List<IdeaPluginDescriptor> getRepositoryPlugins() throws Exception {
    // Runs the repository load on a pooled thread and blocks the caller with get(); failures
    // propagate to the caller.
    return ApplicationManager.getApplication().executeOnPooledThread(()->{return RepositoryHelper.loadPlugins(null);}).get();
  }

  @NotNull
  private static SchemeManagerImpl findScheme(@NotNull String fileSpec) {
    // Keeps the first scheme manager whose file spec matches; the callback's null return value is
    // unused.
    Ref<SchemeManagerImpl> result = new Ref<>();
    ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).process(manager->{
      if (result.isNull() && fileSpec.equals(manager.getFileSpec())) {
        result.set(manager);
      }
      return null;
    });
    return result.get();
  }

  /**
   * The nulls from filesToNull are put first, so names that also exist locally are overwritten by
   * the later puts, and only files removed locally stay null. "os" is reset to this OS alone.
   */
  private void pushToServer(boolean cleanup) throws IOException {
    Map<String, String> properties = new HashMap<>();
    properties.put("version", myIndex.version);
    if (cleanup) {
      // Remove remote config files
      filesToNull(properties);
    }
    // Add local config files
    for (String file : myIndex.files.keySet()) {
      String name = CloudConfigClientUtil.toServerName(file);
      String content = FileUtil.loadFile(new File(myConfigDir, file));
      properties.put(name, content);
    }
    properties.put("files", myIndex.getFiles());
    properties.put("os", CloudConfigClientUtil.getOS());
    clientPut(properties);

    // Setup connected
    setConnected(myIndex.getVersions());
  }

  /**
   * The version file is written before the status, so a stored JBA_CONNECTED always comes with its
   * index.
   */
  private void setConnected(String version) throws IOException {
    writeVersion(version);
    myStatusInfo = StatusInfo.JBA_CONNECTED;
    storeStateIO();
  }

  /**
   * Re-syncs first so that the bump lands on the latest server index. When offline, the change is
   * only queued. A null content deletes the file, and deleting a file absent from the index sends
   * nothing.
   */
  public void editConfigFile(@NotNull String fileName, @Nullable String content) {
    final boolean delete = content == null;
    // Check and fix state
    updateConnection(false);
    if (myIOError) {
      // Add to local changes
      myLocalChanges.addFile(fileName, delete);
      return; // offline
    }
    LOG.info("=== " + (delete ? "Delete" : "Edit") + " File: " + fileName + " ===");
    try {
      Map<String, String> properties = new HashMap<>();
      if (delete) {
        if (myIndex.files.remove(fileName) == null) {
          // File does not exists, skip
          return;
        }
      }
      else {
        // Modify File version
        myIndex.modifyFile(fileName);
      }
      // Push to the server
      properties.put(CloudConfigClientUtil.toServerName(fileName), content);
      properties.put("version", myIndex.nextVersion());
      properties.put("files", myIndex.getFiles());
      clientPut(properties);
      writeVersion(myIndex.getVersions());
    }
    catch (Exception e) {
      LOG.error(e); // Runnable of ui thread, should not be happened
    }
  }

  /**
   * Replays the queue in one put. Edited files whose mirror copy is gone are skipped, as are
   * deletions of unindexed names, but the version is bumped and pushed in every case.
   */
  private void editConfigFiles(@NotNull Set<String> editedFiles, @NotNull Set<String> deletedFiles) throws Exception {
    Map<String, String> properties = new HashMap<>();
    for (String fileSpec : editedFiles) {
      File file = new File(myConfigDir, fileSpec);
      if (file.exists()) {
        // Modify File version
        myIndex.modifyFile(fileSpec);
        // Push to the server
        properties.put(CloudConfigClientUtil.toServerName(fileSpec), FileUtil.loadFile(file));
        LOG.info("=== LC->Server.Edit File: " + fileSpec + " ===");
      }
    }
    for (String fileSpec : deletedFiles) {
      if (myIndex.files.remove(fileSpec) == null) {
        // File does not exists, skip
        continue;
      }
      properties.put(CloudConfigClientUtil.toServerName(fileSpec), null);
      LOG.info("=== LC->Server.Delete File: " + fileSpec + " ===");
    }
    properties.put("version", myIndex.nextVersion());
    properties.put("files", myIndex.getFiles());
    clientPut(properties);
    writeVersion(myIndex.getVersions());
  }

  @NotNull
  private static String plusOne(@NotNull String value) {
    // The value is a decimal counter, for example "9" becomes "10"; non-numeric text throws
    // NumberFormatException.
    return Integer.toString(Integer.parseInt(value) + 1);
  }

  @NotNull
  private static String minusOne(@NotNull String value) {
    return Integer.toString(Integer.parseInt(value) - 1);
  }

  private void storeState() {
    try {
      storeStateIO();
    }
    catch (IOException e) {
      LOG.error(e); // cannot be happened
    }
  }

  private void storeStateIO() throws IOException {
    FileUtil.writeToFile(myStatusFile, myStatusInfo.name());
  }

  @NotNull
  private List<String> readVersionList() throws IOException {
    // The first line is the version and the rest alternate file name and file version, as written
    // by getVersions.
    return StringUtil.split(FileUtil.loadFile(myVersionFile), "\n");
  }

  private void writeVersion(String version) throws IOException {
    FileUtil.writeToFile(myVersionFile, version);
  }

  /**
   * noProvider=true removes the provider and reloads from the IDE's options directory; false
   * installs a provider over the mirror, ensures the listeners, and reloads from the mirror.
   */
  private void setStreamProvider(boolean noProvider, boolean reload) {
    // Reset stream provider
    StreamProvider streamProvider = noProvider ? null : new ApplicableStreamProvider(myConfigDir, this);

    getStateStorageManager().setStreamProvider(streamProvider);

    // Update listeners
    if (!noProvider) {
      initListeners();
    }
    // Reload local cache
    if (reload) {
      File optionsDir = noProvider ? new File(myIdeConfigPath, "options") : myConfigDir;
      reloadComponents(optionsDir, !noProvider, null, LafManagerImpl.class, KeymapManagerImpl.class, EditorColorsManagerImpl.class);
    }
  }

  /**
   * Local entries with equal remote versions are skipped, entries missing remotely are deleted,
   * and changed or remote-only entries are fetched in one batch. Example: local {a:1, b:0} and
   * remote {a:2, c:0} fetch a and c and delete b. The remote index is then adopted.
   */
  private void updateFiles(@NotNull FileIndex remoteIndex, boolean reload) throws Exception {
    LOG.info("=== Update Files ===");
    Set<String> changedFiles = new HashSet<>();
    Map<String, String> remoteFiles = new HashMap<>(remoteIndex.files);
    List<File> files = new ArrayList<>();
    List<String> serverNames = new ArrayList<>();
    // Loop changes
    for (Map.Entry<String, String> entry : myIndex.files.entrySet()) {
      String fileName = entry.getKey();
      // Removing matched names from the copy leaves only remote-only names for the second loop.
      String remoteVersion = remoteFiles.remove(fileName);
      if (remoteVersion != null && remoteVersion.equals(entry.getValue())) {
        continue;
      }
      // File changed or removed
      updateFile(changedFiles, fileName, remoteVersion == null, files, serverNames);
    }
    // Loop added
    for (String fileName : remoteFiles.keySet()) {
      // File added
      updateFile(changedFiles, fileName, false, files, serverNames);
    }
    // Sync edited files
    String[] content = clientGetValues(ArrayUtil.toStringArray(serverNames));
    for (int i = 0, size = content.length; i < size; i ++) {
      FileUtil.writeToFile(files.get(i), content[i]);
    }
    // Reload changed components
    if (reload && !changedFiles.isEmpty()) {
      reloadComponents(myConfigDir, true, changedFiles, LafManagerImpl.class, KeymapManagerImpl.class, EditorColorsManagerImpl.class);
    }
    // Update local versions
    writeVersion(remoteIndex.getVersions());
    myIndex = remoteIndex;
  }

  /**
   * Known OS prefixes; a file starting with one of these and a dot belongs to that OS.
   */
  private static final String[] OS_NAMES = new String[]{"mac", "win", "linux", "freebsd", "unix", "unknown"};

  private static boolean filterOsName(@NotNull String fileName) {
    // With OS "win", "mac.keymap.xml" is rejected, while "win.keymap.xml" and
    // "disabled_plugins.txt" are kept.
    if (!fileName.startsWith(CloudConfigClientUtil.getOS() + ".")) {
      for (String name : OS_NAMES) {
        if (fileName.startsWith(name + ".")) {
          // Skip other OS
          return false; // skip
        }
      }
    }
    return true;
  }

  @Nullable
  private File getConfigFile(@NotNull String fileName) {
    try {
      File file = new File(myConfigDir, fileName);
      // Both paths are made absolute and normalized, so a name like "../options/x.xml" falls
      // outside the base and gives null; an invalid path also gives null.
      Path base = myConfigDir.toPath().toAbsolutePath().normalize();
      return file.toPath().toAbsolutePath().normalize().startsWith(base) ? file : null;
    }
    catch (InvalidPathException e) {
      return null;
    }
  }

  private void updateFile(Set<String> changedFiles,  String fileName, boolean delete, @NotNull List<File> files, @NotNull List<String> serverNames) {
    File file = getConfigFile(fileName);
    if (file == null) {
      LOG.warn("=== Update File(Skip): " + fileName + " ===");
      return;
    }
    if (delete) {
      FileUtil.delete(file);
      LOG.info("=== Update File(Delete): " + fileName + " ===");
    }
    else if (filterOsName(fileName)) {
      files.add(file);
      serverNames.add(CloudConfigClientUtil.toServerName(fileName));
      LOG.info("=== Update File(Edit): " + fileName + " ===");
    }
    else {
      LOG.info("=== Update File(Skip): " + fileName + " ===");
      return;
    }
    // Records the top-level entry as changed: "schemes/a.xml" records "schemes" and a name without
    // a slash is recorded whole. Files of other OSes return early and are never recorded.
    changedFiles.add(StringUtil.defaultIfEmpty(StringUtil.substringBefore(fileName, "/"), fileName));
  }

  /**
   * With changedFiles null, every listed class is reloaded. Otherwise a class is reloaded when its
   * scheme directory or options file name is in the set; its scheme manager is reloaded in the
   * first case.
   */
  private static void reloadComponents(@NotNull File optionsDir, boolean streamProvider, @Nullable Set<String> changedFiles,
                                       @NotNull Class... storageClasses) {
    Set<String> componentNames = new LinkedHashSet<>();
    Set<StateStorage> changedStorages = new HashSet<>();
    List<SchemeManagerImpl> schemes = new ArrayList<>();
    StateStorageManagerImpl storageManager = getStateStorageManager();
    // Get changed/all scheme. Get changed/all storages and component names
    for (Class storageClass : storageClasses) {
      State spec = StoreUtil.getStateSpec(storageClass);
      LOG.assertTrue(spec != null);
      boolean addComponent = false;
      // scheme
      String schemeDir = spec.additionalExportFile();
      if (schemeDir.length() > 0 && (changedFiles == null || changedFiles.contains(schemeDir))) {
        schemes.add(findScheme(schemeDir));
        addComponent = true;
      }
      // storage
      String name = StreamProviderKt.getFileConfig(spec);
      // The synced copy keeps the keymap file under its OS name.
      boolean exists = new File(optionsDir, streamProvider ? KEYMAP_CONVERTER.invoke(storageClass, name) : name).exists();
      StateStorage storage = storageManager.findCachedFileStorage(name);
      LOG.assertTrue(storage instanceof XmlElementStorage);
      changedStorages.add(storage);
      ((XmlElementStorage)storage).updatedFrom(componentNames, !exists, streamProvider);
      if (addComponent || changedFiles == null || changedFiles.contains(name)) {
        componentNames.add(spec.name());
      }
    }
    // Reload changed schemes
    for (SchemeManagerImpl scheme : schemes) {
      scheme.reload();
    }
    // Reload, silently
    Application application = ApplicationManager.getApplication();
    final ComponentStoreImpl store = (ComponentStoreImpl)ServiceKt.getStateStore(application);
    Collection<String> notReloadableComponents = store.getNotReloadableComponents(componentNames);
    // All three components are expected to be reloadable.
    LOG.assertTrue(notReloadableComponents.isEmpty());
    // Reinitializes the components inside one batch update on the application message bus.
    StateStorageBaseKt.runBatchUpdate(application.getMessageBus(), () -> {
      store.reinitComponents(componentNames, changedStorages, notReloadableComponents);
      return null;
    });
    // Activate scheme
    ((EditorColorsManagerImpl)EditorColorsManager.getInstance()).schemeChangedOrSwitched(null);
    LOG.info("=== Reload components: " + componentNames + " ===");
  }

  private static boolean isStreamProviderEnabled() {
    final StreamProvider provider = getStateStorageManager().getStreamProvider();
    // Only a provider that exists and reports enabled counts.
    return provider != null && provider.getEnabled();
  }

  @NotNull
  private static StateStorageManagerImpl getStateStorageManager() {
    return (StateStorageManagerImpl)ServiceKt.getStateStore(ApplicationManager.getApplication()).getStateStorageManager();
  }

  private void filesToNull(@NotNull Map<String, String> properties) throws IOException {
    // The "files" value alternates name and version lines, so every even entry is a file name to
    // null.
    List<String> files = clientGetList("files", "\n");
    for (int i = 0, size = files.size(); i < size; i += 2) {
      properties.put(CloudConfigClientUtil.toServerName(files.get(i)), null);
    }
  }

  private void clientPut(@NotNull Map<String, String> properties) throws IOException {
    try {
      // Bytes are counted before sending; the statistics are saved whether the put succeeds or
      // fails.
      myNetworkStatistics.addBytes(properties);
      myClient.put(CloudConfigClientUtil.getName(), properties);
      myIOError = false;
    }
    catch (IOException e) {
      myIOError = true;
      throw e;
    }
    finally {
      myNetworkStatistics.save();
    }
  }

  @NotNull
  private Map<String, String> clientGet(@NotNull String... properties) throws IOException {
    try {
      // Every read passes through here, so every read updates myIOError and the byte count.
      Map<String, String> result = myClient.get(CloudConfigClientUtil.getName(), properties);
      myNetworkStatistics.addBytes(result);
      myIOError = false;
      return result;
    }
    catch (IOException e) {
      myIOError = true;
      throw e;
    }
    finally {
      myNetworkStatistics.save();
    }
  }

  @NotNull
  private String[] clientGetValues(@NotNull String... properties) throws IOException {
    Map<String, String> result = clientGet(properties);
    // The result array is aligned with the requested names; a key missing from the response gives
    // null.
    String[] values = new String[properties.length];
    for (int i = 0, size = properties.length; i < size; i ++) {
      values[i] = result.get(properties[i]);
    }
    return values;
  }

  @NotNull
  private List<String> clientGetList(@NotNull String property, @NotNull String separator) throws IOException {
    String value = clientGetValue(property);
    // An absent key yields an empty list instead of null.
    return value == null ? Collections.emptyList() : StringUtil.split(value, separator);
  }

  @Nullable
  private String clientGetValue(@NotNull String property) throws IOException {
    return clientGet(property).get(property);
  }

  private static void logDebug(@NotNull Exception e) {
    LOG.debug(e);
  }

  /**
   * version is "base:counter"; files maps a mirror-relative name to its own counter string, kept
   * in insertion order for stable output.
   */
  private static class FileIndex {
    public String version;
    private String myBaseVersion;
    private String myIndexVersion;
    public final Map<String, String> files = new LinkedHashMap<>();

    public FileIndex() {
      String time = Long.toString(System.currentTimeMillis());
      // The base is the first four and last four digits of the current millisecond count, for
      // example "1234567890123" gives "12340123".
      myBaseVersion = time.substring(0, 4) + time.substring(time.length() - 4);
      // A new index starts at counter 0, so its version is "<base>:0".
      myIndexVersion = "0";
      updateVersion();
    }

    public FileIndex(@NotNull String version) {
      readVersion(version);
    }

    public FileIndex(@NotNull String version, @NotNull String index) {
      readVersion(version);
      readIndex(StringUtil.split(index, "\n"));
    }

    public FileIndex(@NotNull List<String> index) {
      LOG.assertTrue(!index.isEmpty());
      // Consumes the first line as the version and reads the rest as name/version pairs, which
      // shortens the caller's list.
      readVersion(index.remove(0));
      readIndex(index);
    }

    private void readVersion(@NotNull String version) {
      this.version = version;
      // Splits the version around ":" into base and counter; the asserts expect the separator to
      // be present.
      myBaseVersion = StringUtil.substringBefore(version, ":");
      LOG.assertTrue(myBaseVersion != null);
      myIndexVersion = StringUtil.substringAfter(version, ":");
      LOG.assertTrue(myIndexVersion != null);
    }

    public void readIndex(@NotNull List<String> index) {
      for (int i = 0, size = index.size(); i < size; i += 2) {
        files.put(index.get(i), index.get(i + 1));
      }
    }

    public void modifyFile(@NotNull String name) {
      String fileVersion = files.get(name);
      // A new file takes the current index counter and an existing one is bumped, for example with
      // counter "3" a new file gets "3" and an existing "5" becomes "6".
      if (fileVersion == null) {
        files.put(name, myIndexVersion);
      }
      else {
        files.put(name, plusOne(fileVersion));
      }
    }

    private void updateVersion() {
      version = myBaseVersion + ":" + myIndexVersion;
    }

    @NotNull
    public String nextVersion() {
      // Bumps the index counter and rebuilds the version string; it is called once per push.
      myIndexVersion = plusOne(myIndexVersion);
      updateVersion();
      return version;
    }

    public boolean testNextIndexVersion(@NotNull FileIndex index) {
      // True for the same base with any different counter, lower or higher.
      return myBaseVersion.equals(index.myBaseVersion) && !myIndexVersion.equals(index.myIndexVersion);
    }

    @NotNull
    public String getFiles() {
      StringBuilder files = new StringBuilder();
      for (Map.Entry<String, String> entry : this.files.entrySet()) {
        // Each name and version is followed by a newline, and readIndex reads the result back in
        // pairs.
        files.append(entry.getKey()).append("\n").append(entry.getValue()).append("\n");
      }
      return files.toString();
    }

    @NotNull
    public String getVersions() {
      // The version line followed by the file pairs: the exact content of the version file.
      return this.version + "\n" + getFiles();
    }
  }

  /**
   * Edits and deletions made while offline, persisted to local.changes as edited names, a blank
   * line, then deleted names.
   */
  private class LocalChanges {
    private final Set<String> myEditedFiles = new LinkedHashSet<>();
    private final Set<String> myDeletedFiles = new LinkedHashSet<>();
    private final File myFile = new File(myConfigDir, "local.changes");

    public void load() {
      // Load from temporary file
      try {
        if (myFile.exists()) {
          Set<String> lines = myEditedFiles;
          for (String line : FileUtil.loadLines(myFile)) {
            // The first empty line switches to the deleted set, for example "a\nb\n\nc" gives
            // edited {a, b} and deleted {c}.
            if (line.isEmpty()) {
              lines = myDeletedFiles;
            }
            else {
              lines.add(line);
            }
          }
          LOG.info("=== Local Changes: " + myEditedFiles + " : " + myDeletedFiles + " ===");
        }
      }
      catch (IOException e) {
        LOG.error(e); // load file, should not be happened
      }
    }

    public void addFile(String file, boolean delete) {
      LOG.info("=== LC." + (delete ? "Delete" : "Edit") + " File: " + file + " ===");
      // Deleting an indexed file queues the deletion, while deleting a file unknown to the index
      // just cancels its queue entries; an edit cancels any pending delete. The file is rewritten,
      // or removed when empty, after every change.
      if (delete) {
        if (myIndex.files.containsKey(file)) {
          myDeletedFiles.add(file);
        }
        else {
          myDeletedFiles.remove(file);
        }
        myEditedFiles.remove(file);
      }
      else {
        myEditedFiles.add(file);
        myDeletedFiles.remove(file);
      }
      // Save changes to the temporary file
      if (isEmpty()) {
        FileUtil.delete(myFile);
      }
      else {
        doSave();
      }
    }

    private boolean isEmpty() {
      return myEditedFiles.isEmpty() && myDeletedFiles.isEmpty();
    }

    public void save() {
      // Save changes to the temporary file
      if (!isEmpty()) {
        doSave();
      }
    }

    private void doSave() {
      try {
        // With no edits the content starts with the blank separator line, for example deleted {c}
        // saves as "\nc", so load puts c in the deleted set.
        FileUtil.writeToFile(myFile, StringUtil.join(myEditedFiles, "\n") + (myEditedFiles.isEmpty() ? "" : "\n") + "\n" +
                                     StringUtil.join(myDeletedFiles, "\n"));
      }
      catch (IOException e) {
        LOG.error(e); // save file, should not be happened
      }
    }

    public void apply() {
      // Stays queued while offline; it is cleared only after a successful push.
      if (myIOError || isEmpty()) {
        return;
      }
      // Apply all changes
      try {
        editConfigFiles(myEditedFiles, myDeletedFiles);
        clean();
      }
      catch (Exception e) {
        LOG.error(e); // edit/delete files on the server, should not be happened
      }
    }

    /**
     * Empties both sets and removes the persisted file.
     */
    public void clean() {
      myEditedFiles.clear();
      myDeletedFiles.clear();
      FileUtil.delete(myFile);
    }
  }
}
