/*
 * Reports parameter-count errors on EL calls. An EL function call is resolved through its method
 * reference; a method call is resolved through the first reference of its method variable. The
 * number of arguments written in the parameter list is then compared with the declared parameter
 * count. Only when they differ is an error placed on the parameter list.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class ELAnnotator implements Annotator {
  public ELAnnotator() {
  }

  /**
   * Element types other than the two call kinds are ignored, and so is any call whose target does
   * not resolve.
   */
  public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    if (psiElement instanceof ELFunctionCallExpression) {
      ELFunctionCallExpression el = (ELFunctionCallExpression)psiElement;
      PsiReference reference = el.getMethod() != null ? el.getMethod().getReference() : null;
      PsiElement resolve = reference != null ? reference.resolve() : null;
      // A function that resolves to a tag carries its FunctionDescriptor as user data under
      // EL_FUNCTION_DESCRIPTOR; without that descriptor no count check is made.
      if (resolve instanceof XmlTag) {
        final FunctionDescriptor descriptor = (FunctionDescriptor)resolve.getUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR);
        ELParameterList parameterList = el.getParameterList();
        if (parameterList != null && descriptor != null) {
          // Example: a call written with arguments (a, b) against a descriptor that declares 1
          // parameter gives 2 != 1, so an error is reported.
          if (parameterList.getParameters().length != descriptor.getParameterCount()) {
            holder.createErrorAnnotation(parameterList, PsiBundle.message("el.mismatched.parameters.count"));
          }
        }
      }
    } else if (psiElement instanceof ELMethodCallExpression) {
      ELMethodCallExpression methodCall = (ELMethodCallExpression)psiElement;
      ELVariable varExpr = methodCall.getMethod();
      // Only the first reference of the method variable is used to find the target method.
      final PsiElement psiElement1 = varExpr != null ? varExpr.getReferences()[0].resolve() : null;

      if (psiElement1 instanceof PsiMethod) {
        PsiParameter[] parameters = ( (PsiMethod)psiElement1).getParameterList().getParameters();

        ELParameterList parameterList = methodCall.getParameterList();
        ELExpression[] args = parameterList != null ? parameterList.getParameters() : null;

        // A null parameter list leaves args null, which skips the check rather than treating the
        // call as having zero arguments.
        if (args != null && args.length != parameters.length) {
          holder.createErrorAnnotation(parameterList, PsiBundle.message("el.mismatched.parameters.count"));
        }
      }
    }
  }
}
