/*
 * Drives the remote host tree against test FTP and SFTP servers. It builds the tree the way the
 * tool window does, waits for the background listing and reads the tree model on the event thread.
 * The tests check the listing order and presentation, a move pasted onto a folder once a
 * confirmation is answered, the error node for a refused password, and the rule that rejects
 * moving a folder into itself. Each built tree registers its disposal in myCleanup, which runs
 * after each test together with resetting the test dialog.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.messages.MessageBusConnection;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.TestServers;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.DefaultServerTreeContentListener;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.MessageTreeNode;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeViewOptions;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.WebServerTreeBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * JUnit creates a new instance for each test method, so myCleanup only holds the tasks of the
 * current test.
 */
class RemoteHostBrowserTest {
  private final List<Runnable> myCleanup = new ArrayList<>();

  @AfterEach
  void cleanUp() {
    // The dialog answer is reset first so that later tests do not inherit the OK set by the move
    // test.
    Messages.setTestDialog(TestDialog.DEFAULT);
    myCleanup.forEach(Runnable::run);
  }

  /** The remote host tree lists the server's root folder (folders first, then names regardless of case). */
  @Test
  void listsTheRemoteFolder(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      // The expected root order is lib, then A.txt, then b.txt: the folder, created by the nested
      // path, comes first.
      servers.write("b.txt", "b");
      servers.write("A.txt", "a");
      servers.write("lib/x.js", "x");
      ServerTree tree = browse(servers.server(AccessType.FTP), dir);

      // The listing is filled in the background, so the test polls until the tree model shows the
      // expected names.
      TestServers.waitFor("the tree lists the folder", () -> children(tree).equals(List.of("lib", "A.txt", "b.txt")));
      // Index 1 is A.txt, after the folder lib.
      ServerTreeNode file = (ServerTreeNode)userObject(tree, 1);
      // update refreshes the presentation, whose text starts with the name followed by the size,
      // here 1 B for the one-character file.
      file.update();
      assertTrue(file.getPresentation().getText().startsWith("A.txt    1 B"), file.getPresentation().getText());
    }
  }

  /** A move on the tree, once confirmed, moves the remote file into the folder dropped on. */
  @Test
  void moveOnTheTreeMovesTheRemoteFile(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      servers.write("page.html", "<p/>");
      servers.write("pages/old.html", "old");
      WebServerConfig server = servers.server(AccessType.SFTP);
      ServerTree tree = browse(server, dir);
      TestServers.waitFor("the tree lists the folder", () -> children(tree).equals(List.of("pages", "page.html")));
      // Index 0 is the folder pages, the drop target.
      ServerTreeNode folder = (ServerTreeNode)userObject(tree, 0);
      // The source is the absolute remote path built from the servers' folder.
      List<WebServerConfig.RemotePath> sources = List.of(new WebServerConfig.RemotePath(servers.folder + "/page.html"));

      // not confirmed: nothing moves
      RemoteMoveProvider.performRemoteToRemotePaste(sources, folder, tree, tree.getProject(), server);
      // Before the test dialog is set to OK, the paste leaves page.html in place.
      assertEquals("<p/>", servers.read("page.html"));

      // OK answers the confirmation, so this paste performs the move.
      Messages.setTestDialog(TestDialog.OK);
      RemoteMoveProvider.performRemoteToRemotePaste(sources, folder, tree, tree.getProject(), server);
      // The move completes in the background, so the test polls the server for the file at its new
      // path.
      TestServers.waitFor("the file moved", TestServers.io(() -> "<p/>".equals(servers.read("pages/page.html"))));
      assertNull(servers.read("page.html"));
      // After the move only the folder remains listed at the root.
      TestServers.waitFor("the tree shows the move", () -> children(tree).equals(List.of("pages")));
    }
  }

  /** The root of a server whose password the server refuses shows the error. */
  @Test
  void showsAWrongPassword(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      WebServerConfig server = servers.server(AccessType.FTP);
      // A password the server refuses.
      server.getFileTransferConfig().setPassword("wrong", true);
      ServerTree tree = browse(server, dir);

      // Instead of file nodes, the root shows a single message node with the failure text.
      TestServers.waitFor("the tree shows the error", () -> children(tree).equals(List.of("Authentication failed")));
      assertTrue(((MessageTreeNode)userObject(tree, 0)).isError());
      // After the refusal the stored password state is Unspecified, so the wrong password is not
      // kept as specified.
      assertEquals(FileTransferConfig.PasswordState.Unspecified, server.getFileTransferConfig().getPasswordState());
    }
  }

  /** A folder is not moved into itself or below itself. */
  @Test
  void rejectsAMoveIntoTheSourceItself() {
    // Targets are compared as paths, not as string prefixes: lib itself and lib/sub are rejected,
    // while library passes although its name begins with lib. The last argument decides case: LIB
    // passes with true and is rejected with false.
    List<WebServerConfig.RemotePath> source = List.of(new WebServerConfig.RemotePath("/var/www/lib"));
    assertFalse(RemoteMoveProvider.isRemoteTargetValid(source, new WebServerConfig.RemotePath("/var/www/lib"), true));
    assertFalse(RemoteMoveProvider.isRemoteTargetValid(source, new WebServerConfig.RemotePath("/var/www/lib/sub"), true));
    assertTrue(RemoteMoveProvider.isRemoteTargetValid(source, new WebServerConfig.RemotePath("/var/www/library"), true));
    assertTrue(RemoteMoveProvider.isRemoteTargetValid(source, new WebServerConfig.RemotePath("/var/www/LIB"), true));
    assertFalse(RemoteMoveProvider.isRemoteTargetValid(source, new WebServerConfig.RemotePath("/var/www/LIB"), false));
  }

  /** The Remote Host tree of the server as the tool window makes it. */
  private ServerTree browse(WebServerConfig server, Path dir) {
    // The project maps the temporary folder itself, so the tree needs no local files.
    Project project = TestServers.project(dir, server, dir.toString());
    ServerTree tree = new ServerTree(project, server);
    // The root node holds the connection, which cleanup releases through releaseConnection.
    ServerTreeNode root = new ServerTreeNode(project, ConnectionOwnerFactory.createConnectionOwner(project), server,
                                             PublishConfig.getInstance(project), false, FileTransferConfig.Origin.Default,
                                             new ServerTreeViewOptions());
    WebServerTreeBuilder builder = WebServerTreeBuilder.createInstance(root, tree);
    // The bus connection is bound to the builder as its parent disposable, so disposing the
    // builder in cleanup also ends the subscription.
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(builder);
    // The listener applies server tree events to this tree and builder.
    connection.subscribe(WebDeploymentTopics.SERVER_TREE, new DefaultServerTreeContentListener(tree, builder, server));
    // Cleanup disposes the builder first, then releases the root's connection.
    myCleanup.add(() -> {
      Disposer.dispose(builder);
      root.releaseConnection();
    });
    return tree;
  }

  /**
   * Reads the root's children on the event thread through invokeAndWait. A ServerTreeNode gives
   * its file name, and any other node, such as a message, gives its string form.
   */
  private static List<String> children(ServerTree tree) {
    List<String> result = new ArrayList<>();
    ApplicationManager.getApplication().invokeAndWait(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
      for (int i = 0; i < root.getChildCount(); i++) {
        Object node = ((DefaultMutableTreeNode)root.getChildAt(i)).getUserObject();
        result.add(node instanceof ServerTreeNode ? ((ServerTreeNode)node).getFileName() : String.valueOf(node));
      }
    });
    return result;
  }

  /**
   * The same event-thread read for one child's user object; the one-element array carries the
   * value out of the lambda.
   */
  private static Object userObject(ServerTree tree, int index) {
    Object[] result = new Object[1];
    ApplicationManager.getApplication().invokeAndWait(
      () -> result[0] = ((DefaultMutableTreeNode)((DefaultMutableTreeNode)tree.getModel().getRoot()).getChildAt(index)).getUserObject());
    return result[0];
  }
}
