// Host stand-in: a refresh of some files; its finish runnable runs when it is done.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RefreshSession {
  private final boolean myAsync;
  private final boolean myRecursive;
  @Nullable private final Runnable myFinishRunnable;
  private final List<VirtualFile> myFiles = new ArrayList<>();

  RefreshSession(boolean async, boolean recursive, @Nullable Runnable finishRunnable) {
    myAsync = async;
    myRecursive = recursive;
    myFinishRunnable = finishRunnable;
  }

  public void addAllFiles(@NotNull Collection<? extends VirtualFile> files) {
    myFiles.addAll(files);
  }

  public void addFile(@NotNull VirtualFile file) {
    myFiles.add(file);
  }

  /** Refreshes the files (the stand-in's files are always current) and runs the finish runnable. */
  public void launch() {
    for (VirtualFile file : myFiles) file.refresh(myAsync, myRecursive);
    if (myFinishRunnable != null) myFinishRunnable.run();
  }
}
