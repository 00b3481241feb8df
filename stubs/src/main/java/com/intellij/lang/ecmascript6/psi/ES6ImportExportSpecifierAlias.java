// Host stand-in: the alias of an imported or exported name (a as b): the specifier it belongs to is its parent.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

public interface ES6ImportExportSpecifierAlias extends JSElement, PsiNamedElement {
  @Nullable
  default ES6ImportExportSpecifier findSpecifierElement() {
    PsiElement parent = getParent();
    return parent instanceof ES6ImportExportSpecifier ? (ES6ImportExportSpecifier)parent : null;
  }
}
