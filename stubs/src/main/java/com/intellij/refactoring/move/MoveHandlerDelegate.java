// Host stand-in: extension that moves the elements it can (the "move" of the project view).
package com.intellij.refactoring.move;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public abstract class MoveHandlerDelegate {
  public boolean canMove(PsiElement[] elements, @Nullable PsiElement targetContainer) {
    return false;
  }

  public void doMove(Project project, PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable MoveCallback callback) {
  }
}
