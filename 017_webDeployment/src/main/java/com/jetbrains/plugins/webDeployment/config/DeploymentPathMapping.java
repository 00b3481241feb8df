package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps a local folder to a deployment path on a server; the deployment path is relative to the server's root
 * folder.
 */
@Tag("mapping")
public class DeploymentPathMapping implements Cloneable {
  private String myLocalPath = "";
  private String myDeployPath = "";

  public DeploymentPathMapping() {
  }

  public DeploymentPathMapping(@NotNull String localPath, @NotNull String deployPath) {
    myLocalPath = FileUtil.toSystemIndependentName(localPath);
    myDeployPath = deployPath;
  }

  @Attribute("local")
  public String getLocalPath() {
    return myLocalPath;
  }

  public void setLocalPath(String localPath) {
    myLocalPath = FileUtil.toSystemIndependentName(StringUtil.notNullize(localPath));
  }

  @Attribute("deploy")
  public String getDeployPath() {
    return myDeployPath;
  }

  public void setDeployPath(String deployPath) {
    myDeployPath = StringUtil.notNullize(deployPath);
  }

  /** The remote path of the mapping's deployment folder on the server. */
  @NotNull
  public WebServerConfig.RemotePath getFullDeployPath(@NotNull WebServerConfig server) {
    return new WebServerConfig.RemotePath(DeploymentPathUtils.join(server.getRootPath().path, myDeployPath, separator(server)));
  }

  /** The remote path of a local path under this mapping; null when the path is not under it. */
  @Nullable
  public WebServerConfig.RemotePath mapToDeployPath(@NotNull String localPath, @NotNull WebServerConfig server) {
    String remainder = DeploymentPathUtils.getPathRemainder(myLocalPath, FileUtil.toSystemIndependentName(localPath),
                                                            SystemInfo.isFileSystemCaseSensitive);
    if (remainder == null) return null;
    return new WebServerConfig.RemotePath(DeploymentPathUtils.join(getFullDeployPath(server).path, remainder, separator(server)));
  }

  /** The local path of a remote file under this mapping; null when the file is not under it. */
  @Nullable
  public String mapToLocalPath(@NotNull FileObject remote, @NotNull WebServerConfig server) {
    return mapToLocalPath(remote.getName(), server);
  }

  @Nullable
  public String mapToLocalPath(@NotNull FileName remote, @NotNull WebServerConfig server) {
    String remainder = getDeployRemainder(server.getRemotePath(remote), server);
    return remainder == null ? null : FileUtil.toSystemDependentName(DeploymentPathUtils.join(myLocalPath, remainder, '/'));
  }

  /** The part of a remote path below the mapping's deployment folder ("" for the folder itself), or null. */
  @Nullable
  public String getDeployRemainder(@NotNull WebServerConfig.RemotePath remote, @NotNull WebServerConfig server) {
    return DeploymentPathUtils.getPathRemainder(getFullDeployPath(server).path, remote.path, server.isCaseSensitive());
  }

  private static char separator(WebServerConfig server) {
    return server.getFileTransferConfig().getAccessType().isProtocolBased() ? '/' : java.io.File.separatorChar;
  }

  @Override
  public DeploymentPathMapping clone() {
    try {
      return (DeploymentPathMapping)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
