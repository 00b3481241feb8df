// Host stand-in: moves of tree parts: a copy of an element's tree, and the bookkeeping around a move (which the
// stand-in does not need: it keeps no information on nodes to encode).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class ChangeUtil {
  /** A copy of the element's tree. */
  @NotNull
  public static TreeElement copyToElement(@NotNull PsiElement element) {
    ASTNode node = element.getNode();
    if (!(node instanceof TreeElement)) throw new IncorrectOperationException("Cannot copy " + element);
    return copy((TreeElement)node);
  }

  private static TreeElement copy(TreeElement node) {
    if (node instanceof LeafPsiElement) return new LeafPsiElement(node.getElementType(), node.getText());
    CompositeElement copy = node.getElementType() instanceof com.intellij.psi.tree.ICompositeElementType
                            ? (CompositeElement)((com.intellij.psi.tree.ICompositeElementType)node.getElementType()).createCompositeNode()
                            : new CompositeElement(node.getElementType());
    for (ASTNode child : node.getChildren(null)) copy.rawAddChild(copy((TreeElement)child));
    return copy;
  }

  public static void encodeInformation(@NotNull TreeElement element) {
  }

  @NotNull
  public static TreeElement decodeInformation(@NotNull TreeElement element) {
    return element;
  }
}
