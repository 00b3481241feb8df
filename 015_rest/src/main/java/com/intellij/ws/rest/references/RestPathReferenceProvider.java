/*
 * Gives each variable name in a Path template its own soft reference, whose target is whatever
 * carries a PathParam with that name. getReferencesByElement parses the template with
 * UriTemplateParser and maps each name to its text range inside the literal. resolve then searches
 * the parameters of the enclosing method or, for a class-level Path, the class's fields and then
 * its constructors' parameters.
 */
package com.intellij.ws.rest.references;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.util.UriTemplateParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each template variable {id} in a @Path value refers to what receives it: a parameter of the annotated method, or a
 * field of the class, annotated with @PathParam("id"). The references are soft: a variable may also be read
 * otherwise.
 */
public class RestPathReferenceProvider extends WSReferenceProvider {
  @Override
  public void register(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().and(PathParamReferenceProvider.inAnnotation(PathParamReferenceProvider.PATH)),
                                        this);
  }

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // getText includes the quotes, so offsets found in it are relative to the literal element,
    // which is what a reference's TextRange needs.
    final String text = element.getText();
    final List<String> names;
    try {
      names = new UriTemplateParser((String)((PsiLiteralExpression)element).getValue()).getNames();
    }
    catch (IllegalArgumentException e) {
      // A template the parser rejects, such as "/a/{id", yields no references instead of failing.
      return PsiReference.EMPTY_ARRAY;
    }
    final List<PsiReference> references = new ArrayList<>();
    int from = 0;
    for (String name : names) {
      // The search starts at the next '{' after the previous name, which skips the text before
      // each brace. For example, "/{a}/{b: [0-9]{2}}" gives a at offset 3 and b at offset 7,
      // counting the opening quote as offset 0.
      final int start = text.indexOf(name, text.indexOf('{', from));
      references.add(new TemplateVariableReference(element, new TextRange(start, start + name.length())));
      // Moving past the end of the name means the next name is looked for only after this one.
      from = start + name.length();
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  private static class TemplateVariableReference extends PsiReferenceBase<PsiElement> {
    TemplateVariableReference(@NotNull PsiElement element, @NotNull TextRange range) {
      // Soft, since a template variable may be read without any PathParam.
      super(element, range, true);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      final PsiMethod method = PsiTreeUtil.getParentOfType(getElement(), PsiMethod.class);
      // Inside a method, only that method's parameters count. When none matches, the search ends
      // with null and does not fall back to the class's fields.
      if (method != null) {
        for (PsiParameter parameter : method.getParameterList().getParameters()) {
          if (declares(parameter)) return parameter;
        }
        return null;
      }
      final PsiClass aClass = PsiTreeUtil.getParentOfType(getElement(), PsiClass.class);
      if (aClass == null) return null;
      for (PsiField field : aClass.getFields()) {
        if (declares(field)) return field;
      }
      // getMethods is filtered down to constructors, because their parameters can also carry
      // PathParam for a class-level template.
      for (PsiMethod constructor : aClass.getMethods()) {
        if (!constructor.isConstructor()) continue;
        for (PsiParameter parameter : constructor.getParameterList().getParameters()) {
          if (declares(parameter)) return parameter;
        }
      }
      return null;
    }

    private boolean declares(@NotNull PsiElement element) {
      // Fields and parameters are modifier-list owners; other elements are rejected before the
      // cast.
      if (!(element instanceof PsiModifierListOwner)) return false;
      final PsiAnnotation pathParam = AnnotationUtil.findAnnotation((PsiModifierListOwner)element, PathParamReferenceProvider.PATH_PARAM);
      // getValue() is the receiver of equals, so a null from RSUtils.getAnnotationValue never
      // matches.
      return pathParam != null && getValue().equals(RSUtils.getAnnotationValue(pathParam));
    }
  }
}
