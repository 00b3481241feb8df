// Host stand-in: an expression of the script language.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSExpression extends JSElement {
  JSExpression[] EMPTY_ARRAY = new JSExpression[0];

  /** The operation of an operator expression: the first token among its children that is not an operand. */
  @Nullable
  static IElementType operationSign(@NotNull JSExpression expression) {
    for (PsiElement child = expression.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSExpression || child instanceof PsiWhiteSpace || child instanceof PsiComment) continue;
      ASTNode node = child.getNode();
      if (node != null) return node.getElementType();
    }
    return null;
  }
}
