/*
 * Forwards server-tree refresh notifications to a tree builder, but only when they concern the
 * server this listener was created for. Both refresh methods first call shouldIgnore, which drops
 * the request if the builder is missing or disposed, or if the two servers' root URIs differ. A
 * cancelled refresh is swallowed. The protected getters supply the builder, tree and server, so
 * subclasses can override where those come from.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.jetbrains.plugins.webDeployment.ServerTreeContentListener;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.WebServerTreeBuilder;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

public class DefaultServerTreeContentListener implements ServerTreeContentListener {
  private WebServerTreeBuilder myTreeBuilder;
  private ServerTree myTree;
  private WebServerConfig myServer;

  public DefaultServerTreeContentListener(ServerTree tree, WebServerTreeBuilder treeBuilder, WebServerConfig server) {
    myTreeBuilder = treeBuilder;
    myTree = tree;
    myServer = server;
  }

  @Override
  public void refreshSubtree(WebServerConfig server,
                             Collection<WebServerConfig.RemotePath> roots,
                             boolean resync,
                             boolean cleanNodesCache,
                             @Nullable WebServerConfig.RemotePath selectAfterRefresh,
                             @Nullable Object requestor) {
    final WebServerTreeBuilder treeBuilder = getTreeBuilder();
    // Drops requests for other servers or for a builder that has already been disposed.
    if (shouldIgnore(server, treeBuilder)) return;

    //noinspection CatchMayIgnoreException
    try {
      // The selection target is passed on only when this listener's own tree asked for the
      // refresh; other requestors get a refresh with no selection change.
      treeBuilder.refreshSubtree(roots, resync, cleanNodesCache, getTree() == requestor ? selectAfterRefresh : null);
    }
    catch (ProcessCanceledException e) {
      // a cancelled refresh is ignored
    }
  }

  @Override
  public void refreshWhenIdle(WebServerConfig server, ServerTreeNode node) {
    final WebServerTreeBuilder treeBuilder = getTreeBuilder();
    if (shouldIgnore(server, treeBuilder)) return;

    //noinspection CatchMayIgnoreException
    try {
      treeBuilder.refreshWhenIdle(node);
    }
    catch (ProcessCanceledException e) {
      // a cancelled refresh is ignored
    }
  }

  /**
   * Servers are matched by the root URI of their file-transfer config, not by object identity. A
   * null server on either side counts as a mismatch, so the request is ignored.
   */
  private boolean shouldIgnore(@Nullable WebServerConfig server, @Nullable WebServerTreeBuilder treeBuilder) {
    if (treeBuilder == null || treeBuilder.isDisposed()) return true;
    final WebServerConfig properServer = getServer();
    return properServer == null || server == null || !properServer.getFileTransferConfig().getRootUri().equals(server.getFileTransferConfig().getRootUri());
  }

  /**
   * Nullable so that overriding getters can report that no builder is available yet, which
   * shouldIgnore treats as a reason to ignore the request.
   */
  @Nullable
  protected WebServerTreeBuilder getTreeBuilder() {
    return myTreeBuilder;
  }

  @Nullable
  protected ServerTree getTree() {
    return myTree;
  }

  @Nullable
  protected WebServerConfig getServer() {
    return myServer;
  }
}
