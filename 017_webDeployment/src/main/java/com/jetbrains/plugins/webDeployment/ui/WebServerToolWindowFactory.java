/*
 * Fills the Remote Host tool window for a project. If there is no default server, or the server
 * needs no transfer, it shows only a label. Otherwise it builds a server tree, a root node tied to
 * the project's PublishConfig and a tree builder, then subscribes a listener to SERVER_TREE events
 * on the application bus. The tree goes into a tab named after the server.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeViewOptions;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.WebServerTreeBuilder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

/**
 * The Remote Host tool window: the files of the project's default server in a tree, refreshed when remote files
 * change.
 */
public class WebServerToolWindowFactory implements ToolWindowFactory {
  public static final String SERVER_BROWSER_TOOLWINDOW_ID = "Remote Host";
  /**
   * A lambda that returns the tool window id, for code that takes it through the provider
   * interface.
   */
  public static final DeploymentNotifier.ToolWindowIdProvider SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER = () -> SERVER_BROWSER_TOOLWINDOW_ID;

  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    // The default server is read once, when the content is created.
    WebServerConfig server = PublishConfig.getInstance(project).findDefaultServer();
    JComponent component;
    Content content;
    // A server that does not need transfer gets the same placeholder label as a missing one, in a
    // tab with an empty title.
    if (server == null || !server.needsTransfer()) {
      component = new JLabel(WDBundle.message("deployment.not.configured"));
      content = toolWindow.getContentManager().getFactory().createContent(component, "", false);
    }
    else {
      ServerTree tree = new ServerTree(project, server);
      ServerTreeNode root = new ServerTreeNode(project, ConnectionOwnerFactory.createConnectionOwner(project), server,
                                               PublishConfig.getInstance(project), false, FileTransferConfig.Origin.Default,
                                               new ServerTreeViewOptions());
      WebServerTreeBuilder builder = WebServerTreeBuilder.createInstance(root, tree);
      // The bus connection belongs to the builder, so disposing the builder ends the subscription.
      // The listener gets the tree, the builder and the server so it can update this tree.
      ApplicationManager.getApplication().getMessageBus().connect(builder)
        .subscribe(WebDeploymentTopics.SERVER_TREE, new com.jetbrains.plugins.webDeployment.ui.DefaultServerTreeContentListener(tree, builder, server));
      component = new JScrollPane(tree);
      content = toolWindow.getContentManager().getFactory().createContent(component, server.getName(), false);
      // The builder is disposed with the project, which also disconnects the SERVER_TREE
      // subscription above.
      com.intellij.openapi.util.Disposer.register(project, builder);
    }
    // Each call adds exactly one tab, from whichever branch ran.
    toolWindow.getContentManager().addContent(content);
  }
}
