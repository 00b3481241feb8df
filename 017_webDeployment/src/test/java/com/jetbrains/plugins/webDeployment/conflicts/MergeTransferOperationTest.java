/*
 * Checks uploads that run with content checking turned on, against test servers. The merge window
 * is replaced by a stub that records each request and answers it with a fixed result. Each test
 * maps a temporary local folder to a server and runs the upload through the same transfer task the
 * upload action uses. It then inspects the server's files, the recorded merge requests and the
 * base revision that the project's revision tracker keeps for each local file and server. The stub
 * is a registered application service, so a plain one is put back after each test.
 */
package com.jetbrains.plugins.webDeployment.conflicts;

import com.intellij.diff.DiffManager;
import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TestServers;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Uploads that check the remote file against its revision before overwriting it. */
class MergeTransferOperationTest {
  /** What the merge window was asked to show; the user takes the local side. */
  private final List<TextMergeRequest> myMerges = new ArrayList<>();

  /**
   * Runs after each test so that the stub registered by mergeWith does not reach later tests.
   */
  @AfterEach
  void restoreDiffManager() {
    PluginRegistry.getInstance().registerService(null, DiffManager.class, new DiffManager());
  }

  /**
   * The remote file changed since the last upload: the upload opens a three-way merge of the local file, the stored
   * revision and the remote file instead of overwriting the remote file.
   */
  @Test
  void mergesWhenTheRemoteFileChangedSinceTheLastUpload(@TempDir Path dir) throws Exception {
    // Try-with-resources closes the test servers even when an assertion fails.
    try (TestServers servers = TestServers.open()) {
      Path localPath = Files.createDirectories(dir.resolve("web"));
      Path page = localPath.resolve("page.txt");
      Files.writeString(page, "base\n");
      WebServerConfig server = servers.server(AccessType.SFTP);
      Project project = TestServers.project(dir, server, localPath.toString());
      // The assertions on myMerges below depend on this setting being on before the first upload.
      PublishConfig.getInstance(project).setPromptOnRemoteOverwrite(PublishConfig.PromptOnRemoteOverwrite.CHECK_CONTENT);
      // Registered before any upload, so every merge that an upload asks for goes to the recording
      // stub and is answered with LEFT.
      mergeWith(MergeResult.LEFT);

      // First upload: no revision is stored yet, so no merge is expected, and this upload stores
      // the base "base\n" that the later merge request shows.
      upload(project, server, localPath);
      assertEquals("base\n", servers.read("page.txt"));
      assertTrue(myMerges.isEmpty());

      // The server and the local copy now both differ from the stored base, which makes the next
      // upload a conflict.
      servers.write("page.txt", "remote\n");
      Files.writeString(page, "local\n");
      upload(project, server, localPath);

      assertEquals(1, myMerges.size());
      List<byte[]> contents = myMerges.get(0).getContents();
      // The contents come in the order local, base, remote: index 0 is the local file, 1 the
      // revision stored by the first upload and 2 what the server holds now.
      assertEquals(List.of("local\n", "base\n", "remote\n"), List.of(text(contents.get(0)), text(contents.get(1)), text(contents.get(2))));
      // With the stub answering LEFT, the test still expects the server to keep "remote\n" and the
      // local file to keep "local\n" after this upload.
      assertEquals("remote\n", servers.read("page.txt"));
      assertEquals("local\n", Files.readString(page));
      String log = ((ConsoleViewImpl)FileTransferToolWindow.getConsole(project)).getText();
      // The log line carries the local path with forward slashes, so backslashes are replaced for
      // the check to hold on Windows as well.
      assertTrue(log.contains("File merged: " + page.toString().replace('\\', '/')), log);
      // the remote content became the new base: the next upload overwrites the remote file without a merge
      assertEquals("remote\n", text(revision(project, server, page).content));
      // The stored timestamp is the server's modification time of the file, not the local file's.
      assertEquals(servers.lastModified("page.txt"), revision(project, server, page).timestamp);
      // Third upload: the remote file still matches the new base, so the count stays at 1 and the
      // local text reaches the server.
      upload(project, server, localPath);
      assertEquals(1, myMerges.size());
      assertEquals("local\n", servers.read("page.txt"));
    }
  }

  /**
   * Equal files without a revision only get one; its timestamp is the remote file's (the revision is of the remote
   * file), not the local file's.
   */
  @Test
  void equalFilesGetARevisionOfTheRemoteFile(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      Path localPath = Files.createDirectories(dir.resolve("web"));
      Path page = localPath.resolve("page.txt");
      Files.writeString(page, "same\n");
      // A fixed, old local modification time makes the local timestamp differ from the server's,
      // so the timestamp assertion below can tell which of the two the revision took.
      Files.setLastModifiedTime(page, FileTime.fromMillis(1_000_000_000_000L));
      // Both sides hold the same text before any upload, and no revision exists yet.
      servers.write("page.txt", "same\n");
      WebServerConfig server = servers.server(AccessType.FTP);
      Project project = TestServers.project(dir, server, localPath.toString());
      PublishConfig.getInstance(project).setPromptOnRemoteOverwrite(PublishConfig.PromptOnRemoteOverwrite.CHECK_CONTENT);
      // The stub answers CANCEL, but the assertion below expects it never to be called.
      mergeWith(MergeResult.CANCEL);

      upload(project, server, localPath);

      assertTrue(myMerges.isEmpty());
      DeploymentRevisionTracker.Revision revision = revision(project, server, page);
      assertEquals("same\n", text(revision.content));
      assertEquals(servers.lastModified("page.txt"), revision.timestamp);
    }
  }

  /**
   * Replaces the DiffManager service with a stub whose showMerge adds the request to myMerges and
   * applies the given result at once, without showing anything.
   */
  private void mergeWith(MergeResult result) {
    PluginRegistry.getInstance().registerService(null, DiffManager.class, new DiffManager() {
      @Override
      public void showMerge(@Nullable Project project, @NotNull TextMergeRequest request) {
        myMerges.add(request);
        request.applyResult(result);
      }
    });
  }

  /**
   * Looks the revision up by the platform string of the local path and the server; a missing
   * revision fails the test here rather than with a NullPointerException in the caller.
   */
  private static DeploymentRevisionTracker.Revision revision(Project project, WebServerConfig server, Path file) {
    DeploymentRevisionTracker.Revision revision = ProjectDeploymentRevisionTracker.getInstance(project).getBaseRevision(file.toString(), server);
    assertNotNull(revision);
    return revision;
  }

  /** Uploads the folder the way the upload action does. */
  private static void upload(Project project, WebServerConfig server, Path folder) {
    // The folder as the local virtual file system sees it; the scan below starts from this root.
    VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(folder.toFile());
    PublishConfig config = PublishConfig.getInstance(project);
    // The task's buildOperationsList is overridden to scan the folder with the upload action's own
    // scanner, and the project's revision tracker is passed in so that uploads store and compare
    // base revisions.
    ProgressManager.getInstance().run(new TransferTask.ListBased(project, ConnectionOwnerFactory.createConnectionOwner(project), true, config, server, "Upload", true, true,
                               true, ProjectDeploymentRevisionTracker.getInstance(project)) {
      @Override
      protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
        return PublishActionUtil.scanFiles(context, List.of(root));
      }
    });
  }

  /**
   * Decodes as UTF-8, the charset Files.writeString uses when the test writes its files.
   */
  private static String text(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
