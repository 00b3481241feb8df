// Host stand-in: base of the intentions of the script language: the intention applies to the element at the caret,
// or the nearest element above it in the file, that its predicate accepts.
package org.intellij.idea.lang.javascript.intention;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSIntention implements IntentionAction {
  @NotNull
  protected abstract JSElementPredicate getElementPredicate();

  protected abstract void processIntention(@NotNull PsiElement element) throws IncorrectOperationException;

  /** The element itself or the nearest one above it (up to the file) that the predicate accepts. */
  @Nullable
  protected PsiElement findMatchingElement(@Nullable PsiElement element) {
    JSElementPredicate predicate = getElementPredicate();
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (predicate.satisfiedBy(e)) return e;
    }
    return null;
  }

  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return findMatchingElement(element) != null;
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement matching = findMatchingElement(element);
    if (matching != null) processIntention(matching);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = elementAtCaret(editor, file);
    return element != null && isAvailable(project, editor, element);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    PsiElement element = elementAtCaret(editor, file);
    if (element != null) invoke(project, editor, element);
  }

  @Nullable
  private static PsiElement elementAtCaret(Editor editor, PsiFile file) {
    return editor == null || file == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
  }

  /** The host takes the text from the intention's description; the stand-in shows the class's name. */
  @NotNull
  @Override
  public String getText() {
    return getClass().getSimpleName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }
}
