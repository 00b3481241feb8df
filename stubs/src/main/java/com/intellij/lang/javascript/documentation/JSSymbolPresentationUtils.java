// Host stand-in: presentation of the script language's symbols: a function as its parameter list and return type.
package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class JSSymbolPresentationUtils {
  private JSSymbolPresentationUtils() {
  }

  @NotNull
  public static String buildFunctionSignaturePresentation(@NotNull JSFunction function) {
    JSParameterList parameters = function.getParameterList();
    StringBuilder text = new StringBuilder(parameters == null ? "()" : parameters.getText());
    for (PsiElement child = function.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSTypeDeclaration) text.append(":").append(child.getText());
    }
    return text.toString();
  }
}
