// Host stand-in: a new expression of the typed dialect, with its type arguments.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface TypeScriptNewExpression extends JSCallExpression {
  @Nullable
  default TypeScriptTypeArgumentList getTypeArguments() {
    return PsiTreeUtil.getChildOfType(this, TypeScriptTypeArgumentList.class);
  }
}
