// Host stand-in: the editor tabs of a project, with what the platform does to them.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileEditorManagerEx extends FileEditorManager {
  private FileEditorManagerEx(@NotNull Project project) {
    super(project);
  }

  @NotNull
  public static FileEditorManagerEx getInstanceEx(@NotNull Project project) {
    return new FileEditorManagerEx(project);
  }

  /** Paints the file's tab again (its title and colour); the stand-in's tabs are not painted. */
  public void updateFilePresentation(@NotNull VirtualFile file) {
  }
}
