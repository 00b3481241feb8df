package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.openapi.util.text.StringUtil;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.vfs2.FileContent;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Size, timestamp and permissions of a remote file, read once when its node is made.
 */
public class FileAttributes {
  private final long mySize;
  private final long myLastModified;
  private final boolean myReadable;
  private final boolean myWritable;
  private final boolean myExecutable;
  @Nullable private final String myErrorMessage;

  private FileAttributes(long size, long lastModified, boolean readable, boolean writable, boolean executable,
                         @Nullable String errorMessage) {
    mySize = size;
    myLastModified = lastModified;
    myReadable = readable;
    myWritable = writable;
    myExecutable = executable;
    myErrorMessage = errorMessage;
  }

  /**
   * Reads the attributes; the timestamp of a file, and of a folder only when {@code accurateTimestamp} (it may cost a
   * request per folder). A read error is kept as the error message.
   */
  @NotNull
  public static FileAttributes createFor(@NotNull FileObject file, boolean accurateTimestamp) {
    try {
      boolean isFile = file.getType() == FileType.FILE;
      FileContent content = file.getContent();
      long size = isFile ? content.getSize() : -1;
      long lastModified = accurateTimestamp || isFile ? content.getLastModifiedTime() : -1;
      return new FileAttributes(size, lastModified, file.isReadable(), file.isWriteable(), file.isExecutable(), null);
    }
    catch (FileSystemException e) {
      return new FileAttributes(-1, -1, false, false, false, StringUtil.notNullize(e.getMessage(), e.getClass().getName()));
    }
  }

  @Nullable
  public String getErrorMessage() {
    return myErrorMessage;
  }

  public long getSize() {
    return mySize;
  }

  public long getLastModified() {
    return myLastModified;
  }

  @NotNull
  public String getFormattedSize() {
    return mySize < 0 ? "" : StringUtil.formatFileSize(mySize);
  }

  @NotNull
  public String getFormattedLastModified() {
    return myLastModified < 0 ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(myLastModified));
  }

  /** The owner's permissions as "rwx" letters, or as one octal digit. */
  @NotNull
  public String getPermissionsString(boolean asNumber) {
    if (asNumber) return String.valueOf((myReadable ? 4 : 0) + (myWritable ? 2 : 0) + (myExecutable ? 1 : 0));
    return (myReadable ? "r" : "-") + (myWritable ? "w" : "-") + (myExecutable ? "x" : "-");
  }
}
