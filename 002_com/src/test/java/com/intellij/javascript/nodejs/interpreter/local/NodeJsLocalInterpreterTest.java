/*
 * Tests the local Node.js interpreter and its manager against real processes. These include the
 * node found on PATH, small shell scripts standing in for node, an npm package directory built in
 * a temp folder, and the manager's saved XML state. fetch turns the fetchVersion callback into a
 * value with a two-minute cap, run executes a command and fails on a non-zero exit, and script
 * writes an executable /bin/sh file into the per-test temp directory. The first test needs node on
 * PATH, and the script tests need a POSIX shell.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.ExecutionException;
import com.intellij.util.SystemProperties;
import com.intellij.util.text.SemVer;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class NodeJsLocalInterpreterTest {
  @TempDir
  Path dir;

  /**
   * The callback completes the future with whatever it receives, including null, which is how the
   * tests see output that was rejected.
   */
  private static SemVer fetch(NodeJsLocalInterpreter interpreter) throws Exception {
    CompletableFuture<SemVer> version = new CompletableFuture<>();
    interpreter.fetchVersion(version::complete);
    // Waits at most two minutes, so a callback that never fires ends in a TimeoutException instead
    // of hanging the test.
    return version.get(2, TimeUnit.MINUTES);
  }

  private static String run(String... command) throws Exception {
    // Merging stderr into stdout puts any error text into the assertion message when the exit code
    // is not 0.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    // All output is read before waitFor, so the child cannot block on a full pipe.
    assertEquals(0, process.waitFor(), output);
    return output;
  }

  private File script(String name, String body) throws Exception {
    File file = dir.resolve(name).toFile();
    // The shebang lets the file start directly as a process, but only after setExecutable
    // succeeds.
    Files.writeString(file.toPath(), "#!/bin/sh\n" + body + "\n");
    assertTrue(file.setExecutable(true));
    return file;
  }

  @Test
  void theLocalNodeIsDetectedWithItsVersionAndNpm() throws Exception {
    NodeJsLocalInterpreterManager manager = NodeJsLocalInterpreterManager.getInstance();
    NodeJsLocalInterpreter node = manager.detectMostRelevant();
    assertNotNull(node, "node on PATH");
    assertTrue(manager.getInterpreters().contains(node));
    assertNull(node.validate(null));

    String expected = run(node.getInterpreterSystemDependentPath(), "--version");
    // node --version prints a leading v that getRawVersion lacks, for example "v14.2.0" against
    // "14.2.0". After the fetch, the cached version must match as well.
    assertEquals(expected, "v" + fetch(node).getRawVersion());
    assertEquals(expected, "v" + node.getCachedVersion().get().getRawVersion());

    File npmCli = new File(node.getValidNpmCliJsFilePath());
    assertEquals("npm-cli.js", npmCli.getName());
    // Running npm-cli.js under node must print a bare three-part version of digits.
    assertTrue(run(node.getInterpreterSystemDependentPath(), npmCli.getPath(), "--version").matches("\\d+\\.\\d+\\.\\d+"));
  }

  @Test
  void aVersionIsOneLineOfAProcessThatSucceeds() throws Exception {
    // Only a single output line from a process exiting with 0 counts, so "v14.2.0" gives 14.2.0
    // with the v dropped.
    assertEquals("14.2.0", fetch(new NodeJsLocalInterpreter(script("node14", "echo v14.2.0").getPath(), null)).getRawVersion());
    // Two lines of output, a non-zero exit after a valid line, and output without a version each
    // yield null.
    assertNull(fetch(new NodeJsLocalInterpreter(script("twoLines", "echo v1.0.0; echo v2.0.0").getPath(), null)));
    assertNull(fetch(new NodeJsLocalInterpreter(script("failing", "echo v1.0.0; exit 3").getPath(), null)));
    assertNull(fetch(new NodeJsLocalInterpreter(script("noVersion", "echo node").getPath(), null)));
  }

  @Test
  void theNpmPackageMustHoldNpmCliJs() throws Exception {
    // The node path need not exist here; the tests below check only the npm package path.
    String node = dir.resolve("node").toString();
    ExecutionException relative = assertThrows(ExecutionException.class,
                                               () -> new NodeJsLocalInterpreter(node, "lib/npm").getValidNpmCliJsFilePath());
    assertEquals("Please correct path to npm package: no such directory \"lib/npm\"", relative.getMessage());
    File empty = Files.createDirectories(dir.resolve("npm")).toFile();
    ExecutionException noCli = assertThrows(ExecutionException.class,
                                            () -> new NodeJsLocalInterpreter(node, empty.getPath()).getValidNpmCliJsFilePath());
    // An existing but empty directory fails because it lacks bin/npm-cli.js, and only the start of
    // the message is pinned.
    assertTrue(noCli.getMessage().startsWith("Please specify valid npm package: cannot find \"bin/npm-cli.js\""), noCli.getMessage());
    Files.createDirectories(dir.resolve("npm/bin"));
    Files.writeString(dir.resolve("npm/bin/npm-cli.js"), "");
    // Once bin/npm-cli.js exists, the same directory resolves to that file's full path.
    assertEquals(dir.resolve("npm/bin/npm-cli.js").toString(), new NodeJsLocalInterpreter(node, empty.getPath()).getValidNpmCliJsFilePath());
  }

  @Test
  void interpretersVersionsAndNpmPackagesSurviveWritingAndReading() throws Exception {
    NodeJsLocalInterpreterManager written = new NodeJsLocalInterpreterManager();
    NodeJsLocalInterpreter node14 = new NodeJsLocalInterpreter(script("node14", "echo v14.2.0").getPath(), dir.resolve("npm").toString());
    NodeJsLocalInterpreter missing = new NodeJsLocalInterpreter(dir.resolve("missing/node").toString(), null);
    written.setInterpreters(List.of(node14, missing));
    CompletableFuture<SemVer> version = new CompletableFuture<>();
    // Fetching before getState puts the version into the cache that gets written out.
    written.fetchVersion(node14, version::complete);
    version.get(2, TimeUnit.MINUTES);
    Element state = written.getState();

    NodeJsLocalInterpreterManager read = new NodeJsLocalInterpreterManager();
    read.loadState(state);
    List<NodeJsLocalInterpreter> interpreters = read.getInterpreters();
    // The lookup is by equality with the original, so an interpreter read back must equal the one
    // written.
    NodeJsLocalInterpreter readNode14 = interpreters.get(interpreters.indexOf(node14));
    assertEquals(dir.resolve("npm").toString(), readNode14.getNpmPackageDirNoDetection());
    assertEquals("14.2.0", read.getCachedVersion(readNode14).get().getRawVersion(), "the version comes from the stored cache");
    // A path that does not exist on disk is still kept through the round trip.
    assertTrue(interpreters.contains(missing));
    // an interpreter the user removed is stored as excluded and not detected again
    NodeJsLocalInterpreter detected = read.detectMostRelevant();
    read.setInterpreters(List.of(node14));
    NodeJsLocalInterpreterManager again = new NodeJsLocalInterpreterManager();
    again.loadState(read.getState());
    assertFalse(again.getInterpreters().contains(detected));
  }

  @Test
  void pathsInTheHomeFolderAreShownFromTilde() {
    String home = SystemProperties.getUserHome();
    // A path under the home folder is shown from ~ with system separators, so home/bin/node
    // appears as ~/bin/node on Unix.
    assertEquals("~" + File.separator + "bin" + File.separator + "node", new NodeJsLocalInterpreter(home + "/bin/node", null).getPresentableName());
    // home + "2" shares the home text as a prefix but is a different folder, so the full path is
    // kept.
    assertEquals(home + "2" + File.separator + "node", new NodeJsLocalInterpreter(home + "2/node", null).getPresentableName());
  }
}
