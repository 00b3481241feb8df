// Host stand-in: a change of trees in a scope, for an aspect; runInner does it.
package com.intellij.pom.impl;

import com.intellij.pom.PomModelAspect;
import com.intellij.pom.PomTransaction;
import com.intellij.pom.event.PomModelEvent;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PomTransactionBase implements PomTransaction {
  private final PsiElement myScope;
  private final PomModelAspect myAspect;

  protected PomTransactionBase(@NotNull PsiElement scope, @Nullable PomModelAspect aspect) {
    myScope = scope;
    myAspect = aspect;
  }

  @NotNull
  public PsiElement getChangeScope() {
    return myScope;
  }

  @Nullable
  public abstract PomModelEvent runInner() throws IncorrectOperationException;

  @Override
  public void run() throws IncorrectOperationException {
    runInner();
  }
}
