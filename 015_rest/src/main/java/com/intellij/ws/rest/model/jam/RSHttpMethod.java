package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A resource method: a method annotated with one of the HTTP method annotations. Subclasses name the annotation.
 */
public abstract class RSHttpMethod implements JamElement {
  private final PsiMethod myPsiMethod;

  protected RSHttpMethod(@NotNull PsiMethod psiMethod) {
    myPsiMethod = psiMethod;
  }

  @NotNull
  public PsiMethod getPsiElement() {
    return myPsiMethod;
  }

  public boolean isValid() {
    return myPsiMethod.isValid();
  }

  /** The qualified name of the HTTP method annotation, e.g. javax.ws.rs.GET. */
  @NotNull
  @NonNls
  public abstract String getAnnoName();

  /** The annotation's short name, e.g. GET. */
  @NotNull
  public String getShortAnnoName() {
    return StringUtil.getShortName(getAnnoName());
  }
}
