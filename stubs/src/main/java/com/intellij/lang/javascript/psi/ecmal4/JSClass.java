// Host stand-in: a class of the script language.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

public interface JSClass extends JSElement, PsiNamedElement, JSQualifiedNamedElement, JSAttributeListOwner {
  /** The functions declared in the class body. */
  @org.jetbrains.annotations.NotNull
  default com.intellij.lang.javascript.psi.JSFunction[] getFunctions() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, com.intellij.lang.javascript.psi.JSFunction.class)
      .toArray(new com.intellij.lang.javascript.psi.JSFunction[0]);
  }

  @org.jetbrains.annotations.Nullable
  default com.intellij.lang.javascript.psi.JSFunction findFunctionByName(@org.jetbrains.annotations.Nullable String name) {
    for (com.intellij.lang.javascript.psi.JSFunction function : getFunctions()) {
      if (name != null && name.equals(function.getName())) return function;
    }
    return null;
  }

  /** The extends list among the children. */
  @org.jetbrains.annotations.Nullable
  default JSReferenceList getExtendsList() {
    // Returns the first reference list child of any kind, so an implements list can come back,
    // unlike the real class, which returns only the extends list.
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSReferenceList.class);
  }
}
