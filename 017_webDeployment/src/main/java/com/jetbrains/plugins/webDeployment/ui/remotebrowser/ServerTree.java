/*
 * A JTree for one server and an optional project. Its DefaultMutableTreeNode rows carry
 * ServerTreeNode user objects. getSelectedNodes and getPath convert between Swing tree paths and
 * those server nodes, and skip any row whose user object is something else.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree of one server's remote files; its nodes hold {@link ServerTreeNode}s.
 */
public class ServerTree extends JTree {
  @Nullable private final Project myProject;
  @NotNull private final WebServerConfig myServer;

  public ServerTree(@Nullable Project project, @NotNull WebServerConfig server) {
    myProject = project;
    myServer = server;
    // The root row itself is shown, not only its children.
    setRootVisible(true);
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public WebServerConfig getServer() {
    return myServer;
  }

  /** The server nodes of the selected rows. */
  @NotNull
  public ServerTreeNode[] getSelectedNodes() {
    List<ServerTreeNode> result = new ArrayList<>();
    // getSelectionPaths returns null when nothing is selected; the result is then an empty array.
    TreePath[] paths = getSelectionPaths();
    if (paths != null) {
      for (TreePath path : paths) {
        ServerTreeNode node = getServerTreeNode(path);
        if (node != null) result.add(node);
      }
    }
    return result.toArray(new ServerTreeNode[0]);
  }

  @Nullable
  public static ServerTreeNode getServerTreeNode(@Nullable TreePath path) {
    // Any other kind of path component, or any other user object, gives null rather than a cast
    // failure.
    if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) return null;
    Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return userObject instanceof ServerTreeNode ? (ServerTreeNode)userObject : null;
  }

  /** The tree path of the node that shows the server node, or null. */
  @Nullable
  public TreePath getPath(@NotNull ServerTreeNode node) {
    TreeModel model = getModel();
    if (!(model.getRoot() instanceof DefaultMutableTreeNode)) return null;
    // Walks the whole model breadth-first on each call, so the shallowest match wins. Matching
    // uses equals, so an equal node that is a different instance is still found.
    Enumeration<?> nodes = ((DefaultMutableTreeNode)model.getRoot()).breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode each = (DefaultMutableTreeNode)nodes.nextElement();
      if (node.equals(each.getUserObject())) return new TreePath(each.getPath());
    }
    // Null also when the node is not in the loaded model yet, for example inside a folder that was
    // never expanded.
    return null;
  }
}
