/*
 * Exercises the upload action against the SFTP and FTP test servers by calling its private static
 * execute method through reflection, which skips the server choice that needs a licence. Each test
 * builds a local folder, a server whose root is the test's own folder on the server, and a project
 * that maps the local folder to that root. It then checks what reached the server through
 * TestServers, and checks the transfer log from the project's file transfer console. The last test
 * goes through the registered action instead and stops at the licence check.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.TestServers;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import static org.junit.jupiter.api.Assertions.*;

class UploadFilesActionTest {
  /**
   * The action's work once a server is chosen (choosing it asks the licensed server list, so the test begins behind
   * it): the selected roots are uploaded to the paths their mapping gives.
   */
  @ParameterizedTest
  @EnumSource(value = AccessType.class, names = {"SFTP", "FTP"})
  void uploadsFilesAndFoldersToTheMappedRemotePaths(AccessType type, @TempDir Path dir) throws Exception {
    // open skips the test when either server does not answer, and close deletes the test's remote
    // folder.
    try (TestServers servers = TestServers.open()) {
      // The local tree has a top-level file, a file two folders down, and a .git folder, which the
      // upload of the whole folder must leave out.
      Path local = Files.createDirectories(dir.resolve("web"));
      Files.writeString(local.resolve("index.html"), "<html/>");
      Files.createDirectories(local.resolve("css/theme"));
      Files.writeString(local.resolve("css/theme/site.css"), "body {}");
      Files.createDirectories(local.resolve(".git"));
      Files.writeString(local.resolve(".git/HEAD"), "ref");
      WebServerConfig server = servers.server(type);
      Project project = TestServers.project(dir, server, local.toString());

      // css and index.html are chosen instead of their parent, so exactly those two names appear
      // in the remote root.
      VirtualFile css = LocalFileSystem.getInstance().findFileByIoFile(local.resolve("css").toFile());
      VirtualFile index = LocalFileSystem.getInstance().findFileByIoFile(local.resolve("index.html").toFile());
      execute(project, server, List.of(css, index));

      assertEquals("<html/>", servers.read("index.html"));
      assertEquals("body {}", servers.read("css/theme/site.css"));
      // An empty relative path lists the test's remote folder itself, and list returns the names
      // sorted.
      assertEquals(List.of("css", "index.html"), servers.list(""));
      String log = ((ConsoleViewImpl)FileTransferToolWindow.getConsole(project)).getText();
      assertTrue(log.contains("Upload to " + server.getName() + " completed: "), log);
      // The two files are index.html and css/theme/site.css, and the two folders are css and
      // css/theme.
      assertTrue(log.contains("2 files transferred") && log.contains("2 folders created"), log);

      // the whole mapped folder: the excluded name is left out and reported
      execute(project, server, List.of(LocalFileSystem.getInstance().findFileByIoFile(local.toFile())));
      // The local .git folder was not created on the server.
      assertFalse(servers.list("").contains(".git"));
      log = ((ConsoleViewImpl)FileTransferToolWindow.getConsole(project)).getText();
      // The log names the full local path of the excluded folder.
      assertTrue(log.contains("Excluded: " + local.resolve(".git")), log);
    }
  }

  /** A wrong password is reported, and a password given only for this session is forgotten. */
  @Test
  void reportsAWrongPassword(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      Path local = Files.createDirectories(dir.resolve("web"));
      Files.writeString(local.resolve("a.txt"), "a");
      WebServerConfig server = servers.server(AccessType.SFTP);
      // Replaces the correct password with a wrong one given only for this session; the second
      // argument true matches how server() sets its password.
      server.getFileTransferConfig().setPassword("wrong", true);
      Project project = TestServers.project(dir, server, local.toString());

      execute(project, server, List.of(LocalFileSystem.getInstance().findFileByIoFile(local.toFile())));

      // read gives null for an absent file, so nothing reached the server.
      assertNull(servers.read("a.txt"));
      String log = ((ConsoleViewImpl)FileTransferToolWindow.getConsole(project)).getText();
      assertTrue(log.contains("Upload to " + server.getName() + " failed: authentication failed"), log);
      // After the failure the session password is dropped: its state goes back to Unspecified and
      // no password remains.
      assertEquals(FileTransferConfig.PasswordState.Unspecified, server.getFileTransferConfig().getPasswordState());
      assertNull(server.getFileTransferConfig().getPassword());
    }
  }

  /** The user is asked whether to trust the SFTP server's unknown host key; refused, nothing is sent to the server. */
  @Test
  void uploadsNothingToAServerWhoseHostKeyIsRefused(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      Path local = Files.createDirectories(dir.resolve("web"));
      Files.writeString(local.resolve("a.txt"), "a");
      WebServerConfig server = servers.server(AccessType.SFTP);
      Project project = TestServers.project(dir, server, local.toString());
      List<String> questions = new ArrayList<>();
      // Replaces the dialog that TestServers installed, which says yes to the host key question;
      // now every question is recorded and answered no. close restores the dialog that was in
      // place before open, so this one does not outlive the test.
      Messages.setTestDialog(message -> {
        questions.add(message);
        return Messages.NO;
      });

      execute(project, server, List.of(LocalFileSystem.getInstance().findFileByIoFile(local.toFile())));

      // The host key question was asked at least once before the refusal stopped the upload.
      assertTrue(questions.stream().anyMatch(question -> question.startsWith("The authenticity of host")), questions.toString());
      assertNull(servers.read("a.txt"));
      String log = ((ConsoleViewImpl)FileTransferToolWindow.getConsole(project)).getText();
      assertTrue(log.contains("Upload to " + server.getName() + " failed"), log);
    }
  }

  /** Choosing the default server asks the server list, whose licence check refuses: the action stops there. */
  @Test
  void stopsAtTheLicenceCheck(@TempDir Path dir) throws Exception {
    // No test servers are used: the server is a bare config and the action never reaches a
    // connection.
    Files.writeString(dir.resolve("a.txt"), "a");
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), "default");
    Project project = TestServers.project(dir, server, dir.toString());
    PublishConfig.getInstance(project).setDefaultServer(server);
    // Fetches the registered action by its id, so this test goes through the real action instead
    // of execute.
    AnAction action = ActionManager.getInstance().getAction("PublishGroup.UploadTo");
    Map<String, Object> data = Map.of(CommonDataKeys.PROJECT.getName(), project,
                                       CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(),
                                       new VirtualFile[]{LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("a.txt").toFile())});
    // The event carries only the project and the one chosen file; update is where the licence
    // check throws.
    AnActionEvent event = new AnActionEvent(null, data::get, ActionPlaces.MAIN_MENU, action.getTemplatePresentation().clone(),
                                            ActionManager.getInstance(), 0);
    IllegalStateException error = assertThrows(IllegalStateException.class, () -> action.update(event));
    assertTrue(error.getMessage().contains("No licence"), error.getMessage());
  }

  /**
   * Calls the action's private static execute with the project's settings, the server and the
   * roots; the change, change list, remote file and connection arguments are null. Any exception
   * raised inside execute arrives wrapped in InvocationTargetException.
   */
  private static void execute(Project project, WebServerConfig server, List<VirtualFile> roots) throws Exception {
    Method execute = UploadFilesAction.class.getDeclaredMethod("execute", Project.class, PublishConfig.class, WebServerConfig.class,
                                                               Change[].class, ChangeList[].class, FileObject[].class,
                                                               RemoteConnection.class, java.util.Collection.class);
    // execute is not public, so access checks are turned off before invoke.
    execute.setAccessible(true);
    execute.invoke(null, project, PublishConfig.getInstance(project), server, null, null, null, null, roots);
  }
}
