/*
 * Represents a method annotated with javax.ws.rs.DELETE. META ties the class to that annotation so
 * that JAM creates one instance per such method, and getAnnoName returns the same constant, whose
 * short name is DELETE.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A method annotated with @DELETE.
 */
public class RSDeleteMethod extends RSHttpMethod {
  @NonNls public static final String ANNO_NAME = "javax.ws.rs.DELETE";
  /**
   * RSJamModel lists this meta last, after GET, POST and PUT, when it gathers a class's HTTP
   * methods.
   */
  public static final JamMethodMeta<RSDeleteMethod> META = new JamMethodMeta<>(RSDeleteMethod.class).addAnnotation(new JamAnnotationMeta(ANNO_NAME));

  public RSDeleteMethod(@NotNull PsiMethod psiMethod) {
    super(psiMethod);
  }

  @NotNull
  @Override
  public String getAnnoName() {
    return ANNO_NAME;
  }
}
