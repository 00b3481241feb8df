/*
 * Links the name in a PathParam annotation to the Path annotation whose URI template declares that
 * variable. getPathAnnotations gathers the candidate Path annotations, the method's before its
 * class's. resolve returns the value of the first one that declares the name, and getVariants
 * merges the names of both. inAnnotation is the element pattern that the MIME and template
 * providers of this package also use.
 */
package com.intellij.ws.rest.references;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name in @PathParam("id") refers to the template variable {id} of the @Path of its method or, failing that, of
 * its class.
 */
public class PathParamReferenceProvider extends WSReferenceProvider {
  @NonNls public static final String PATH_PARAM = "javax.ws.rs.PathParam";
  @NonNls public static final String PATH = "javax.ws.rs.Path";

  @Override
  public void register(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().and(inAnnotation(PATH_PARAM)), this);
  }

  /** A string literal among the attribute values of one of the annotations. */
  static ElementPattern<PsiElement> inAnnotation(@NonNls String... annotationNames) {
    return (o, context) -> {
      // The enclosing annotation is found by walking up from the literal, so a literal nested in
      // an array initializer still matches. The cast to PsiLiteralExpression relies on callers
      // combining this pattern with literalExpression(), as every register here does. The
      // instanceof String check keeps number and char literals out.
      final PsiAnnotation annotation = o instanceof PsiElement ? PsiTreeUtil.getParentOfType((PsiElement)o, PsiAnnotation.class) : null;
      return annotation != null && Arrays.asList(annotationNames).contains(annotation.getQualifiedName()) &&
             ((PsiLiteralExpression)o).getValue() instanceof String;
    };
  }

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return new PsiReference[]{new PathParamReference((PsiLiteralExpression)element)};
  }

  /** The @Path annotations the parameter may name a variable of: its method's, then its class's. */
  @NotNull
  static List<PsiAnnotation> getPathAnnotations(@NotNull PsiElement element) {
    final List<PsiAnnotation> result = new ArrayList<>();
    final PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    // Inside a method, the class is the method's containing class. Otherwise, as for a field, it
    // is the nearest enclosing class.
    final PsiClass aClass = method != null ? method.getContainingClass() : PsiTreeUtil.getParentOfType(element, PsiClass.class);
    final PsiAnnotation methodPath = AnnotationUtil.findAnnotation(method, PATH);
    // The method's Path is added before the class's, so when both templates declare the same name,
    // resolve picks the method's.
    if (methodPath != null) result.add(methodPath);
    final PsiAnnotation classPath = AnnotationUtil.findAnnotation(aClass, PATH);
    if (classPath != null) result.add(classPath);
    return result;
  }

  private static class PathParamReference extends PsiReferenceBase<PsiLiteralExpression> {
    PathParamReference(@NotNull PsiLiteralExpression element) {
      // The two-argument constructor leaves the reference hard. A name found in no template, like
      // "other" on ItemResource, therefore resolves to nothing and is not treated as optional.
      super(element, ElementManipulators.getValueTextRange(element));
    }

    /** The value of the @Path whose template declares the name. */
    @Nullable
    @Override
    public PsiElement resolve() {
      for (PsiAnnotation path : getPathAnnotations(getElement())) {
        // Returns the Path annotation's value expression, not the annotation. For
        // @PathParam("itemId") in ItemResource this is the literal "/items/{itemId}".
        if (RSUtils.findPathParamNames(path).contains(getValue())) return path.findAttributeValue(RSUtils.VALUE);
      }
      return null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      final List<String> names = new ArrayList<>();
      for (PsiAnnotation path : getPathAnnotations(getElement())) {
        for (String name : RSUtils.findPathParamNames(path)) {
          // The contains check on the list keeps first-seen order, method names before class
          // names. A name declared in both templates appears once.
          if (!names.contains(name)) names.add(name);
        }
      }
      return ArrayUtil.toStringArray(names);
    }
  }
}
