// Host stand-in: a file of the script language.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

public interface JSFile extends PsiFile, JSElement {
  /** A module of its own: the file has a top-level import or export (ES6) or an import-equals. */
  default boolean isCommonJSModule() {
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration ||
          child instanceof com.intellij.lang.ecmascript6.psi.JSExportAssignment ||
          child instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement) return true;
      if (child instanceof com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner) {
        com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list = ((com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner)child).getAttributeList();
        if (list != null && list.hasModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType.EXPORT)) return true;
      }
    }
    return false;
  }
}
