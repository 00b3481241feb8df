// Host stand-in: the editor providers of a file: the host's text editor takes any file that is not a folder.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileEditorProviderManager {
  private static final FileEditorProviderManager ourInstance = new FileEditorProviderManager();
  private static final FileEditorProvider TEXT_EDITOR = (project, file) -> !file.isDirectory();

  @NotNull
  public static FileEditorProviderManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public FileEditorProvider[] getProviders(@NotNull Project project, @NotNull VirtualFile file) {
    return TEXT_EDITOR.accept(project, file) ? new FileEditorProvider[]{TEXT_EDITOR} : new FileEditorProvider[0];
  }
}
