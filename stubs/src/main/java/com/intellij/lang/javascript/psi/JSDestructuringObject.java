// Host stand-in: an object destructuring pattern ({a, b}) and its properties.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public interface JSDestructuringObject extends JSDestructuringContainer {
  @NotNull
  default JSDestructuringProperty[] getProperties() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JSDestructuringProperty.class).toArray(new JSDestructuringProperty[0]);
  }
}
