/*
 * Moves bytes between Commons VFS file contents through one private chunked loop. getContent reads
 * a whole file into memory, and copyFile streams one file into another, creating the target's
 * folder first. Both close the files' content objects in finally blocks, so this also happens
 * after a failure or cancel.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and copies file contents in chunks, stopping when the progress is canceled.
 */
public class FileTransferUtil {
  /**
   * 64 KiB per read, so a 200 KiB file takes four reads (64+64+64+8) and four cancel checks.
   */
  private static final int BUFFER_SIZE = 64 * 1024;

  private FileTransferUtil() {
  }

  @NotNull
  public static byte[] getContent(@NotNull FileObject file, @Nullable ProgressIndicator indicator) throws IOException {
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    try (InputStream in = file.getContent().getInputStream()) {
      copy(in, result, indicator);
    }
    finally {
      // Closing the file's content as well as the stream releases what the file holds open, even
      // when reading failed.
      file.getContent().close();
    }
    return result.toByteArray();
  }

  /** Writes the source file's content over the target file, creating the target's folder when it is missing. */
  public static void copyFile(@NotNull FileObject source, @NotNull FileObject target, @Nullable ProgressIndicator indicator)
    throws FileSystemException {
    FileObject parent = target.getParent();
    if (parent != null && !parent.exists()) parent.createFolder();
    try (InputStream in = source.getContent().getInputStream(); OutputStream out = target.getContent().getOutputStream()) {
      copy(in, out, indicator);
    }
    catch (FileSystemException e) {
      throw e;
    }
    catch (IOException e) {
      throw new FileSystemException(e);
    }
    finally {
      source.getContent().close();
      target.getContent().close();
    }
  }

  private static void copy(InputStream in, OutputStream out, @Nullable ProgressIndicator indicator) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    int read;
    while ((read = in.read(buffer)) >= 0) {
      // checkCanceled throws when the user cancels, so a chunk already read is not written and the
      // target is left partly written.
      if (indicator != null) indicator.checkCanceled();
      out.write(buffer, 0, read);
    }
  }
}
