// Host stand-in: a visitor that walks an element's subtree (children through visitElement) until stopped.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean myStopped;

  @Override
  public void visitElement(@NotNull PsiElement element) {
    for (PsiElement child : element.getChildren()) {
      if (myStopped) return;
      child.accept(this);
    }
  }

  public void stopWalking() {
    myStopped = true;
  }
}
