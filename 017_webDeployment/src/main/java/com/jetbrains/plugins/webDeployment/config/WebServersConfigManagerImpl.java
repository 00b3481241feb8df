/*
 * Presents the application-wide server list and, for a real (non-default) project, that project's
 * own servers as one combined list of server configs, with project servers placed ahead of
 * application servers. Reads and writes go straight to the two managers' state lists. Writes store
 * clones and hand credential changes to WebServersPasswordHelper. For a real project, the
 * constructor also makes project servers whose name or id clashes with an application server get
 * renamed or re-numbered. This happens once after startup and again whenever either manager
 * reports that its servers have loaded.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.containers.hash.HashSet;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebServersConfigManagerImpl extends WebServersConfigManager {

  private static final Logger LOG = Logger.getInstance(WebServersConfigManager.class.getName());

  /**
   * Service holding application-level servers and SFTP options; it is looked up for every
   * instance.
   */
  private final WebServersConfigManagerBaseImpl.App myAppManager;

  /**
   * Null when built for no project or the default project; then only application-level servers
   * exist, and the methods that need it assert it is non-null.
   */
  @Nullable private final WebServersConfigManagerBaseImpl.Project myProjectManager;

  public WebServersConfigManagerImpl(UltimateVerifier instance, final Project project) {
    PluginVerifier.verifyUltimatePlugin(instance);

    myAppManager = ServiceManager.getService(WebServersConfigManagerBaseImpl.App.class);
    if (project != null && !project.isDefault()) {
      myProjectManager = ServiceManager.getService(project, WebServersConfigManagerBaseImpl.Project.class);
      // The same listener goes on both managers, so collisions are rechecked whichever level
      // finishes loading its servers.
      WebServersConfigManagerBaseImpl.Listener listener = new WebServersConfigManagerBaseImpl.Listener() {
        @Override
        public void serversLoaded() {
          WebServersConfigManagerImpl.this.resolvePossibleServerCollisions(project);
        }
      };

      myProjectManager.addListener(listener, project);
      myAppManager.addListener(listener, project);

      // Also runs once later on the event queue, skipped if the project is disposed by then, so
      // servers loaded before the listeners were attached are checked too.
      ApplicationManager.getApplication().invokeLater(() -> resolvePossibleServerCollisions(project), project.getDisposed());
    }
    else {
      myProjectManager = null;
    }
  }

  /**
   * Only project-level servers are changed. A project server whose name matches an application
   * server gets a new name, and one whose id matches an application server or an earlier server
   * gets a new id. Changes are written back and reported only if at least one server was patched.
   */
  private void resolvePossibleServerCollisions(@NotNull Project project) {
    LOG.assertTrue(myProjectManager != null);
    // Copied into a plain list because getServers returns a live view over the state lists, and
    // setServers below clears those lists before refilling them from this copy.
    List<WebServerConfig> servers = new ArrayList<>(getServers(false));
    // Names and ids of application servers, plus project server names, so a replacement name
    // avoids both levels.
    final Set<String> globalServerNames = new HashSet<>();
    final Set<String> globalServerIds = new HashSet<>();
    final Set<String> projectServerNames = new HashSet<>();
    for (WebServerConfig server : servers) {
      if (!server.isProjectLevel()) {
        globalServerIds.add(server.getId());
        globalServerNames.add(server.getName());
      }
      else {
        projectServerNames.add(server.getName());
      }
    }

    // Ids of servers already walked in this loop; since getServers lists project servers first, a
    // project server repeating an earlier project server's id also gets a new one.
    final Set<String> previousProjectServerIds = new HashSet<>();
    final Map<WebServerConfig, WebServerConfig> oldToNew = new HashMap<>();
    for (WebServerConfig server : servers) {
      if (server.isProjectLevel() && (globalServerNames.contains(server.getName()) || globalServerIds.contains(server.getId()))) {
        // Snapshot taken before any change, so oldToNew maps the pre-patch copy to the patched
        // config.
        WebServerConfig oldServer = server.clone();
        if (globalServerNames.contains(server.getName())) {
          // Example: project "Prod" next to application "Prod" becomes "Prod (project level)"; if
          // that is taken too, "Prod (project level) (1)", then "(2)" and so on.
          String serverNameBase = server.getName() + " (project level)";
          int i = 1;
          String serverName = serverNameBase;
          while (globalServerNames.contains(serverName) || projectServerNames.contains(serverName)) {
            serverName = serverNameBase + " (" + i + ")";
            i++;
          }
          server.setName(serverName);
        }

        // Draws fresh ids until one is free of application ids and ids already walked.
        while (globalServerIds.contains(server.getId()) || previousProjectServerIds.contains(server.getId())) {
          server.setId(WebServerConfig.getNextId());
        }

        oldToNew.put(oldServer, server);
        // Records the new name so a later renamed project server cannot pick it.
        projectServerNames.add(server.getName());
      }

      previousProjectServerIds.add(server.getId());
    }

    if (!oldToNew.isEmpty()) {
      setServers(servers);
      PublishConfig.getInstance(project).notifyServersPatched(oldToNew, servers);
    }
  }

  /**
   * With true, builds a new list of servers whose needsTransfer holds, project ones first. With
   * false, returns a read-only view of the live state lists rather than a copy, so later changes
   * show through it.
   */
  @Override
  public List<WebServerConfig> getServers(boolean getOnlyServersWhichNeedTransfer) {
    if (getOnlyServersWhichNeedTransfer) {
      List<WebServerConfig> result = new ArrayList<>();
      if (myProjectManager != null) {
        addServers(getOnlyServersWhichNeedTransfer, result, myProjectManager.myState.servers);
      }
      addServers(getOnlyServersWhichNeedTransfer, result, ((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers);
      return result;
    }
    else {
      if (myProjectManager == null) {
        // there is no need to create list wrapper
        return Collections.unmodifiableList(((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers);
      }
      // Project servers take indices 0 to n-1 and application servers follow.
      return new UnmodifiableWrapper(myProjectManager.myState.servers, ((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers);
    }
  }

  /**
   * Appends to result either every server or only those needing transfer.
   */
  private static void addServers(boolean getOnlyServersWhichNeedTransfer, List<WebServerConfig> result, List<WebServerConfig> servers) {
    if (getOnlyServersWhichNeedTransfer) {
      for (WebServerConfig s : servers) {
        if (s.needsTransfer()) {
          result.add(s);
        }
      }
    }
    else {
      result.addAll(servers);
    }
  }

  /**
   * Replaces both stored lists with clones of the given configs, split by isProjectLevel, so the
   * caller's objects stay separate from stored state. Ids present before the call are gathered
   * first so credentials of servers missing from the new list can be removed.
   */
  @Override
  public void setServers(List<WebServerConfig> servers) {
    Set<String> oldIds = new HashSet<>();
    final Function<WebServerConfig, String> idFunction = config -> config.getId();
    if (myProjectManager != null) {
      oldIds.addAll(ContainerUtil.map(myProjectManager.myState.servers, idFunction));
      myProjectManager.myState.servers.clear();
    }
    oldIds.addAll(ContainerUtil.map(((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers, idFunction));
    ((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers.clear();
    for (WebServerConfig config : servers) {
      if (config.isProjectLevel()) {
        assert myProjectManager != null;
        myProjectManager.myState.servers.add(config.clone());
      }
      else {
        ((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers.add(config.clone());
      }
    }

    // Passes the caller's configs, not the stored clones.
    WebServersPasswordHelper.updateData(servers, oldIds);
  }

  @Override
  @NotNull
  public SftpAdvancedOptions getSftpAdvancedOptions() {
    SftpAdvancedOptions sftpAdvancedOptions = myAppManager.getSftpAdvancedOptions();
    return sftpAdvancedOptions;
  }

  @Override
  public void setSftpAdvancedOptions(@NotNull SftpAdvancedOptions options) {
    myAppManager.setSftpAdvancedOptions(options);
  }

  /**
   * Stores a clone at the level its flag names, then publishes a DEPLOYMENT_CONFIG change on the
   * application message bus.
   */
  @Override
  public void addServer(WebServerConfig newServer) {
    assert myProjectManager != null || !newServer.isProjectLevel();
    if (newServer.isProjectLevel()) {
      myProjectManager.myState.servers.add(newServer.clone());
    }
    else {
      ((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers.add(newServer.clone());
    }
    ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged();
  }

  /**
   * A null project falls back to the default project's service.
   */
  @NotNull
  public static WebServersConfigManager getInstance(@Nullable Project project) {
    WebServersConfigManager manager = ServiceManager.getService(project != null ? project : ProjectManager.getInstance().getDefaultProject(),
                                                               WebServersConfigManager.class);
    return manager;
  }

  /**
   * Removes the config from its current level with List.remove, which matches by equals, flips the
   * flag and re-adds it through addServer. Because addServer stores a clone, the returned object
   * is the caller's config, not the stored copy; the change event is also published.
   */
  @Override
  public WebServerConfig moveServer(WebServerConfig config) {
    LOG.assertTrue(myProjectManager != null);
    if (config.isProjectLevel()) {
      boolean remove = myProjectManager.myState.servers.remove(config);
      LOG.assertTrue(remove, "Can't find server '" + config.getName() + "'");
      config.setIsProjectLevel(false);
      addServer(config);
    }
    else {
      boolean remove = ((WebServersConfigManagerBaseImpl.AppState)myAppManager.myState).servers.remove(config);
      LOG.assertTrue(remove, "Can't find server '" + config.getName() + "'");
      config.setIsProjectLevel(true);
      addServer(config);
    }
    return config;
  }

  /**
   * Application servers first, then each open project's servers in the order ProjectManager
   * reports them; nothing is de-duplicated.
   */
  @NotNull
  public static List<WebServerConfig> getServersFromAllOpenProjects(boolean getOnlyServersWhichNeedTransfer) {

    List<WebServerConfig> result = new ArrayList<>();

    WebServersConfigManagerBaseImpl.App manager = ServiceManager.getService(WebServersConfigManagerBaseImpl.App.class);
    addServers(getOnlyServersWhichNeedTransfer, result, ((WebServersConfigManagerBaseImpl.AppState)(manager).myState).servers);

    for (Project openProject : ProjectManager.getInstance().getOpenProjects()) {
      WebServersConfigManagerBaseImpl.Project projectManager = ServiceManager.getService(openProject, WebServersConfigManagerBaseImpl.Project.class);
      addServers(getOnlyServersWhichNeedTransfer, result, projectManager.myState.servers);
    }

    return result;
  }

  /**
   * Maps id to config straight from both states without collision patching; project entries go in
   * after application ones, so on a shared id the project config wins.
   */
  @Deprecated
  @NotNull
  static Map<String, WebServerConfig> collectUnpatchedServers(@Nullable final Project project) {
    Map<String, WebServerConfig> result = new HashMap<>();
    WebServersConfigManagerBaseImpl.App appService = ServiceManager.getService(WebServersConfigManagerBaseImpl.App.class);
    for (WebServerConfig serverConfig : ((WebServersConfigManagerBaseImpl.AppState)(appService).myState).servers) {
      result.put(serverConfig.getId(), serverConfig);
    }

    if (project != null && !project.isDefault()) {
      WebServersConfigManagerBaseImpl.Project projectService = ServiceManager.getService(project, WebServersConfigManagerBaseImpl.Project.class);
      for (WebServerConfig serverConfig : projectService.myState.servers) {
        result.put(serverConfig.getId(), serverConfig);
      }
    }
    return result;
  }

  /**
   * Read-only list showing two lists end to end without copying; AbstractList's add, set and
   * remove throw UnsupportedOperationException.
   */
  private static class UnmodifiableWrapper extends AbstractList<WebServerConfig> {

    private final List<WebServerConfig> myFirstList;
    private final List<WebServerConfig> mySecondList;

    public UnmodifiableWrapper(List<WebServerConfig> firstList, List<WebServerConfig> secondList) {
      myFirstList = firstList;
      mySecondList = secondList;
    }

    @Override
    public WebServerConfig get(int index) {
      if (index < 0) {
        throw new IndexOutOfBoundsException("Negative index " + index);
      }
      // Example: first list size 2, second size 3; index 1 gives first.get(1), index 3 gives
      // second.get(1), index 5 throws reporting size 5.
      if (index < myFirstList.size()) {
        return myFirstList.get(index);
      }
      if (index < myFirstList.size() + mySecondList.size()) {
        return mySecondList.get(index - myFirstList.size());
      }
      throw new IndexOutOfBoundsException("Too large index " + index + " for size " + size());
    }

    @Override
    public int size() {
      return myFirstList.size() + mySecondList.size();
    }
  }
}
