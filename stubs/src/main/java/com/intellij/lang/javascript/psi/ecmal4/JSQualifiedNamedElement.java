// Host stand-in: a declaration with a qualified name (a class, a function, a variable).
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

public interface JSQualifiedNamedElement extends JSElement, PsiNamedElement {
  /** The name with the names of the enclosing declarations before it. */
  @org.jetbrains.annotations.Nullable
  default String getQualifiedName() {
    String name = getName();
    if (name == null) return null;
    JSQualifiedNamedElement outer = com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, JSQualifiedNamedElement.class);
    String outerName = outer == null ? null : outer.getQualifiedName();
    return outerName == null ? name : outerName + "." + name;
  }

  /** The namespace is written (a declaration inside a module or with a documented namespace). */
  default boolean isNamespaceExplicitlyDeclared() {
    return false;
  }
}
