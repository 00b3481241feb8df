// Host stand-in: resolves the names that sixth-edition imports bring in; whether a declaration is exported.
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ES6ImportHandler {
  private ES6ImportHandler() {
  }

  /** Declared with export (or in a var statement declared with it). */
  public static boolean isExported(@NotNull PsiElement element) {
    PsiElement owner = element.getParent() instanceof com.intellij.lang.javascript.psi.JSVarStatement ? element.getParent() : element;
    if (!(owner instanceof JSAttributeListOwner)) return false;
    JSAttributeList list = ((JSAttributeListOwner)owner).getAttributeList();
    return list != null && list.hasModifier(JSAttributeList.ModifierType.EXPORT);
  }
}
