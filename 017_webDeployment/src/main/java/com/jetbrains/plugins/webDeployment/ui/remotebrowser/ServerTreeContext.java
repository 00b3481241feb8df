/*
 * Holds the fixed settings shared by one tree's nodes, and owns at most one RemoteConnection at a
 * time. getConnection opens it through RemoteConnectionManager on first call and reuses it
 * afterwards. getOpenConnection only looks and never opens. releaseConnection releases the
 * connection and clears the field, so the next getConnection opens a new one. The three methods
 * synchronize on the context, so nodes loading on different threads share a single connection.
 * isUnderMapping and isHidden answer per-path questions from the publish and server settings.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the nodes of one remote host tree share: the server, the options, and the one connection they read through.
 */
public class ServerTreeContext {
  public final boolean myFoldersOnly;
  @NotNull public final WebServerConfig myServer;
  @Nullable public final PublishConfig myPublishConfig;
  @NotNull public final ServerTreeViewOptions myViewOptions;
  @NotNull public final FileTransferConfig.Origin myOrigin;
  @NotNull public final ConnectionOwner myConnectionOwner;
  /**
   * Null until the first getConnection call, and again after releaseConnection.
   */
  @Nullable private RemoteConnection myConnection;

  public ServerTreeContext(boolean foldersOnly, @NotNull WebServerConfig server, @Nullable PublishConfig publishConfig,
                           @NotNull ServerTreeViewOptions viewOptions, @NotNull FileTransferConfig.Origin origin,
                           @NotNull ConnectionOwner connectionOwner) {
    myFoldersOnly = foldersOnly;
    myServer = server;
    myPublishConfig = publishConfig;
    myViewOptions = viewOptions;
    myOrigin = origin;
    myConnectionOwner = connectionOwner;
  }

  /** The path lies in the deployment folder of one of the server's mappings. */
  public boolean isUnderMapping(@NotNull WebServerConfig.RemotePath path) {
    // With no publish config there are no mappings, so nothing counts as mapped.
    if (myPublishConfig == null) return false;
    for (DeploymentPathMapping mapping : myPublishConfig.getPathMappings(myServer)) {
      // A non-null remainder means the path lies inside that mapping's deploy folder; the first
      // such mapping is enough.
      if (mapping.getDeployRemainder(path, myServer) != null) return true;
    }
    return false;
  }

  /** Over FTP, names starting with a dot are hidden unless the server's options show hidden files. */
  public boolean isHidden(@NotNull FileName name) {
    AccessType type = myServer.getFileTransferConfig().getAccessType();
    // Example: ".htaccess" over SFTP is never hidden by this check. Over FTP or FTPS with the
    // show-hidden option off, it is hidden.
    return (type == AccessType.FTP || type == AccessType.FTPS) &&
           !myServer.getFileTransferConfig().getAdvancedOptions().isShowHiddenFiles() && name.getBaseName().startsWith(".");
  }

  /** The tree's connection, opened on first use. */
  @Nullable
  public synchronized RemoteConnection getConnection() throws FileSystemException {
    if (myConnection == null) {
      // If openConnection throws, the exception reaches the caller and the field stays null, so
      // the next call tries again.
      myConnection = RemoteConnectionManager.getInstance().openConnection(myConnectionOwner, null, myServer, myOrigin, null, null);
    }
    return myConnection;
  }

  @Nullable
  public synchronized RemoteConnection getOpenConnection() {
    return myConnection;
  }

  /**
   * Clearing the field after release means a second call does nothing rather than releasing the
   * same connection twice.
   */
  public synchronized void releaseConnection() {
    if (myConnection != null) {
      myConnection.release();
      myConnection = null;
    }
  }
}
