// Host stand-in: a function of the typed dialect: whether an overload declaration of the same name follows it (white
// space, comments and the ';' that ends an overload aside).
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

public class TypeScriptFunctionImpl {
  private TypeScriptFunctionImpl() {
  }

  public static boolean hasNextOverloadDeclaration(@NotNull JSFunction function) {
    PsiElement next = function.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment ||
           next != null && next.getNode() != null && next.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.SEMICOLON) {
      next = next.getNextSibling();
    }
    return next instanceof JSFunction && function.getName() != null && function.getName().equals(((JSFunction)next).getName());
  }
}
