// Host stand-in: text as the linters get it: with the line separators the file has on disk.
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FilesMirror {
  private FilesMirror() {
  }

  /** The editor's text (with \n) with the separator of the file on disk (\r\n or \r when it uses one). */
  @NotNull
  public static String convertLineSeparatorsToFileOriginal(@NotNull String content, @NotNull VirtualFile file) {
    String onDisk;
    try {
      onDisk = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return content;
    }
    String separator = onDisk.contains("\r\n") ? "\r\n" : onDisk.contains("\r") ? "\r" : "\n";
    return separator.equals("\n") ? content : content.replace("\n", separator);
  }
}
