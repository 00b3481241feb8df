/*
 * Checks that the project's config service lists its tsconfig.json files, except the one under
 * node_modules, and tells which config includes a given source. It also checks that each config's
 * outDir ends up in TypeScriptGeneratedFilesManager's excluded configs. A config added later is
 * announced by a VFileCreateEvent on VFS_CHANGES. The config list is read right after publishing,
 * while the exclusions are polled because they can arrive later. The project is disposed in
 * finally.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.typescript.settings.exclude.TypeScriptGeneratedFilesManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeScriptConfigServiceImplTest {
  @Test
  void theProjectsConfigsAreFoundAndTellWhichIncludesAFile(@TempDir Path dir) throws Exception {
    // Output folders are created up front so they can be looked up as VirtualFiles when compared.
    Files.createDirectories(dir.resolve("out"));
    Files.createDirectories(dir.resolve("build"));
    write(dir, "tsconfig.json", "{\"compilerOptions\": {\"outDir\": \"out\"}, \"include\": [\"src\"]}");
    write(dir, "sub/tsconfig.json", "{}");
    // A config inside node_modules must not be listed.
    write(dir, "node_modules/pkg/tsconfig.json", "{}");
    write(dir, "src/a.ts", "export {};");
    write(dir, "sub/b.ts", "export {};");
    ProjectImpl project = new ProjectImpl(dir);
    try {
      // Its excluded config list is what both waits below poll.
      TypeScriptGeneratedFilesManager generatedFiles = TypeScriptGeneratedFilesManager.getInstance(project);
      TypeScriptConfigService service = TypeScriptConfigService.Provider.get(project);
      assertEquals(Set.of("tsconfig.json", "sub/tsconfig.json"), paths(dir, ReadAction.compute(service::getConfigFiles)));
      // src/a.ts is taken by the root config through include src.
      assertEquals(Set.of("tsconfig.json"), paths(dir, ReadAction.compute(() -> service.getConfigInclude(file(dir, "src/a.ts")))));
      // sub/b.ts goes to sub's config, whose empty body covers its own folder.
      assertEquals(Set.of("sub/tsconfig.json"), paths(dir, ReadAction.compute(() -> service.getConfigInclude(file(dir, "sub/b.ts")))));
      // the output folders of the configs are left out of the project
      waitFor("the output folder left out", () -> List.of(file(dir, "out")).equals(List.copyOf(generatedFiles.getExcludedConfigFiles())));

      // ../build is relative to the other folder, so it names build at the project root.
      write(dir, "other/tsconfig.json", "{\"compilerOptions\": {\"outDir\": \"../build\"}}");
      ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES)
        .after(List.of(new VFileCreateEvent(null, file(dir, "other"), "tsconfig.json")));
      // The synchronous publisher has run the listeners, so the new config is listed without
      // waiting.
      assertEquals(Set.of("tsconfig.json", "sub/tsconfig.json", "other/tsconfig.json"), paths(dir, ReadAction.compute(service::getConfigFiles)));
      waitFor("both output folders left out",
              () -> Set.of(file(dir, "out"), file(dir, "build")).equals(Set.copyOf(generatedFiles.getExcludedConfigFiles())));
    }
    finally {
      Disposer.dispose(project);
    }
  }

  /**
   * Turns configs into paths relative to the temporary folder, as a set so that the service's
   * order is not checked.
   */
  private static Set<String> paths(Path dir, java.util.Collection<TypeScriptConfig> configs) {
    return configs.stream().map(c -> dir.relativize(Path.of(c.getConfigFile().getPath())).toString()).collect(Collectors.toSet());
  }

  private static void write(Path dir, String path, String text) throws IOException {
    Files.createDirectories(dir.resolve(path).getParent());
    Files.writeString(dir.resolve(path), text);
  }

  /**
   * Polls every 50 ms for up to 120 seconds, then fails with an AssertionError naming what was
   * awaited.
   */
  private static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 120_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
      Thread.sleep(50);
    }
  }

  private static VirtualFile file(Path dir, String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(dir.resolve(path).toFile());
  }
}
