/*
 * Stores a project's deployment options in one ConfigState, which the platform reads and writes
 * through getState and loadState. Each server's mappings and exclusions are kept as a ServerData
 * entry keyed by server id. Lookups find a server's entry and search its mappings for the one
 * nearest above a local path or a remote file, where nearest means the longest matching folder.
 * They also consult the exclusion lists and the name patterns to report a path as excluded. When
 * servers receive new ids, notifyServersPatched rekeys the entries and the default server so the
 * settings stay attached.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's deployment options: the default server, the path mappings and excluded paths of each server,
 * automatic upload, the check before overwriting remote files and the transfer log's level.
 */
@State(name = "PublishConfigData", storages = {@Storage("deployment.xml")})
public class PublishConfig implements PersistentStateComponent<PublishConfig.ConfigState>, Cloneable {
  public enum AutoUploadState {NEVER, ALWAYS, ON_EXPLICIT_SAVE}

  /** What is checked before a remote file is overwritten: nothing, its timestamp or its content. */
  public enum PromptOnRemoteOverwrite {NONE, CHECK_TIMESTAMP, CHECK_CONTENT}

  /** How much the transfer log shows; a message of a level shows when the project's level is at least that. */
  public enum TraceLevel {ERRORS, BRIEF, DETAILS}

  /** Mappings and excluded paths of one server. */
  @Tag("serverdata")
  public static class ServerData {
    /**
     * findData matches entries by this id; an entry with a null id is never found.
     */
    @Attribute("serverId")
    public String serverId;
    /**
     * With surroundWithTag false, the mappings are written as sibling mapping elements with no
     * wrapping tag.
     */
    @AbstractCollection(surroundWithTag = false)
    public List<DeploymentPathMapping> mappings = new ArrayList<>();
    /**
     * Local exclusions are stored with '/' separators, as addExcludedLocalPath converts them;
     * remote ones are stored as given.
     */
    public List<String> excludedLocalPaths = new ArrayList<>();
    public List<String> excludedRemotePaths = new ArrayList<>();
  }

  // The persisted state: the serializer writes its public fields, and a project with no saved
  // settings starts from these initializers.
  public static class ConfigState {
    public String serverId;
    public String serverName;
    public AutoUploadState autoUpload = AutoUploadState.NEVER;
    public boolean autoUploadExternalChanges;
    public PromptOnRemoteOverwrite promptOnRemoteOverwrite = PromptOnRemoteOverwrite.NONE;
    public TraceLevel traceLevel = TraceLevel.BRIEF;
    /**
     * Name patterns separated by ';', matched against the last name of a path in isExcludedByName,
     * with '*' for any characters.
     */
    public String excludedNames = ".svn;.cvs;.idea;.DS_Store;.git;.hg";
    @AbstractCollection(surroundWithTag = false)
    public List<ServerData> serverData = new ArrayList<>();
  }

  @Nullable private final Project myProject;
  // loadState replaces this object, so a reference taken from getState before a load no longer
  // reflects later changes.
  private ConfigState myState = new ConfigState();

  public PublishConfig(@Nullable Project project) {
    myProject = project;
  }

  public static PublishConfig getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PublishConfig.class);
  }

  @Override
  public ConfigState getState() {
    // Returns the live state, not a copy; changes made through the setters show in it at once.
    return myState;
  }

  @Override
  public void loadState(ConfigState state) {
    myState = state;
  }

  /** A copy whose later changes leave this one alone. */
  @Override
  public PublishConfig clone() {
    PublishConfig clone = new PublishConfig(myProject);
    // Writing the state to XML and reading it back builds new lists, ServerData and mapping
    // objects, so the copy shares none of them; only what the serializer writes is carried over.
    // Both instances share the project reference.
    clone.myState = XmlSerializer.deserialize(XmlSerializer.serialize(myState), ConfigState.class);
    return clone;
  }

  public TraceLevel getTraceLevel() {
    return myState.traceLevel;
  }

  public void setTraceLevel(TraceLevel traceLevel) {
    myState.traceLevel = traceLevel;
  }

  public AutoUploadState getAutoUploadState() {
    return myState.autoUpload;
  }

  public void setAutoUploadState(AutoUploadState state) {
    myState.autoUpload = state;
  }

  public boolean isAutoUploadExternalChanges() {
    return myState.autoUploadExternalChanges;
  }

  public void setAutoUploadExternalChanges(boolean value) {
    myState.autoUploadExternalChanges = value;
  }

  public PromptOnRemoteOverwrite getPromptOnRemoteOverwrite() {
    return myState.promptOnRemoteOverwrite;
  }

  public void setPromptOnRemoteOverwrite(PromptOnRemoteOverwrite value) {
    myState.promptOnRemoteOverwrite = value;
  }

  /** The id and the name of the default server, either may be null. */
  @NotNull
  public Pair<String, String> getDefaultServerIdAndName() {
    return Pair.create(myState.serverId, myState.serverName);
  }

  public void setDefaultServer(@Nullable WebServerConfig server) {
    // Passing null clears both the id and the name.
    myState.serverId = server == null ? null : server.getId();
    myState.serverName = server == null ? null : server.getName();
  }

  /** The default server among the project's servers, or null. */
  @Nullable
  public WebServerConfig findDefaultServer() {
    if (myState.serverId == null) return null;
    // Only the id is looked up; the stored name plays no part.
    return WebServersConfigManager.getInstance(myProject).findServer(myState.serverId);
  }

  /** The default server first, then by name. */
  public int compareServers(@NotNull WebServerConfig s1, @NotNull WebServerConfig s2) {
    // With a null serverId both flags are false and only names decide. With default "b", servers
    // "b" and "A" sort "b" first; two non-default servers "web" and "Api" sort "Api" first,
    // because case is ignored. Null names compare as empty.
    boolean default1 = s1.getId().equals(myState.serverId);
    boolean default2 = s2.getId().equals(myState.serverId);
    if (default1 != default2) return default1 ? -1 : 1;
    return StringUtil.notNullize(s1.getName()).compareToIgnoreCase(StringUtil.notNullize(s2.getName()));
  }

  @NotNull
  public List<DeploymentPathMapping> getPathMappings(@NotNull WebServerConfig server) {
    ServerData data = findData(server.getId());
    // With no entry, a new empty list is returned and additions to it are lost; with an entry, the
    // stored list itself is returned, so changes to it persist.
    return data == null ? new ArrayList<>() : data.mappings;
  }

  public void setPathMappings(@NotNull WebServerConfig server, @NotNull List<DeploymentPathMapping> mappings) {
    // Copies the list, so later changes to the caller's list are not seen, but the mapping objects
    // are shared. Creates the server's entry when it is missing.
    getOrCreateData(server.getId()).mappings = new ArrayList<>(mappings);
  }

  public void addExcludedLocalPath(@NotNull WebServerConfig server, @NotNull String path) {
    // No duplicate check: the same path can be added twice.
    getOrCreateData(server.getId()).excludedLocalPaths.add(FileUtil.toSystemIndependentName(path));
  }

  public void addExcludedRemotePath(@NotNull WebServerConfig server, @NotNull String path) {
    getOrCreateData(server.getId()).excludedRemotePaths.add(path);
  }

  /**
   * The mapping nearest above the local path (or the path itself unless strict). With {@code checkLocalExclusions}
   * a path under an excluded local path or with an excluded name gives (null, TRUE); with
   * {@code checkRemoteExclusions} so does a path mapped to an excluded remote path.
   */
  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingForLocal(@NotNull String localPath, boolean strict,
                                                                       boolean checkLocalExclusions, boolean checkRemoteExclusions,
                                                                       @NotNull WebServerConfig server) {
    // Mappings keep local paths with '/', so the input is converted to compare like with like.
    String path = FileUtil.toSystemIndependentName(localPath);
    DeploymentPathMapping nearest = null;
    String nearestRemainder = null;
    for (DeploymentPathMapping mapping : getPathMappings(server)) {
      // A null remainder means the path is not under the mapping's folder; local paths compare
      // with the file system's case sensitivity.
      String remainder = DeploymentPathUtils.getPathRemainder(mapping.getLocalPath(), path, SystemInfo.isFileSystemCaseSensitive);
      // With strict, a mapping whose folder is the path itself (empty remainder) is skipped.
      if (remainder == null || strict && remainder.isEmpty()) continue;
      // The longest local folder wins: mappings "/p" and "/p/web" both cover "/p/web/a.js", and
      // "/p/web" is kept. On equal length the earlier mapping stays, since the test is strictly
      // greater.
      if (nearest == null || mapping.getLocalPath().length() > nearest.getLocalPath().length()) {
        nearest = mapping;
        nearestRemainder = remainder;
      }
    }
    // No mapping covers the path, so the exclusion checks are never reached.
    if (nearest == null) return Pair.create(null, false);
    if (checkLocalExclusions) {
      ServerData data = findData(server.getId());
      if (data != null) {
        for (String excluded : data.excludedLocalPaths) {
          if (DeploymentPathUtils.isAncestor(excluded, path, SystemInfo.isFileSystemCaseSensitive)) return Pair.create(null, true);
        }
      }
      // Only the names below the mapping's folder are tested against the patterns, one segment of
      // the remainder at a time. For remainder "src/.git/x", the ".git" segment matches the
      // default list.
      for (String name : StringUtil.split(nearestRemainder, "/")) {
        if (isExcludedByName(name)) return Pair.create(null, true);
      }
    }
    if (checkRemoteExclusions) {
      // The path is mapped through the nearest mapping before the remote exclusions are checked.
      WebServerConfig.RemotePath remotePath = nearest.mapToDeployPath(path, server);
      if (remotePath != null && isRemotePathExcluded(remotePath, server, this)) return Pair.create(null, true);
    }
    return Pair.create(nearest, false);
  }

  /** The mapping whose deployment folder is nearest above the remote file; TRUE second when the file is excluded. */
  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(@NotNull FileObject remote, boolean strict,
                                                                           @NotNull WebServerConfig server) {
    return getNearestMappingDeploy2Local(remote.getName(), strict, server);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(@NotNull FileName remote, boolean strict,
                                                                           @NotNull WebServerConfig server) {
    WebServerConfig.RemotePath path = server.getRemotePath(remote);
    // Remote exclusions are checked before any mapping, so an excluded file gives (null, TRUE)
    // even when no mapping covers it.
    if (isRemotePathExcluded(path, server, this)) return Pair.create(null, true);
    DeploymentPathMapping nearest = null;
    // Starting at -1 lets the first match win whatever its length; each later match must be
    // strictly longer.
    int nearestLength = -1;
    for (DeploymentPathMapping mapping : getPathMappings(server)) {
      String remainder = mapping.getDeployRemainder(path, server);
      if (remainder == null || strict && remainder.isEmpty()) continue;
      // Length is that of the full deployment path, root folder included, so "/var/www/site" beats
      // "/var/www".
      int length = mapping.getFullDeployPath(server).path.length();
      if (length > nearestLength) {
        nearest = mapping;
        nearestLength = length;
      }
    }
    return Pair.create(nearest, false);
  }

  /** The mappings whose deployment folders lie strictly below the remote folder. */
  @NotNull
  public Pair<List<DeploymentPathMapping>, Boolean> getChildMappingsDeploy2Local(@NotNull FileObject remote, @NotNull WebServerConfig server) {
    return getChildMappingsDeploy2Local(remote.getName(), server);
  }

  @NotNull
  public Pair<List<DeploymentPathMapping>, Boolean> getChildMappingsDeploy2Local(@NotNull FileName remote, @NotNull WebServerConfig server) {
    WebServerConfig.RemotePath path = server.getRemotePath(remote);
    List<DeploymentPathMapping> result = new ArrayList<>();
    for (DeploymentPathMapping mapping : getPathMappings(server)) {
      // Arguments run the other way from the nearest search: the remote folder is the ancestor, so
      // a non-empty remainder means the mapping lies strictly below it. The second value is always
      // false, because no exclusions are checked.
      String remainder = DeploymentPathUtils.getPathRemainder(path.path, mapping.getFullDeployPath(server).path, server.isCaseSensitive());
      if (remainder != null && !remainder.isEmpty()) result.add(mapping);
    }
    return Pair.create(result, false);
  }

  public static boolean isRemotePathExcluded(@NotNull WebServerConfig.RemotePath path, @NotNull WebServerConfig server,
                                             @NotNull PublishConfig config) {
    ServerData data = config.findData(server.getId());
    // With no entry for the server, nothing is excluded.
    if (data == null) return false;
    for (String excluded : data.excludedRemotePaths) {
      if (DeploymentPathUtils.isAncestor(excluded, path.path, server.isCaseSensitive())) return true;
    }
    return false;
  }

  /** The last name of the path matches one of the excluded name patterns ("*" for any characters). */
  public boolean isExcludedByName(@NotNull String path) {
    // The name starts after the last '/' or '\'; with neither, lastIndexOf gives -1 and the whole
    // string is the name. For "a/b\c.log" the name is "c.log".
    String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    for (String pattern : StringUtil.split(StringUtil.notNullize(myState.excludedNames), ";")) {
      // Pattern.quote wraps the pattern in \Q...\E so it matches literally; each '*' closes the
      // quote, adds ".*" and reopens it. "*.log" becomes "\Q\E.*\Q.log\E", which matches "x.log"
      // but not "x.log.bak".
      String regex = Pattern.quote(pattern.trim()).replace("*", "\\E.*\\Q");
      // Blank patterns, such as one left by a trailing ';', are skipped; matches requires the
      // whole name to fit.
      if (!pattern.trim().isEmpty() && name.matches(regex)) return true;
    }
    return false;
  }

  /** Servers got new ids (and names): the mappings and the default server follow them. */
  public void notifyServersPatched(@NotNull Map<WebServerConfig, WebServerConfig> oldToNew, @NotNull List<WebServerConfig> servers) {
    for (Map.Entry<WebServerConfig, WebServerConfig> entry : oldToNew.entrySet()) {
      String oldId = entry.getKey().getId();
      String newId = entry.getValue().getId();
      if (oldId.equals(newId)) continue;
      ServerData data = findData(oldId);
      // The entry moves only when the new id has none; otherwise the new id's entry is kept and
      // the old one stays under the old id.
      if (data != null && findData(newId) == null) data.serverId = newId;
      // The default server follows only a project-level old server, and its stored name is
      // refreshed from the new one.
      if (oldId.equals(myState.serverId) && entry.getKey().isProjectLevel()) {
        myState.serverId = newId;
        myState.serverName = entry.getValue().getName();
      }
    }
  }

  @Nullable
  private ServerData findData(String serverId) {
    for (ServerData data : myState.serverData) {
      // The first entry with a matching id wins, so a later entry with the same id is never found.
      if (data.serverId != null && data.serverId.equals(serverId)) return data;
    }
    return null;
  }

  @NotNull
  private ServerData getOrCreateData(String serverId) {
    ServerData data = findData(serverId);
    // The new entry is appended to the persisted state even if its lists stay empty.
    if (data == null) {
      data = new ServerData();
      data.serverId = serverId;
      myState.serverData.add(data);
    }
    return data;
  }
}
