// Host stand-in: runs a change of files as one undoable command under write access.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.ExceptionUtil;
import org.jetbrains.annotations.NotNull;

public abstract class WriteCommandAction<T> {
  private final Project myProject;

  protected WriteCommandAction(@NotNull Project project, @NotNull PsiFile... files) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public void execute() {
    // Unlike the platform, this runs no command, so no undo step, and the files passed to the
    // constructor are ignored.
    ApplicationManager.getApplication().runWriteAction(() -> {
      try {
        run();
      }
      catch (Throwable e) {
        ExceptionUtil.rethrowAllAsUnchecked(e);
      }
    });
  }

  protected abstract void run() throws Throwable;

  /** A command without a result. */
  public abstract static class Simple<T> extends WriteCommandAction<T> {
    protected Simple(@NotNull Project project, @NotNull PsiFile... files) {
      super(project, files);
    }
  }
}
