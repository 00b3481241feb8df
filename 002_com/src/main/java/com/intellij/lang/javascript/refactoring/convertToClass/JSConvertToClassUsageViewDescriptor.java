package com.intellij.lang.javascript.refactoring.convertToClass;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * The preview of the conversion of a function to a class: the function, and the member declarations that move into
 * the class.
 */
public class JSConvertToClassUsageViewDescriptor implements UsageViewDescriptor {
  private final JSFunction myFunction;

  public JSConvertToClassUsageViewDescriptor(@NotNull JSFunction function) {
    myFunction = function;
  }

  @NotNull
  @Override
  public PsiElement[] getElements() {
    return new PsiElement[]{myFunction};
  }

  @Override
  public String getProcessedElementsHeader() {
    return "Function to be converted to class";
  }

  @Override
  public String getCodeReferencesText(int usagesCount, int filesCount) {
    return "Declarations of function members to be converted to class members (" + usagesCount + ")";
  }
}
