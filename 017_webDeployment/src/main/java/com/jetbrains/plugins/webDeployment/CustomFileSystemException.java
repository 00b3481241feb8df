package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;

/**
 * A file system error with a message of the plug-in's own, shown as it is.
 */
public class CustomFileSystemException extends FileSystemException {
  private final String myMessage;

  public CustomFileSystemException(@NotNull String message) {
    super(message);
    myMessage = message;
  }

  @Override
  public String getMessage() {
    return myMessage;
  }
}
