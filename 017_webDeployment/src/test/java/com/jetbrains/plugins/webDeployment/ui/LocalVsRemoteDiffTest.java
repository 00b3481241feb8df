/*
 * Compares a local folder with its deployed copy on a test SFTP server through the diff elements
 * of the folder comparison, then uploads one file and deletes another through them. The local side
 * is built from the mapped folder and the remote side from an open connection. Both sides share
 * one DirDiffSettings that holds a SyncLoadComponent under its key. The connection is opened once
 * and released in a finally block, before the servers close.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.Semaphore;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.TestServers;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The local and the remote side of a comparison of a mapped folder with its deployed copy. */
class LocalVsRemoteDiffTest {
  @Test
  void listsTheDifferencesAndUploadsAndDeletesOnTheServer(@TempDir Path dir) throws Exception {
    // Fixture: same.txt is equal on both sides, changed.txt differs, new.txt is only local and
    // gone.txt only remote, so each kind of difference appears once.
    try (TestServers servers = TestServers.open()) {
      Path localPath = Files.createDirectories(dir.resolve("web"));
      Files.writeString(localPath.resolve("same.txt"), "same");
      Files.writeString(localPath.resolve("changed.txt"), "local");
      Files.writeString(localPath.resolve("new.txt"), "new");
      servers.write("same.txt", "same");
      servers.write("changed.txt", "remote");
      servers.write("gone.txt", "gone");
      WebServerConfig server = servers.server(AccessType.SFTP);
      Project project = TestServers.project(dir, server, localPath.toString());
      PublishConfig config = PublishConfig.getInstance(project);
      // The first path mapping the project holds for this server ties the local folder to its
      // remote counterpart.
      DeploymentPathMapping mapping = config.getPathMappings(server).get(0);
      // The try/finally that follows makes sure release runs even when an assertion fails.
      RemoteConnection connection = RemoteConnectionManager.getInstance().openConnection(
        ConnectionOwnerFactory.createConnectionOwner(project), null, server, FileTransferConfig.Origin.Default, null, null);
      try {
        VirtualFile local = LocalFileSystem.getInstance().findFileByIoFile(localPath.toFile());
        // DiffRoot pairs the local folder with the connection's resolved remote root under the
        // mapping.
        DiffRoot root = DiffRoot.create(local, connection.resolveRoot(), mapping);
        DirDiffSettings settings = new DirDiffSettings();
        // Both root elements get this same settings object, so the SyncLoadComponent stored under
        // its key is reachable from both sides.
        settings.customSettings.put(SyncLoadComponent.KEY, new SyncLoadComponent(project, config, server, connection));

        DiffElement<?> localSide = CompositeDiffElement.createRootLocalDiffElement(java.util.List.of(root), config, server, settings, project);
        DiffElement<?> remoteSide = CompositeDiffElement.createRootRemoteDiffElement(java.util.List.of(root), server, settings, project, connection);
        // Children are keyed by name in a TreeMap, so the key sets print in sorted order whatever
        // order the elements return them in.
        Map<String, DiffElement<?>> localChildren = children(localSide);
        Map<String, DiffElement<?>> remoteChildren = children(remoteSide);
        assertEquals("[changed.txt, new.txt, same.txt]", localChildren.keySet().toString());
        assertEquals("[changed.txt, gone.txt, same.txt]", remoteChildren.keySet().toString());
        assertEquals("same", text(remoteChildren.get("same.txt")));
        assertEquals("remote", text(remoteChildren.get("changed.txt")));
        assertEquals("local", text(localChildren.get("changed.txt")));
        // new.txt exists only locally, yet operations are enabled on it, which allows the copy
        // below.
        assertTrue(localChildren.get("new.txt").isOperationsEnabled());

        // upload a file that is only local
        Ref<String> error = new Ref<>();
        Ref<DiffElement> uploaded = new Ref<>();
        // The semaphore is taken down before each operation and raised by its completion callback;
        // waitFor returns true once the callback ran, or false after 60000 ms.
        Semaphore done = new Semaphore();
        done.down();
        ((LocalItemDiffElement)localChildren.get("new.txt")).copyTo(remoteSide, error, uploaded, done::up, null, "new.txt");
        // False here means the copy did not call back within a minute.
        assertTrue(done.waitFor(60000));
        assertNull(error.get());
        assertEquals("new", servers.read("new.txt"));
        // uploaded receives the element for the new remote file, whose content is read back here.
        assertEquals("new", text(uploaded.get()));

        // delete a file that is only remote
        done.down();
        ((RemoteItemDiffElement)remoteChildren.get("gone.txt")).delete(error, done::up);
        // The same semaphore is reused: the upload's callback brought it back up, so down and the
        // delete's callback repeat the cycle.
        assertTrue(done.waitFor(60000));
        assertNull(error.get());
        // Null from read means the file is no longer on the server.
        assertNull(servers.read("gone.txt"));
      }
      finally {
        connection.release();
      }
    }
  }

  /**
   * Maps an element's children by name; two children with the same name would keep only the last
   * one.
   */
  private static Map<String, DiffElement<?>> children(DiffElement<?> element) throws Exception {
    Map<String, DiffElement<?>> result = new TreeMap<>();
    for (DiffElement<?> child : element.getChildren()) result.put(child.getName(), child);
    return result;
  }

  /**
   * Reads an element's content as UTF-8, the charset the fixture files were written in.
   */
  private static String text(DiffElement<?> element) throws Exception {
    return new String(element.getContent(), StandardCharsets.UTF_8);
  }
}
