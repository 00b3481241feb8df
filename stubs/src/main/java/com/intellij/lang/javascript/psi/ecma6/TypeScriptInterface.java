// Host stand-in: an interface declaration of the typed dialect (and of the type checker's dialect).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface TypeScriptInterface extends JSQualifiedNamedElement {
  /** The body: the object type among the children. */
  @org.jetbrains.annotations.Nullable
  default TypeScriptObjectType getBody() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, TypeScriptObjectType.class);
  }
}
