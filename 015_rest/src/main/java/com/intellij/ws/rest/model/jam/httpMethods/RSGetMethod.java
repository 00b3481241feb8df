/*
 * Wraps a Java method carrying the JAX-RS GET annotation as a JAM element, with the annotation
 * name shared by META and getAnnoName.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A method annotated with @GET.
 */
public class RSGetMethod extends RSHttpMethod {
  @NonNls public static final String ANNO_NAME = "javax.ws.rs.GET";
  /**
   * Built once when the class loads. It takes its name from ANNO_NAME, as getAnnoName does, so the
   * registered annotation and the reported name cannot differ.
   */
  public static final JamMethodMeta<RSGetMethod> META = new JamMethodMeta<>(RSGetMethod.class).addAnnotation(new JamAnnotationMeta(ANNO_NAME));

  public RSGetMethod(@NotNull PsiMethod psiMethod) {
    super(psiMethod);
  }

  @NotNull
  @Override
  public String getAnnoName() {
    return ANNO_NAME;
  }
}
