/*
 * Represents the javax.ws.rs.Path annotation on a method. META registers this wrapper for methods
 * carrying that annotation, so JAM creates one per such method. The wrapper reports its PSI method
 * and whether that method is still valid.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/**
 * The @Path of a resource method or sub-resource locator.
 */
public class RSJamPsiMethodPath extends RSJamPath<PsiMethod> {
  /**
   * A method meta, so it is matched against annotations on methods only.
   */
  public static final JamMethodMeta<RSJamPsiMethodPath> META =
    new JamMethodMeta<>(RSJamPsiMethodPath.class).addAnnotation(new JamAnnotationMeta("javax.ws.rs.Path"));

  private final PsiMethod myPsiMethod;

  public RSJamPsiMethodPath(@NotNull PsiMethod psiMethod) {
    myPsiMethod = psiMethod;
  }

  @Override
  public PsiMethod getPsiElement() {
    return myPsiMethod;
  }

  @Override
  public boolean isPsiValid() {
    return myPsiMethod.isValid();
  }
}
