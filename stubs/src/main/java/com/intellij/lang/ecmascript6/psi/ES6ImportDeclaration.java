// Host stand-in: an import declaration of the sixth edition.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * Gathers specifiers and bindings at any depth below, the from clause only among direct children.
 */
public interface ES6ImportDeclaration extends JSElement {
  @org.jetbrains.annotations.NotNull
  default ES6ImportSpecifier[] getImportSpecifiers() {
    return com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, ES6ImportSpecifier.class).toArray(new ES6ImportSpecifier[0]);
  }

  @org.jetbrains.annotations.NotNull
  default ES6ImportedBinding[] getImportedBindings() {
    return com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, ES6ImportedBinding.class).toArray(new ES6ImportedBinding[0]);
  }

  @org.jetbrains.annotations.Nullable
  default ES6FromClause getFromClause() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, ES6FromClause.class);
  }

  /** The module's name, without quotes. */
  @org.jetbrains.annotations.Nullable
  default String getImportModuleText() {
    ES6FromClause from = getFromClause();
    return from == null ? null : from.getReferenceText();
  }
}
