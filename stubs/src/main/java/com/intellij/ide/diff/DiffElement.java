// Host stand-in: an item of a folder comparison (a file or a folder on one side), with its size, timestamp,
// content and children.
package com.intellij.ide.diff;

import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class DiffElement<T> {
  public static final DiffElement[] EMPTY_ARRAY = new DiffElement[0];

  public abstract String getPath();

  @NotNull
  public abstract String getName();

  public String getPresentablePath() {
    return getPath();
  }

  public abstract long getSize();

  public abstract long getTimeStamp();

  public abstract boolean isContainer();

  public abstract DiffElement[] getChildren() throws IOException;

  @Nullable
  public abstract byte[] getContent() throws IOException;

  public abstract T getValue();

  public void refresh(boolean userInitiated) throws IOException {
  }

  public boolean isOperationsEnabled() {
    return false;
  }

  @Nullable
  public DiffElement<?> copyTo(DiffElement container, String relativePath) {
    return null;
  }

  public boolean delete() {
    return false;
  }

  @Nullable
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException, ProcessCanceledException {
    return null;
  }

  @Nullable
  public Callable<DiffElement<T>> getElementChooser(Project project) {
    return null;
  }
}
