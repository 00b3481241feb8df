// Host stand-in: visits an XML element and all elements below it.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class XmlRecursiveElementVisitor extends XmlElementVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }
}
