// Host stand-in: accepts calls of the named methods of a class (or of a class inheriting it).
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.util.InheritanceUtil;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

public class PsiMethodCallFilter implements ElementFilter {
  private final String myClassName;
  private final List<String> myMethodNames;

  public PsiMethodCallFilter(@NonNls String className, @NonNls String... methodNames) {
    myClassName = className;
    myMethodNames = Arrays.asList(methodNames);
  }

  @Override
  public boolean isAcceptable(Object element, @Nullable PsiElement context) {
    if (!(element instanceof PsiMethodCallExpression)) return false;
    PsiMethod method = ((PsiMethodCallExpression)element).resolveMethod();
    return method != null && myMethodNames.contains(method.getName()) && InheritanceUtil.isInheritor(method.getContainingClass(), myClassName);
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return PsiMethodCallExpression.class.isAssignableFrom(hintClass);
  }
}
