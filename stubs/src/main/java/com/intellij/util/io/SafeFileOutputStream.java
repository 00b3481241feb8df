// Host stand-in: writes a file through a temporary file that takes its place when closed, so the file is either the
// old one or the whole new one.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SafeFileOutputStream extends FilterOutputStream {
  private final File myTarget;
  private final File myTemp;

  public SafeFileOutputStream(@NotNull File target) throws IOException {
    this(target, new File(target.getPath() + ".tmp"));
  }

  private SafeFileOutputStream(@NotNull File target, @NotNull File temp) throws IOException {
    super(new FileOutputStream(temp));
    myTarget = target;
    myTemp = temp;
  }

  @Override
  public void write(@NotNull byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
  }

  @Override
  public void close() throws IOException {
    super.close();
    Files.move(myTemp.toPath(), myTarget.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }
}
