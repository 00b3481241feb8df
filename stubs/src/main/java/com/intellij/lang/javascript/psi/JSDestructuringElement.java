// Host stand-in: a destructuring declaration ({a, b} = …): the pattern and the initializer after it.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSDestructuringElement extends JSElement {
  @Nullable
  default JSDestructuringContainer getTarget() {
    return PsiTreeUtil.getChildOfType(this, JSDestructuringContainer.class);
  }

  @Nullable
  default JSExpression getInitializer() {
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }
}
