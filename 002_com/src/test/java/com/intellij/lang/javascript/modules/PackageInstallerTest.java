/*
 * Installs packages with a real npm run through NpmPackageInstallerLight, using the local Node
 * interpreter the manager detects and npm on the PATH. install hands the installer a listener
 * whose callbacks complete two futures, then blocks on the finishing one and returns its error
 * text. One test packs a local package with npm pack and installs the tarball offline; the other
 * installs a tarball that does not exist and reads the error.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.javascript.nodejs.NodeSettings;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.webcore.packaging.PackageManagementService;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class PackageInstallerTest {
  @TempDir
  Path dir;

  /** The error the install ended with ("" for none), heard through the listener. */
  private String install(String packageName, Path workingDir) throws Exception {
    NodeSettings node = NodeSettings.create(NodeJsLocalInterpreterManager.getInstance().detectMostRelevant().getInterpreterSystemDependentPath());
    // operationStarted completes this with the package name; operationFinished completes the next
    // one with the error message, or with "" when there is no error description.
    CompletableFuture<String> started = new CompletableFuture<>();
    CompletableFuture<String> finished = new CompletableFuture<>();
    NpmPackageInstallerLight.getInstance().installPackage(new ProjectImpl(workingDir), node, packageName, null, workingDir.toFile(),
                                                          new PackageManagementService.Listener() {
      @Override
      public void operationStarted(String name) {
        started.complete(name);
      }

      @Override
      public void operationFinished(String name, @Nullable PackageManagementService.ErrorDescription errorDescription) {
        finished.complete(errorDescription == null ? "" : errorDescription.getMessage());
      }
    }, "--offline --no-audit --no-fund");
    // Waits up to five minutes; after that, get throws and the test fails.
    String error = finished.get(5, TimeUnit.MINUTES);
    // The start is checked only after a success; getNow returns null if operationStarted never
    // ran.
    if (error.isEmpty()) assertEquals(packageName, started.getNow(null));
    return error;
  }

  @Test
  void aPackageIsInstalledFromALocalTarball() throws Exception {
    Path source = Files.createDirectories(dir.resolve("source"));
    Files.writeString(source.resolve("package.json"), "{\"name\": \"local-pkg\", \"version\": \"1.2.3\", \"main\": \"index.js\"}");
    Files.writeString(source.resolve("index.js"), "module.exports = 42;\n");
    // npm pack writes local-pkg-1.2.3.tgz, named from the package's name and version, into dir.
    Process pack = new ProcessBuilder("npm", "pack", "--offline", "--pack-destination", dir.toString()).directory(source.toFile())
      .redirectErrorStream(true).start();
    String packOutput = new String(pack.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // The merged output of npm pack becomes the failure message when the exit code is not 0.
    assertEquals(0, pack.waitFor(), packOutput);
    Path project = Files.createDirectories(dir.resolve("project"));

    assertEquals("", install(dir.resolve("local-pkg-1.2.3.tgz").toString(), project));

    // The installed copy's package.json carries the packed version.
    assertTrue(Files.readString(project.resolve("node_modules/local-pkg/package.json")).contains("\"1.2.3\""));
  }

  @Test
  void aFailedInstallReportsNpmsError() throws Exception {
    Path project = Files.createDirectories(dir.resolve("project"));
    // No tarball was ever written at this path.
    String error = install(dir.resolve("missing-1.0.0.tgz").toString(), project);
    assertTrue(error.contains("exited with code"), error);
    assertTrue(error.contains("missing-1.0.0.tgz"), error);
  }
}
