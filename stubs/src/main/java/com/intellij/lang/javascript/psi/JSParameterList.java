// Host stand-in: the parameter list of a function.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public interface JSParameterList extends JSElement {
  @NotNull
  default JSParameter[] getParameters() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JSParameter.class).toArray(new JSParameter[0]);
  }

  /** The parameters as variables. */
  @NotNull
  default JSParameter[] getParameterVariables() {
    return getParameters();
  }
}
