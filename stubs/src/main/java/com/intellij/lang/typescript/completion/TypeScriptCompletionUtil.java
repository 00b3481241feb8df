// Host stand-in: completion helpers of the typed dialect: the insert handler that imports the chosen declaration.
package com.intellij.lang.typescript.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class TypeScriptCompletionUtil {
  private TypeScriptCompletionUtil() {
  }

  @NotNull
  public static InsertHandler<LookupElement> createImportInsertHandler() {
    return (context, item) -> {
      PsiElement element = item.getPsiElement();
      PsiElement place = context.getFile().findElementAt(context.getStartOffset());
      if (element instanceof JSQualifiedNamedElement && place != null) {
        TypeScriptAutoImportUtil.addImportStatement(item.getLookupString(), (JSQualifiedNamedElement)element, place);
      }
    };
  }
}
