// Host stand-in: opens files in text editors over their documents.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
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
    Document document = FileDocumentManager.getInstance().getDocument(descriptor.getFile());
    return document == null ? null : new EditorImpl(document, myProject);
  }
}
