/*
 * Dialog that shows a server's file tree and returns the path of the first selected node. Both
 * constructors build the same three objects: a ServerTree, a root ServerTreeNode with a new
 * connection owner and null config, and a tree builder. They differ only in whether a project or a
 * parent component anchors the dialog and creates the connection owner. The shared init ties the
 * builder and the root's releaseConnection to the dialog's disposable, so both are disposed with
 * the dialog.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeViewOptions;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.WebServerTreeBuilder;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Browses a server's files to choose a folder (or a file): the chosen node's path is the result.
 */
public class ServerBrowserDialog extends DialogWrapper {
  private final ServerTree myTree;
  private final ServerTreeNode myRoot;
  private final WebServerTreeBuilder myBuilder;

  public ServerBrowserDialog(@NotNull Project project, @NotNull WebServerConfig server, @NotNull String title, boolean foldersOnly,
                             @NotNull FileTransferConfig.Origin origin, @Nullable WebServerConfig.RemotePath initialPath) {
    super(project, true);
    myTree = new ServerTree(project, server);
    myRoot = new ServerTreeNode(project, ConnectionOwnerFactory.createConnectionOwner(project), server, null, foldersOnly, origin,
                                new ServerTreeViewOptions());
    myBuilder = WebServerTreeBuilder.createInstance(myRoot, myTree);
    init(title, initialPath);
  }

  public ServerBrowserDialog(@NotNull Component parent, @NotNull WebServerConfig server, @NotNull String title, boolean foldersOnly,
                             @NotNull FileTransferConfig.Origin origin, @Nullable WebServerConfig.RemotePath initialPath) {
    super(parent, true);
    // Without a project, the tree and the root get null for it, and the connection owner is
    // created from the parent component.
    myTree = new ServerTree(null, server);
    myRoot = new ServerTreeNode(null, ConnectionOwnerFactory.createConnectionOwner(parent), server, null, foldersOnly, origin,
                                new ServerTreeViewOptions());
    myBuilder = WebServerTreeBuilder.createInstance(myRoot, myTree);
    init(title, initialPath);
  }

  private void init(String title, @Nullable WebServerConfig.RemotePath initialPath) {
    Disposer.register(getDisposable(), myBuilder);
    // Wraps releaseConnection as a disposable, so it runs when the dialog is disposed.
    Disposer.register(getDisposable(), myRoot::releaseConnection);
    setTitle(title);
    // DialogWrapper.init builds the content through createCenterPanel. The initial path is
    // selected only after that, once the tree is part of the dialog.
    init();
    if (initialPath != null) myBuilder.selectPath(initialPath);
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return new JScrollPane(myTree);
  }

  /** The path of the chosen node, or null. */
  @Nullable
  public WebServerConfig.RemotePath getPath() {
    ServerTreeNode[] selected = myTree.getSelectedNodes();
    // When several nodes are selected only the first counts; with no selection the result is null.
    return selected.length == 0 ? null : selected[0].getPath();
  }
}
