// Host stand-in: a script variable statement (var, let, const) in the program structure interface tree.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSVarStatement extends PsiElement, JSStatement {
  /** The keyword a statement declares its variables with. */
  enum VarKeyword {
    VAR, LET, CONST
  }

  /** The variables among the children. */
  @NotNull
  default JSVariable[] getVariables() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JSVariable.class).toArray(new JSVariable[0]);
  }

  @Override
  default void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSVarStatement(this);
    else visitor.visitElement(this);
  }

  /** The keyword token among the children; null when there is none. */
  @Nullable
  default VarKeyword getVarKeyword() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      ASTNode node = child.getNode();
      if (node == null) continue;
      if (node.getElementType() == JSTokenTypes.VAR_KEYWORD) return VarKeyword.VAR;
      if (node.getElementType() == JSTokenTypes.LET_KEYWORD) return VarKeyword.LET;
      if (node.getElementType() == JSTokenTypes.CONST_KEYWORD) return VarKeyword.CONST;
    }
    return null;
  }
}
