// Host stand-in: visits the elements of Java code.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class JavaElementVisitor extends PsiElementVisitor {
  public void visitClass(@NotNull PsiClass aClass) {
    visitElement(aClass);
  }

  public void visitImportList(@NotNull PsiImportList list) {
    visitElement(list);
  }

  public void visitImportStatement(@NotNull PsiImportStatement statement) {
    visitElement(statement);
  }
}
