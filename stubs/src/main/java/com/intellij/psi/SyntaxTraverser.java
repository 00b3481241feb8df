// Host stand-in: walks the tree of program structure elements below a root.
package com.intellij.psi;

import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class SyntaxTraverser {
  private SyntaxTraverser() {
  }

  /** The root and the elements below it, by their children. */
  @NotNull
  public static JBTreeTraverser<PsiElement> psiTraverser(@NotNull PsiElement root) {
    return new JBTreeTraverser<PsiElement>(e -> Arrays.asList(e.getChildren())).withRoot(root);
  }
}
