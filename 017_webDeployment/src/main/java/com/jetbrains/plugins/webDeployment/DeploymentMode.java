package com.jetbrains.plugins.webDeployment;

/**
 * Which side a remote host task changes: the server (upload, or an operation on remote files) or the local files
 * (download).
 */
public enum DeploymentMode {
  UPLOAD, DOWNLOAD, REMOTE_OPERATION;

  public boolean isServerSideModification() {
    return this != DOWNLOAD;
  }
}
