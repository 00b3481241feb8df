// Host stand-in: finds the script runtime's interpreter on the PATH.
package com.intellij.javascript.nodejs;

import org.jetbrains.annotations.Nullable;

import java.io.File;

public class NodeDetectionUtil {
  private NodeDetectionUtil() {
  }

  @Nullable
  public static File findInterpreterInPath() {
    String path = System.getenv("PATH");
    if (path == null) return null;
    String name = System.getProperty("os.name").toLowerCase().startsWith("windows") ? "node.exe" : "node";
    for (String dir : path.split(File.pathSeparator)) {
      File file = new File(dir, name);
      if (file.isFile() && file.canExecute()) return file;
    }
    return null;
  }
}
