package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.util.Alarm;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import org.jetbrains.annotations.NotNull;

/**
 * Brings the project's roots up to date (the library files that the configs' "lib" and "types" name) after the
 * configs were read again; updates asked for in a row are merged into one (project service).
 */
public class TypeScriptConfigLibraryUpdater {
  private static final int MERGE_MILLIS = 300;

  @NotNull private final Project myProject;
  @NotNull private final MergingUpdateQueue myQueue;

  public TypeScriptConfigLibraryUpdater(@NotNull Project project) {
    myProject = project;
    myQueue = new MergingUpdateQueue("TypeScript config libraries", MERGE_MILLIS, true, null, project, null, Alarm.ThreadToUse.POOLED_THREAD);
  }

  public void queueToUpdate() {
    myQueue.queue(new Update(this) {
      @Override
      public void run() {
        if (myProject.isDisposed()) return;
        ApplicationManager.getApplication().invokeLater(() -> {
          if (myProject.isDisposed()) return;
          WriteAction.run(() -> ProjectRootManagerEx.getInstanceEx(myProject).makeRootsChange(EmptyRunnable.getInstance(), false, true));
        });
      }
    });
  }
}
