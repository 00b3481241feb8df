/*
 * Represents the javax.ws.rs.Path annotation on a class. META registers this wrapper for classes
 * carrying that annotation, so JAM creates one per such class. The wrapper reports its PSI class
 * and whether that class is still valid.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/**
 * The @Path of a resource class.
 */
public class RSJamPsiClassPath extends RSJamPath<PsiClass> {
  /**
   * RSJamModel passes this meta, with the same annotation name, when it collects resource classes.
   */
  public static final JamClassMeta<RSJamPsiClassPath> META =
    new JamClassMeta<>(RSJamPsiClassPath.class).addAnnotation(new JamAnnotationMeta("javax.ws.rs.Path"));

  private final PsiClass myPsiClass;

  public RSJamPsiClassPath(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public PsiClass getPsiElement() {
    return myPsiClass;
  }

  @Override
  public boolean isPsiValid() {
    return myPsiClass.isValid();
  }
}
