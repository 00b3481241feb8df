// Host stand-in: type arguments (<A, B>).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public interface TypeScriptTypeArgumentList extends JSElement {
  @NotNull
  default TypeScriptType[] getTypeArguments() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, TypeScriptType.class).toArray(new TypeScriptType[0]);
  }
}
