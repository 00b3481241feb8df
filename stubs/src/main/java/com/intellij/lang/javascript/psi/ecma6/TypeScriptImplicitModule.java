// Host stand-in: an outer module implied by a dotted module name (module A.B {}): the module it was written as.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface TypeScriptImplicitModule extends TypeScriptModule {
  @Nullable
  default TypeScriptModule getRealModule() {
    return PsiTreeUtil.getChildOfType(this, TypeScriptModule.class);
  }
}
