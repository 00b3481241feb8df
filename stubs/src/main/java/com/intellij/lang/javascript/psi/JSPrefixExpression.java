// Host stand-in: a prefix expression (++a, !a).
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public interface JSPrefixExpression extends JSExpression {
  /** The operation is the first token among the children that is not the operand. */
  @Nullable
  default IElementType getOperationSign() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSExpression || child instanceof PsiWhiteSpace || child instanceof PsiComment) continue;
      ASTNode node = child.getNode();
      if (node != null) return node.getElementType();
    }
    return null;
  }
}
