/*
 * Listener contract for updating a remote server's tree: refreshSubtree takes the roots to reload
 * with flags and an optional path to select, matching the call RemoteHostTask publishes on the
 * server-tree topic.
 */
package com.jetbrains.plugins.webDeployment;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import java.util.Collection;
import java.util.EventListener;

import org.jetbrains.annotations.Nullable;

public interface ServerTreeContentListener extends EventListener {
  void refreshSubtree(WebServerConfig config, Collection<WebServerConfig.RemotePath> roots,
                      final boolean clearReferencesToDeletedFiles, final boolean refreshChildren,
                      @Nullable WebServerConfig.RemotePath remotePathToSelect, @Nullable Object requestor);

  void refreshWhenIdle(WebServerConfig serverConfig, ServerTreeNode nodeNullForRoot);
}
