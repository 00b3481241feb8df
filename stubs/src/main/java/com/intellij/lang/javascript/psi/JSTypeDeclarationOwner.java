// Host stand-in: an element that may declare a type (: T): the written type among its children.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSTypeDeclarationOwner extends JSElement {
  @Nullable
  default PsiElement getTypeElement() {
    return PsiTreeUtil.getChildOfType(this, JSTypeDeclaration.class);
  }
}
