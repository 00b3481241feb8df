// Host stand-in: helpers shared by tree elements.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharedImplUtil {
  /** The file of the tree the node is in: the element of its root, when that is a file. */
  @Nullable
  public static PsiFile getContainingFile(@NotNull ASTNode node) {
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    PsiElement psi = root.getPsi();
    return psi instanceof PsiFile ? (PsiFile)psi : null;
  }
}
