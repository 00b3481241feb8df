// Host stand-in: a parameter of a function.
package com.intellij.lang.javascript.psi;

public interface JSParameter extends JSVariable, JSParameterListElement {
  /** The function whose parameter list holds the parameter. */
  @org.jetbrains.annotations.Nullable
  default JSFunction getDeclaringFunction() {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, JSFunction.class);
  }

  /** Optional: written with '?' or a default value. */
  default boolean isOptional() {
    com.intellij.lang.ASTNode node = getNode();
    return hasInitializer() || node != null && node.findChildByType(com.intellij.lang.javascript.JSTokenTypes.QUEST) != null;
  }
}
