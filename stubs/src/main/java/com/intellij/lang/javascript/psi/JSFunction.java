// Host stand-in: a script function in the program structure interface tree.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSFunction extends PsiElement, JSPsiNamedElementBase, com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner {
  /** The name: the identifier among the children, or null (an anonymous function). */
  @Nullable
  @Override
  default String getName() {
    com.intellij.lang.ASTNode node = getNode();
    com.intellij.lang.ASTNode identifier = node == null ? null : node.findChildByType(com.intellij.lang.javascript.JSTokenTypes.IDENTIFIER);
    return identifier == null ? null : identifier.getText();
  }

  /** The parameter list among the children, or null. */
  @Nullable
  default JSParameterList getParameterList() {
    return PsiTreeUtil.getChildOfType(this, JSParameterList.class);
  }

  /** The parameters of the parameter list. */
  @org.jetbrains.annotations.NotNull
  default JSParameterListElement[] getParameters() {
    JSParameterList list = getParameterList();
    return list == null ? new JSParameterListElement[0] : list.getParameters();
  }

  /** The body: the block among the children. */
  @org.jetbrains.annotations.NotNull
  default JSSourceElement[] getBody() {
    JSBlockStatement block = PsiTreeUtil.getChildOfType(this, JSBlockStatement.class);
    return block == null ? new JSSourceElement[0] : new JSSourceElement[]{block};
  }

  /** The function's return type; the stand-in evaluates no types. */
  @Nullable
  default JSType getReturnType() {
    return null;
  }

  default boolean isConstructor() {
    return false;
  }

  /** A get accessor (get a() {}). */
  default boolean isGetProperty() {
    return false;
  }
}
