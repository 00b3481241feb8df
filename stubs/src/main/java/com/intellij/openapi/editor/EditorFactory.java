// Host stand-in: makes editors and knows the ones not yet released.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorFactory {
  private static final EditorFactory ourInstance = new EditorFactory();
  private final List<Editor> myEditors = new CopyOnWriteArrayList<>();
  private final com.intellij.openapi.editor.event.EditorEventMulticaster myEventMulticaster = new com.intellij.openapi.editor.event.EditorEventMulticaster();

  @NotNull
  public static EditorFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public Editor createEditor(@NotNull Document document, @Nullable Project project, @Nullable VirtualFile file, boolean isViewer) {
    // isViewer is ignored, so a viewer is as writable as an editor, unlike the platform's
    // read-only viewers.
    Editor editor = new EditorImpl(document, project, file);
    myEditors.add(editor);
    return editor;
  }

  @NotNull
  public Document createDocument(@NotNull CharSequence text) {
    return new com.intellij.openapi.editor.impl.DocumentImpl(text);
  }

  /** A read-only editor of the document. */
  @NotNull
  public Editor createViewer(@NotNull Document document) {
    return createEditor(document, null, null, true);
  }

  /** Tells of the changes of every document. */
  @NotNull
  public com.intellij.openapi.editor.event.EditorEventMulticaster getEventMulticaster() {
    return myEventMulticaster;
  }

  public void releaseEditor(@NotNull Editor editor) {
    myEditors.remove(editor);
  }

  @NotNull
  public Editor[] getAllEditors() {
    return myEditors.toArray(new Editor[0]);
  }
}
