// Host stand-in: the state of a file under version control.
package com.intellij.openapi.vcs;

import org.jetbrains.annotations.NotNull;

/**
 * A final class with four fixed statuses and no colours, unlike IntelliJ's FileStatus interface.
 */
public final class FileStatus {
  public static final FileStatus NOT_CHANGED = new FileStatus("NOT_CHANGED", "Up to date");
  public static final FileStatus MODIFIED = new FileStatus("MODIFIED", "Modified");
  public static final FileStatus ADDED = new FileStatus("ADDED", "Added");
  public static final FileStatus DELETED = new FileStatus("DELETED", "Deleted");

  private final String myId;
  private final String myText;

  private FileStatus(@NotNull String id, @NotNull String text) {
    myId = id;
    myText = text;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myId;
  }
}
