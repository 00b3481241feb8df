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

  /** The files each project has open in editor tabs, with their editors. */
  private static final java.util.Map<Project, java.util.Map<VirtualFile, FileEditor[]>> ourOpenFiles = new java.util.WeakHashMap<>();

  protected FileEditorManager(@NotNull Project project) {
    myProject = project;
  }

  /** Opens the file in a tab (the one it has, when open): a text editor under a header bar. */
  @NotNull
  public FileEditor[] openFile(@NotNull VirtualFile file, boolean focusEditor) {
    synchronized (ourOpenFiles) {
      return ourOpenFiles.computeIfAbsent(myProject, p -> new java.util.LinkedHashMap<>()).computeIfAbsent(file, f -> {
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        panel.add(new com.intellij.openapi.editor.impl.EditorHeaderComponent(), java.awt.BorderLayout.NORTH);
        Document document = FileDocumentManager.getInstance().getDocument(f);
        if (document != null) panel.add(new EditorImpl(document, myProject, f).getComponent(), java.awt.BorderLayout.CENTER);
        return new FileEditor[]{new FileEditor() {
          @Override
          public javax.swing.JComponent getComponent() {
            return panel;
          }
        }};
      });
    }
  }

  /** The files open in tabs. */
  @NotNull
  public VirtualFile[] getOpenFiles() {
    synchronized (ourOpenFiles) {
      return ourOpenFiles.getOrDefault(myProject, java.util.Map.of()).keySet().toArray(VirtualFile.EMPTY_ARRAY);
    }
  }

  /** The editors of the file's tab; none for a file not open. */
  @NotNull
  public FileEditor[] getEditors(@NotNull VirtualFile file) {
    synchronized (ourOpenFiles) {
      return ourOpenFiles.getOrDefault(myProject, java.util.Map.of()).getOrDefault(file, new FileEditor[0]);
    }
  }

  @NotNull
  public static FileEditorManager getInstance(@NotNull Project project) {
    return new FileEditorManager(project);
  }

  /** The files of the selected editor tabs; the stand-in has no editor tabs. */
  @NotNull
  public VirtualFile[] getSelectedFiles() {
    return VirtualFile.EMPTY_ARRAY;
  }

  @Nullable
  public Editor getSelectedTextEditor() {
    return null;
  }

  @NotNull
  public FileEditor[] getAllEditors(@NotNull VirtualFile file) {
    return new FileEditor[0];
  }

  @Nullable
  public Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
    VirtualFile file = descriptor.getFile();
    if (file instanceof VirtualFileWindow) file = ((VirtualFileWindow)file).getDelegate();
    openFile(file, focusEditor);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    return document == null ? null : new EditorImpl(document, myProject);
  }
}
