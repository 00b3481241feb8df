package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELLambdaParameters;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a name in an expression to what declares it: a parameter of an enclosing lambda (a parameter
 * resolves to itself); for a function call, the function's tag in the tag library its prefix is bound to (the
 * prefix itself refers to the library).
 */
public class ELReference extends PsiReferenceBase<ELVariable> implements PsiPolyVariantReference {
  public ELReference(@NotNull ELVariable element) {
    super(element, new TextRange(0, element.getTextLength()));
  }

  /** Names resolved against a context other than a page may stand for anything that context supplies. */
  public static boolean isSoftContext(@Nullable PsiElement context, @Nullable PsiFile file) {
    return context != null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final ResolveResult[] results = multiResolve(false);
    return results.length == 0 ? null : results[0].getElement();
  }

  /** A member selected from a value is checked against the value's type, which names alone do not give. */
  @Override
  public boolean isSoft() {
    return getElement().getParent() instanceof ELSelectExpression && ((ELSelectExpression)getElement().getParent()).getField() == getElement();
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    final String name = getCanonicalText();
    if (isLambdaParameter()) return new ResolveResult[]{new PsiElementResolveResult(getElement())};
    if (getElement().getParent() instanceof ELFunctionCallExpression) {
      final ELFunctionCallExpression call = (ELFunctionCallExpression)getElement().getParent();
      final XmlFile library = ELResolveUtil.findTagLibrary(call);
      if (library == null) return ResolveResult.EMPTY_ARRAY;
      if (call.getMethod() != getElement()) return new ResolveResult[]{new PsiElementResolveResult(library)};
      final XmlTag function = ELResolveUtil.findFunction(library, name);
      return function == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(function)};
    }
    for (ELLambdaExpression lambda = PsiTreeUtil.getParentOfType(getElement(), ELLambdaExpression.class); lambda != null;
         lambda = PsiTreeUtil.getParentOfType(lambda, ELLambdaExpression.class)) {
      for (ELVariable parameter : lambda.getVariables()) {
        if (name.equals(parameter.getText())) return new ResolveResult[]{new PsiElementResolveResult(parameter)};
      }
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  private boolean isLambdaParameter() {
    final PsiElement parent = getElement().getParent();
    return parent instanceof ELLambdaParameters || parent instanceof ELLambdaExpression && parent.getFirstChild() == getElement();
  }

  /** The message of an unresolved name, with {0} for the name. */
  @NotNull
  public String getUnresolvedMessagePattern() {
    return "Cannot resolve variable ''{0}''";
  }

  @NotNull
  public LocalQuickFix[] getQuickFixes() {
    return LocalQuickFix.EMPTY_ARRAY;
  }
}
