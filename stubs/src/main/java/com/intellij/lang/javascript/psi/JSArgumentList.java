// Host stand-in: the arguments of a call.
package com.intellij.lang.javascript.psi;

public interface JSArgumentList extends JSElement {
  @org.jetbrains.annotations.NotNull
  default JSExpression[] getArguments() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, JSExpression.class).toArray(JSExpression.EMPTY_ARRAY);
  }
}
