// Host stand-in: a large value (character or binary) as the data grid holds it: its data, read up to a limit, and its
// whole length; a value kept in a file names the file.
package com.intellij.database.remote.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Arrays;

public abstract class LobInfo<T> {
  public final T data;
  public final long length;

  protected LobInfo(@Nullable T data, long length) {
    this.data = data;
    this.length = length;
  }

  /** Whether the data holds less than the whole value. */
  public abstract boolean isTruncated();

  /** Frees the resources of a JDBC large object; other values need none. */
  public static void freeLob(@Nullable Object lob) {
    try {
      if (lob instanceof Clob) ((Clob)lob).free();
      else if (lob instanceof Blob) ((Blob)lob).free();
    }
    catch (SQLException | RuntimeException | AbstractMethodError ignored) {
    }
  }

  @NotNull
  public static BlobInfo fromByteArray(@NotNull byte[] bytes, int maxLength) {
    return new BlobInfo(bytes.length > maxLength ? Arrays.copyOf(bytes, maxLength) : bytes, bytes.length);
  }

  @NotNull
  public static ClobInfo fromString(@NotNull String text, int maxLength) {
    return new ClobInfo(text.length() > maxLength ? text.substring(0, maxLength) : text, text.length());
  }

  @NotNull
  public static ClobInfo fromClob(@NotNull Clob clob, int maxLength) throws SQLException {
    try {
      long length = clob.length();
      return new ClobInfo(clob.getSubString(1, (int)Math.min(length, maxLength)), length);
    }
    finally {
      freeLob(clob);
    }
  }

  @NotNull
  public static BlobInfo fromBlob(@NotNull Blob blob, int maxLength) throws SQLException {
    try {
      long length = blob.length();
      return new BlobInfo(blob.getBytes(1, (int)Math.min(length, maxLength)), length);
    }
    finally {
      freeLob(blob);
    }
  }

  public static class ClobInfo extends LobInfo<String> {
    public ClobInfo(@Nullable String data, long length) {
      super(data, length);
    }

    @Override
    public boolean isTruncated() {
      return data == null || data.length() < length;
    }
  }

  public static class BlobInfo extends LobInfo<byte[]> {
    public BlobInfo(@Nullable byte[] data, long length) {
      super(data, length);
    }

    @Override
    public boolean isTruncated() {
      return data == null || data.length < length;
    }
  }

  public static class FileClobInfo extends ClobInfo {
    @NotNull public final File file;

    public FileClobInfo(@NotNull File file) {
      super(null, file.length());
      this.file = file;
    }
  }

  public static class FileBlobInfo extends BlobInfo {
    @NotNull public final File file;

    public FileBlobInfo(@NotNull File file) {
      super(null, file.length());
      this.file = file;
    }
  }
}
