// Host stand-in: a task run with a progress indicator (see ProgressManager.run), with callbacks for how it ended.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  @Nullable protected final Project myProject;
  @NotNull protected final String myTitle;
  private final boolean myCanBeCancelled;

  protected Task(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    myProject = project;
    myTitle = title;
    myCanBeCancelled = canBeCancelled;
  }

  public abstract void run(@NotNull ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onCancel() {
  }

  public void onThrowable(@NotNull Throwable error) {
    com.intellij.openapi.diagnostic.Logger.getInstance(Task.class).error(error.getMessage(), error);
  }

  public void onFinished() {
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  public boolean isCancellable() {
    return myCanBeCancelled;
  }

  /** Whether the task's progress is modal when it runs in front. */
  public boolean isConditionalModal() {
    return false;
  }

  /** Runs the task with its progress: a background task on a pooled thread, any other in this thread. */
  public void queue() {
    if (this instanceof Backgroundable) {
      ProgressManager.getInstance().runInBackground(this);
    }
    else {
      ProgressManager.getInstance().run(this);
    }
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title) {
      this(project, title, true);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled,
                          @Nullable PerformInBackgroundOption backgroundOption) {
      super(project, title, canBeCancelled);
    }
  }
}
