/*
 * Decides whether an entry in a comparison counts as excluded. The remote check tests the remote
 * path against the server's excluded paths and the name filter, then maps the path to a local one
 * and runs the local check. The local check uses the project's nearest-mapping lookup and reads
 * its second value as the exclusion flag.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.ide.diff.DirDiffSettings;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;

/**
 * Exclusion in a local versus remote comparison: a file is excluded when it or its counterpart on the other side
 * is.
 */
public class SyncUtils {
  private SyncUtils() {
  }

  public static boolean isExcludedLocalOrCorresponding(@NotNull String localPath, @NotNull DeploymentPathMapping mapping,
                                                       @NotNull WebServerConfig server, @NotNull PublishConfig config,
                                                       @NotNull DirDiffSettings settings) {
    // Only Boolean.TRUE counts as excluded; a false or null second value means the path is not
    // excluded.
    return Boolean.TRUE == config.getNearestMappingForLocal(localPath, false, true, true, server).getSecond();
  }

  public static boolean isExcludedRemoteOrCorresponding(@NotNull FileObject remote, @NotNull DeploymentPathMapping mapping,
                                                        @NotNull WebServerConfig server, @NotNull PublishConfig config,
                                                        @NotNull DirDiffSettings settings) {
    WebServerConfig.RemotePath path = server.getRemotePath(remote);
    if (PublishConfig.isRemotePathExcluded(path, server, config) || config.isExcludedByName(path.path)) return true;
    String localPath = mapping.mapToLocalPath(remote, server);
    // A remote file with no local mapping is excluded only by the remote checks above.
    return localPath != null && isExcludedLocalOrCorresponding(localPath, mapping, server, config, settings);
  }
}
