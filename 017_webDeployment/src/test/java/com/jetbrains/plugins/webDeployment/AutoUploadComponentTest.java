/*
 * Integration tests against servers from TestServers. Each test builds a project around a
 * temporary local web folder and a test server, and installs the auto-upload listener directly by
 * reflection. It then changes local files through the IDE's virtual file system and polls the
 * server with waitFor until the expected state appears. The listener is removed in finally so that
 * it does not go on reacting to later file events.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.ide.actions.SaveAllAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.jetbrains.plugins.webDeployment.TestServers.io;
import static com.jetbrains.plugins.webDeployment.TestServers.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Automatic upload. Which server gets the changes is asked of the licensed server list, so the tests begin behind
 * that: with the listener the component makes for the project's options and server.
 */
class AutoUploadComponentTest {
  /** Always: a saved, created, renamed, moved and deleted file is mirrored on the server at once. */
  @Test
  void mirrorsChangesOnTheServer(@TempDir Path dir) throws Exception {
    // Try-with-resources closes the test servers when the test ends, whether it passes or fails.
    try (TestServers servers = TestServers.open()) {
      Path localPath = Files.createDirectories(dir.resolve("web"));
      Files.writeString(localPath.resolve("index.html"), "v1");
      WebServerConfig server = servers.server(AccessType.SFTP);
      Project project = TestServers.project(dir, server, localPath.toString());
      // The listener only hears changes made through the virtual file system, so the folder is
      // taken as a VirtualFile.
      VirtualFile local = LocalFileSystem.getInstance().findFileByIoFile(localPath.toFile());
      VirtualFileListener listener = listen(project, server, PublishConfig.AutoUploadState.ALWAYS);
      try {
        VirtualFile index = local.findChild("index.html");
        FileDocumentManager documents = FileDocumentManager.getInstance();
        // Editing and saving the document is the path an editor save takes, rather than writing
        // the file directly.
        documents.getDocument(index).setText("v2");
        documents.saveDocument(documents.getDocument(index));
        waitFor("the saved file is uploaded", io(() -> "v2".equals(servers.read("index.html"))));

        VirtualFile css = local.createChildDirectory(this, "css");
        VirtualFile site = css.createChildData(this, "site.css");
        // The -1 stamps leave the file's modification stamp and time to the file system.
        site.setBinaryContent("body {}".getBytes(StandardCharsets.UTF_8), -1, -1, documents);
        waitFor("the new file is uploaded", io(() -> "body {}".equals(servers.read("css/site.css"))));

        site.rename(this, "main.css");
        // Both conditions are checked in the same poll, so a copy that leaves the old file behind
        // does not pass.
        waitFor("the renamed file is moved", io(() -> servers.read("css/site.css") == null && "body {}".equals(servers.read("css/main.css"))));

        site.move(this, local);
        // Moving to the local root must move the remote file from css/ to the top folder.
        waitFor("the moved file is moved", io(() -> servers.read("css/main.css") == null && "body {}".equals(servers.read("main.css"))));

        index.delete(this);
        waitFor("the deleted file is deleted", io(() -> servers.read("index.html") == null));
        // The emptied css folder stays on the server, and index.html is gone, so the listing is
        // exactly ["css", "main.css"].
        assertEquals(List.of("css", "main.css"), servers.list(""));
      }
      finally {
        LocalFileSystem.getInstance().removeVirtualFileListener(listener);
      }
    }
  }

  /** On explicit save: changes wait until Save All and are then uploaded. */
  @Test
  void uploadsOnExplicitSave(@TempDir Path dir) throws Exception {
    try (TestServers servers = TestServers.open()) {
      Path localPath = Files.createDirectories(dir.resolve("web"));
      WebServerConfig server = servers.server(AccessType.FTP);
      Project project = TestServers.project(dir, server, localPath.toString());
      VirtualFile local = LocalFileSystem.getInstance().findFileByIoFile(localPath.toFile());
      VirtualFileListener listener = listen(project, server, PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE);
      // registerActionListener is private. It is invoked by reflection to hook Save All as the
      // component would in explicit-save mode.
      Method register = listener.getClass().getDeclaredMethod("registerActionListener");
      register.setAccessible(true);
      register.invoke(listener);
      try {
        VirtualFile page = local.createChildData(this, "page.html");
        page.setBinaryContent("<p/>".getBytes(StandardCharsets.UTF_8), -1, -1, FileDocumentManager.getInstance());
        // The fixed wait gives the listener time to act. The null read then shows that the upload
        // was held back.
        Thread.sleep(500);
        assertNull(servers.read("page.html"));

        SaveAllAction saveAll = new SaveAllAction();
        // The data context carries only the project, which is what Save All is given here.
        Map<String, Object> data = Map.of(CommonDataKeys.PROJECT.getName(), project);
        AnActionEvent event = new AnActionEvent(null, data::get, ActionPlaces.MAIN_MENU, new Presentation(), ActionManager.getInstance(), 0);
        // Runs on the event thread through performWithListeners, so registered action listeners,
        // including the one hooked above, see the action.
        ApplicationManager.getApplication().invokeAndWait(() -> ActionManager.getInstance().performWithListeners(saveAll, event));
        waitFor("the saved changes are uploaded", io(() -> "<p/>".equals(servers.read("page.html"))));
      }
      finally {
        // Unhooked in finally, mirroring the registration, before the file listener is removed.
        Method unregister = listener.getClass().getDeclaredMethod("unregisterActionListener");
        unregister.setAccessible(true);
        unregister.invoke(listener);
        LocalFileSystem.getInstance().removeVirtualFileListener(listener);
      }
    }
  }

  /** The listener that the component adds for the options and the default server, added the same way. */
  private static VirtualFileListener listen(Project project, WebServerConfig server, PublishConfig.AutoUploadState state) throws Exception {
    // Cloned so that setting the upload state does not change the project's shared config.
    PublishConfig options = PublishConfig.getInstance(project).clone();
    options.setAutoUploadState(state);
    // The nested listener class is found by its binary name. Its constructor takes the outer
    // AutoUploadComponent first because it is an inner class.
    Class<?> listenerClass = Class.forName(AutoUploadComponent.class.getName() + "$FileListenerImpl");
    Constructor<?> constructor =
      listenerClass.getDeclaredConstructor(AutoUploadComponent.class, Project.class, PublishConfig.class, WebServerConfig.class);
    constructor.setAccessible(true);
    AutoUploadComponent component = AutoUploadComponent.getInstance(project);
    VirtualFileListener listener = (VirtualFileListener)constructor.newInstance(component, project, options, server);
    Field field = AutoUploadComponent.class.getDeclaredField("myListener");
    field.setAccessible(true);
    // Stored in myListener as the component stores its own listener.
    field.set(component, listener);
    // Added here, so the caller must remove it when the test is done.
    LocalFileSystem.getInstance().addVirtualFileListener(listener);
    return listener;
  }
}
