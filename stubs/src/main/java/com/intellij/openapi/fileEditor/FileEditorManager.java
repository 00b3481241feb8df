// Host stand-in: opens files in text editors over their documents; an injected fragment's file opens its host's file.
package com.intellij.openapi.fileEditor;

import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileEditorManager {
  private final Project myProject;

  private FileEditorManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static FileEditorManager getInstance(@NotNull Project project) {
    return new FileEditorManager(project);
  }

  @Nullable
  public Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
    VirtualFile file = descriptor.getFile();
    if (file instanceof VirtualFileWindow) file = ((VirtualFileWindow)file).getDelegate();
    Document document = FileDocumentManager.getInstance().getDocument(file);
    return document == null ? null : new EditorImpl(document, myProject);
  }
}
