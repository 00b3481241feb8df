package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.util.SystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the script runtime's executables of this machine: on PATH, in the usual install folders and in the versions of
 * the runtime's version manager.
 */
public class NodeJsLocalInterpreterUtil {
  private static final String NODE_NAME = SystemInfo.isWindows ? "node.exe" : "node";
  // some distributions of the operating system name the executable "nodejs"
  private static final String NODEJS_NAME = SystemInfo.isWindows ? "nodejs.exe" : "nodejs";

  private NodeJsLocalInterpreterUtil() {
  }

  /**
   * The first executable of the script runtime on PATH, or null.
   */
  @Nullable
  public static File findInterpreterInPath() {
    File node = PathEnvironmentVariableUtil.findInPath(NODE_NAME, null);
    return node != null ? node : PathEnvironmentVariableUtil.findInPath(NODEJS_NAME, null);
  }

  /**
   * Every executable found, each once, those on PATH first.
   */
  @NotNull
  public static List<File> detectAllLocalInterpreters() {
    List<File> result = new ArrayList<>();
    for (File file : PathEnvironmentVariableUtil.findAllExeFilesInPath(NODE_NAME)) {
      addIfExecutable(result, file);
    }
    for (File file : PathEnvironmentVariableUtil.findAllExeFilesInPath(NODEJS_NAME)) {
      addIfExecutable(result, file);
    }
    if (!SystemInfo.isWindows) {
      for (String dir : new String[]{"/usr/local/bin", "/usr/bin", "/opt/local/bin"}) {
        addIfExecutable(result, new File(dir, NODE_NAME));
      }
    }
    File[] nvmVersions = new File(SystemProperties.getUserHome(), ".nvm/versions/node").listFiles();
    if (nvmVersions != null) {
      for (File version : nvmVersions) {
        addIfExecutable(result, new File(version, "bin/" + NODE_NAME));
      }
    }
    return result;
  }

  private static void addIfExecutable(@NotNull List<File> files, @NotNull File file) {
    File absolute = file.getAbsoluteFile();
    if (absolute.isFile() && absolute.canExecute() && !files.contains(absolute)) {
      files.add(absolute);
    }
  }
}
