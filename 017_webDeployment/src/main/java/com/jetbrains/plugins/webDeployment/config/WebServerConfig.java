/*
 * Describes one deployment server by id, name, web URL and a FileTransferConfig. It translates the
 * virtual file system's names into RemotePath strings. Validation checks the name here and hands
 * the rest to the FileTransferConfig. Each path helper chooses between protocol-based access,
 * where paths live in the remote file system, and other access, where paths are local. clone also
 * clones the FileTransferConfig.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One deployment server: its name, web URL and how its files are reached. Application-level servers are shared by
 * every project; project-level ones belong to one project.
 */
@Tag("webServer")
public class WebServerConfig implements Cloneable {
  /**
   * A path on the server: an absolute path in the server's file system (protocol-based access) or a local path
   * (mounted folder).
   */
  public static class RemotePath {
    /**
     * equals and hashCode compare the exact string, so "/a" and "/a/", or paths differing only in
     * case, are different keys.
     */
    @NotNull public final String path;

    public RemotePath(@NotNull String path) {
      this.path = path;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof RemotePath && path.equals(((RemotePath)o).path);
    }

    @Override
    public int hashCode() {
      return path.hashCode();
    }

    @Override
    public String toString() {
      return path;
    }
  }

  /**
   * getNextId makes these random UUID strings; PublishConfig keys each server's settings by this
   * id.
   */
  private String myId;
  private String myName;
  private String myUrl = "http://";
  private FileTransferConfig myFileTransferConfig = new FileTransferConfig();
  /**
   * Its getter is Transient, so this flag is not written with the server's settings.
   */
  private boolean myProjectLevel;

  public WebServerConfig() {
  }

  public WebServerConfig(String id, String name) {
    myId = id;
    myName = name;
  }

  @NotNull
  public static String getNextId() {
    return UUID.randomUUID().toString();
  }

  /** Gives each later server of a repeated name a free name "name (1)", "name (2)", … */
  public static void fixDuplicatingNames(@NotNull List<WebServerConfig> servers) {
    Set<String> names = new HashSet<>();
    for (WebServerConfig server : servers) names.add(server.getName());
    Set<String> seen = new HashSet<>();
    for (WebServerConfig server : servers) {
      // seen.add returns false for a name met before, so the first server with a name keeps it.
      if (seen.add(server.getName())) continue;
      String name;
      int i = 1;
      // Suffixes are tried from 1 upward against every name in the list, including names given in
      // this loop. For "A", "A", "A (1)", the second "A" skips the taken "A (1)" and becomes "A
      // (2)", while "A (1)" keeps its name.
      do {
        name = server.getName() + " (" + i++ + ")";
      }
      while (names.contains(name));
      // The new name is recorded so no later server is given it too.
      names.add(name);
      seen.add(name);
      server.setName(name);
    }
  }

  public String getId() {
    return myId;
  }

  public void setId(String id) {
    myId = id;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getUrl() {
    return myUrl;
  }

  public void setUrl(String url) {
    myUrl = url;
  }

  public FileTransferConfig getFileTransferConfig() {
    return myFileTransferConfig;
  }

  public void setFileTransferConfig(FileTransferConfig fileTransferConfig) {
    myFileTransferConfig = fileTransferConfig;
  }

  @Transient
  public boolean isProjectLevel() {
    return myProjectLevel;
  }

  public void setIsProjectLevel(boolean projectLevel) {
    myProjectLevel = projectLevel;
  }

  /** Remote file systems are taken as case-sensitive. */
  @Transient
  public boolean isCaseSensitive() {
    // PublishConfig and DeploymentPathMapping pass this to their remote path comparisons, which
    // therefore match case exactly.
    return true;
  }

  /** In-place servers serve the project's own files: nothing is transferred to them. */
  public boolean needsTransfer() {
    // Only LOCAL access counts as in place; every other access type needs transfers.
    return myFileTransferConfig.getAccessType() != AccessType.LOCAL;
  }

  @Nullable
  public String validateFast() {
    // A blank name is reported before any transfer setting is checked.
    if (StringUtil.isEmptyOrSpaces(myName)) return WDBundle.message("server.name.is.empty");
    return myFileTransferConfig.validateFast();
  }

  @Nullable
  public String validateSlow(long timeout) throws TimeoutException {
    if (StringUtil.isEmptyOrSpaces(myName)) return WDBundle.message("server.name.is.empty");
    return myFileTransferConfig.validateSlow(timeout);
  }

  /** Null when the web URL is an http or https URL with a host. */
  @Nullable
  public String validateUrl() {
    try {
      URL url = new URL(StringUtil.notNullize(myUrl));
      if (("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) && !url.getHost().isEmpty()) return null;
    }
    catch (MalformedURLException ignored) {
    }
    return WDBundle.message("url.is.invalid", myUrl);
  }

  /** Problems that do not stop a transfer, such as an invalid web URL. */
  @Nullable
  public String getNonBlockingWarnings() {
    return validateUrl();
  }

  @Transient
  @NotNull
  public RemotePath getRootPath() {
    if (myFileTransferConfig.getAccessType().isProtocolBased()) {
      // A protocol root is normalized; a mounted folder is used as stored, with null read as
      // empty.
      return new RemotePath(normalizeRemote(myFileTransferConfig.getRootFolder()));
    }
    return new RemotePath(StringUtil.notNullize(myFileTransferConfig.getMountedFolder()));
  }

  /** The server's own root folder is the access type's default one. */
  @Transient
  public boolean isDefaultRootFolder() {
    // The default folder is normalized the same way, so with protocol access a root of "var/www/"
    // equals a default of "/var/www".
    return getRootPath().path.equals(normalizeRemote(myFileTransferConfig.getAccessType().getDefaultRootFolder()));
  }

  @NotNull
  public RemotePath getRemotePath(@NotNull FileName name) {
    // Protocol access uses the path inside the VFS file system as is; other access turns the name
    // into a local path.
    if (myFileTransferConfig.getAccessType().isProtocolBased()) return new RemotePath(name.getPath());
    return new RemotePath(DeploymentPathUtils.getLocalPath(name));
  }

  @NotNull
  public RemotePath getRemotePath(@NotNull FileObject file) {
    return getRemotePath(file.getName());
  }

  @NotNull
  public String getPresentablePath(@NotNull FileObject file) {
    return getRemotePath(file).path;
  }

  @NotNull
  public String getPresentablePath(@NotNull RemotePath path) {
    return path.path;
  }

  /** The file at the path in the connection's file system. */
  @NotNull
  public FileObject findFile(@NotNull FileSystem fileSystem, @NotNull RemotePath path) throws FileSystemException {
    // Protocol paths resolve inside the given file system; local paths become a file URI, resolved
    // through the file system's manager.
    if (myFileTransferConfig.getAccessType().isProtocolBased()) return fileSystem.resolveFile(path.path);
    return fileSystem.getFileSystemManager().resolveFile(new java.io.File(path.path).toURI());
  }

  @NotNull
  private static String normalizeRemote(@Nullable String path) {
    // Backslashes become '/', a leading '/' is added and trailing ones are dropped except a lone
    // root: "var\www\" gives "/var/www", and null or "" gives "/".
    String result = StringUtil.notNullize(path).replace('\\', '/');
    if (!result.startsWith("/")) result = "/" + result;
    while (result.length() > 1 && result.endsWith("/")) result = result.substring(0, result.length() - 1);
    return result;
  }

  @Override
  public WebServerConfig clone() {
    try {
      WebServerConfig clone = (WebServerConfig)super.clone();
      // Without this, the copy and the original would share and edit one FileTransferConfig.
      clone.myFileTransferConfig = myFileTransferConfig.clone();
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    // getRootUri returns "" rather than null when the access type is neither protocol-based nor a
    // mount with a folder set.
    return "WebServerConfig{" + myName + ", " + Objects.toString(myFileTransferConfig.getRootUri()) + "}";
  }
}
