// Host stand-in: a highlighting pass over a document: it collects (under read access), then applies in the editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The runIntentionPassAfter argument is ignored here, though the platform keeps it for
 * isRunIntentionPassAfter.
 */
public abstract class TextEditorHighlightingPass {
  @NotNull protected final Project myProject;
  @Nullable protected final Document myDocument;
  private final int myId = System.identityHashCode(this);

  protected TextEditorHighlightingPass(@NotNull Project project, @Nullable Document document, boolean runIntentionPassAfter) {
    myProject = project;
    myDocument = document;
  }

  public abstract void doCollectInformation(@NotNull ProgressIndicator progress);

  public abstract void doApplyInformationToEditor();

  public int getId() {
    return myId;
  }

  @Nullable
  public EditorColorsScheme getColorsScheme() {
    return null;
  }
}
