// Host stand-in: what a linter run is given: the project, the file and its text (as the editor holds it) and the
// linter's settings.
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;

public class JSLinterInput<T> {
  private final Project myProject;
  private final VirtualFile myVirtualFile;
  private final String myFileContent;
  private final T myState;

  public JSLinterInput(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull String fileContent, @NotNull T state) {
    myProject = project;
    myVirtualFile = virtualFile;
    myFileContent = fileContent;
    myState = state;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @NotNull
  public String getFileContent() {
    return myFileContent;
  }

  @NotNull
  public T getState() {
    return myState;
  }

  @NotNull
  public JSLinterAnnotationResult<T> createFileLevelWarningResult(@NotNull String message) {
    return createFileLevelWarningResult(message, null);
  }

  @NotNull
  public JSLinterAnnotationResult<T> createFileLevelWarningResult(@NotNull String message, @Nullable IntentionAction detailsAction) {
    return JSLinterAnnotationResult.createLinterResult(this, Collections.emptyList(), new JSLinterFileLevelAnnotation(message, detailsAction));
  }
}
