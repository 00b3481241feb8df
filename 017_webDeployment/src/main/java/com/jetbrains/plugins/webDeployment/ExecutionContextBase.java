package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;

/**
 * What a remote host task gives the operations it runs: the server, its files over the open connection, the
 * progress, and the roots to refresh afterwards.
 */
public abstract class ExecutionContextBase {
  /** The local or remote root to refresh when the task ends. */
  public abstract void addAffectedRoot(FileName fileName, boolean remote);

  public abstract ProgressIndicator getProgressIndicator();

  /** The remote file at the path, refreshed alone or with its parents. */
  public abstract FileObject findRemoteFile(WebServerConfig.RemotePath remotePath, boolean refreshUpRecursively) throws FileSystemException;

  public abstract WebServerConfig getServer();

  /** The remote path to select in the remote host tree when the task ends. */
  public abstract void scheduleForSelection(WebServerConfig.RemotePath remotePath, Object requestor);

  public abstract DeploymentMode getDeploymentMode();
}
