// Host stand-in: completion helpers of the script language.
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public class JSCompletionUtil {
  /** The completion variant of a module's file or folder: its name, with the element as its object. */
  @NotNull
  public static LookupElement createLookupElementForJSModule(@NotNull PsiElement candidate) {
    String name = candidate instanceof PsiNamedElement ? ((PsiNamedElement)candidate).getName() : candidate.getText();
    return LookupElementBuilder.create(candidate, String.valueOf(name));
  }
}
