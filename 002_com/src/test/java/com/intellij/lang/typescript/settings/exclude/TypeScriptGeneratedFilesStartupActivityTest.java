/*
 * Checks that plain scripts sitting next to TypeScript sources of the same name are excluded by
 * the post-startup scan and by the handling of newly created files. Each test writes empty files
 * into a temporary folder and opens a ProjectImpl on it. It then finds the startup activity among
 * the POST_STARTUP_ACTIVITY extensions, runs it, and polls until the manager reports the project
 * processed before reading the excluded list. Creation is simulated by publishing
 * VFileCreateEvents on VFS_CHANGES after the files exist on disk, and the project is disposed in
 * finally even when an assertion fails.
 */
package com.intellij.lang.typescript.settings.exclude;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeScriptGeneratedFilesStartupActivityTest {
  @Test
  void theScriptsBesideTypeScriptSourcesAreExcludedAtStartupAndWhenCreated(@TempDir Path dir) throws Exception {
    // main.js and main.js.map share their base name with main.ts and are expected to be excluded;
    // main.spec.js and lone.js have no matching source; late.ts waits for a script created later.
    write(dir, "src/main.ts", "src/main.js", "src/main.js.map", "src/main.spec.js", "src/lone.js", "src/late.ts");
    ProjectImpl project = new ProjectImpl(dir);
    try {
      TypeScriptGeneratedFilesManager manager = TypeScriptGeneratedFilesManager.getInstance(project);
      StartupActivity.POST_STARTUP_ACTIVITY.findExtension(TypeScriptGeneratedFilesStartupActivity.class).runActivity(project);
      // The scan may end after runActivity returns, so the excluded list is read only once
      // isProjectProcessed is true.
      waitFor("the startup scan", manager::isProjectProcessed);
      // Both sides become sets, so the order of the manager's list does not matter.
      assertEquals(Set.of(file(dir, "src/main.js"), file(dir, "src/main.js.map")), Set.copyOf(manager.getExcludedPlainJSFiles()));

      // created later: a script beside a source is excluded; one beside a declaration file only, or alone, is not
      write(dir, "src/late.js", "src/decl.d.ts", "src/decl.js", "src/other.js");
      List<VFileEvent> events = new ArrayList<>();
      // Each event names the src folder as parent plus the child name; decl.d.ts is announced too,
      // so decl.js sees a declaration file beside it.
      for (String name : new String[]{"late.js", "decl.d.ts", "decl.js", "other.js"}) events.add(new VFileCreateEvent(null, file(dir, "src"), name));
      // The synchronous publisher has delivered to the listeners when after returns, which is why
      // the next assertion does not wait.
      ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
      assertEquals(Set.of(file(dir, "src/main.js"), file(dir, "src/main.js.map"), file(dir, "src/late.js")),
                   Set.copyOf(manager.getExcludedPlainJSFiles()));
    }
    finally {
      Disposer.dispose(project);
    }
  }

  @Test
  void aScriptBesideADeclarationFileOnlyStaysAtStartup(@TempDir Path dir) throws Exception {
    // typed.js has only a declaration file beside it, which does not make it generated, so nothing
    // is excluded.
    write(dir, "lib/typed.d.ts", "lib/typed.js");
    ProjectImpl project = new ProjectImpl(dir);
    try {
      TypeScriptGeneratedFilesManager manager = TypeScriptGeneratedFilesManager.getInstance(project);
      StartupActivity.POST_STARTUP_ACTIVITY.findExtension(TypeScriptGeneratedFilesStartupActivity.class).runActivity(project);
      waitFor("the startup scan", manager::isProjectProcessed);
      assertEquals(List.of(), manager.getExcludedPlainJSFiles());
    }
    finally {
      Disposer.dispose(project);
    }
  }

  /**
   * Creates each relative path as an empty file, making its parent folders first; the exclusion
   * rules look only at names.
   */
  private static void write(Path dir, String... paths) throws Exception {
    for (String path : paths) {
      Files.createDirectories(dir.resolve(path).getParent());
      Files.writeString(dir.resolve(path), "");
    }
  }

  /**
   * Maps a path under the folder to its VirtualFile; findFileByIoFile gives null for a file that
   * does not exist.
   */
  private static VirtualFile file(Path dir, String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(path).toFile());
  }

  /**
   * Polls every 50 ms for up to 120 seconds, then fails with an AssertionError that names what was
   * awaited.
   */
  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 120_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
      Thread.sleep(50);
    }
  }
}
