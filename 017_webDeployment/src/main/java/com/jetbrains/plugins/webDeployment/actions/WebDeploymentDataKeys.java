/*
 * Declares the keys under which the remote host browser offers its actions the server tree, arrays
 * of tree nodes and remote items, the server configuration and the connection; a key not set in
 * the context reads as null.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.actionSystem.DataKey;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import org.apache.commons.vfs2.FileObject;

/**
 * What the remote host browser puts in the data context of its actions.
 */
public interface WebDeploymentDataKeys {
  DataKey<ServerTree> SERVER_TREE = DataKey.create("WebDeployment.ServerTree");
  DataKey<ServerTreeNode[]> SERVER_NODES = DataKey.create("WebDeployment.ServerNodes");
  /**
   * These items are Commons VFS file objects, not the IDE's VirtualFile.
   */
  DataKey<FileObject[]> REMOTE_ITEMS = DataKey.create("WebDeployment.RemoteItems");
  DataKey<WebServerConfig> SERVER_CONFIG = DataKey.create("WebDeployment.ServerConfig");
  DataKey<RemoteConnection> REMOTE_CONNECTION = DataKey.create("WebDeployment.RemoteConnection");
}
