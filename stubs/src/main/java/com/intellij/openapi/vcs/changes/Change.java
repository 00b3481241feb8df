// Host stand-in: a change under version control: the revision before (null: added) and after (null: deleted).
package com.intellij.openapi.vcs.changes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Change {
  @Nullable private final ContentRevision myBefore;
  @Nullable private final ContentRevision myAfter;

  @NotNull private final com.intellij.openapi.vcs.FileStatus myStatus;

  /** The status is told by the revisions: added without a before one, deleted without an after one, else modified. */
  public Change(@Nullable ContentRevision beforeRevision, @Nullable ContentRevision afterRevision) {
    this(beforeRevision, afterRevision, beforeRevision == null ? com.intellij.openapi.vcs.FileStatus.ADDED :
                                        afterRevision == null ? com.intellij.openapi.vcs.FileStatus.DELETED : com.intellij.openapi.vcs.FileStatus.MODIFIED);
  }

  public Change(@Nullable ContentRevision beforeRevision, @Nullable ContentRevision afterRevision, @NotNull com.intellij.openapi.vcs.FileStatus status) {
    myBefore = beforeRevision;
    myAfter = afterRevision;
    myStatus = status;
  }

  @NotNull
  public com.intellij.openapi.vcs.FileStatus getFileStatus() {
    return myStatus;
  }

  @Nullable
  public ContentRevision getBeforeRevision() {
    return myBefore;
  }

  @Nullable
  public ContentRevision getAfterRevision() {
    return myAfter;
  }
}
