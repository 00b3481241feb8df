// Host stand-in: the script runtime's interpreter a tool runs with, and the package manager that belongs to it.
package com.intellij.javascript.nodejs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class NodeSettings {
  private final String myInterpreterPath;

  public NodeSettings(@NotNull String interpreterPath) {
    myInterpreterPath = interpreterPath;
  }

  @NotNull
  public static NodeSettings create(@NotNull String interpreterPath) {
    return new NodeSettings(interpreterPath);
  }

  @NotNull
  public String getInterpreterPath() {
    return myInterpreterPath;
  }

  /**
   * The package manager beside the interpreter: "npm" in the interpreter's directory, else its own script in the
   * package folder of that installation (../lib/node_modules/npm/bin/npm-cli.js); null when neither exists.
   */
  @Nullable
  public String getGuessedNpmExePath() {
    File binDir = new File(myInterpreterPath).getAbsoluteFile().getParentFile();
    if (binDir == null) return null;
    File npm = new File(binDir, "npm");
    if (npm.isFile()) return npm.getAbsolutePath();
    File parent = binDir.getParentFile();
    if (parent != null) {
      File cli = new File(parent, "lib/node_modules/npm/bin/npm-cli.js");
      if (cli.isFile()) return cli.getAbsolutePath();
    }
    return null;
  }
}
