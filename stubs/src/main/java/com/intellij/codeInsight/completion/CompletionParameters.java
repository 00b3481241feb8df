// Host stand-in: where completion was asked for: the element at the caret (in a copy of the file with a dummy
// identifier at the caret), the original file, the editor and the offset.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CompletionParameters {
  /** What the host puts at the caret in the copy of the file. */
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";

  private final PsiElement myPosition;
  private final PsiFile myOriginalFile;
  private final Editor myEditor;
  private final int myOffset;

  public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile, @NotNull Editor editor, int offset) {
    myPosition = position;
    myOriginalFile = originalFile;
    myEditor = editor;
    myOffset = offset;
  }

  @NotNull
  public PsiElement getPosition() {
    return myPosition;
  }

  @NotNull
  public PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  @NotNull
  public Editor getEditor() {
    return myEditor;
  }

  public int getOffset() {
    return myOffset;
  }

  /** Whether completion was asked for again (extended); the stand-in asks once. */
  public boolean isExtendedCompletion() {
    return false;
  }
}
