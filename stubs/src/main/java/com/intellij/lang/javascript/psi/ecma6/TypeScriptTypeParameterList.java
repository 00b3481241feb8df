// Host stand-in: type parameters (<T, U>).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public interface TypeScriptTypeParameterList extends JSElement {
  @NotNull
  default TypeScriptTypeParameter[] getTypeParameters() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, TypeScriptTypeParameter.class).toArray(new TypeScriptTypeParameter[0]);
  }
}
