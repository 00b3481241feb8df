// Host stand-in: what to search a bean model for.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public abstract class SpringModelSearchParameters {
  @NotNull
  public static BeanClass byClass(@NotNull PsiClass psiClass) {
    return new BeanClass(psiClass);
  }

  /** Beans of a class or of a class inheriting it. */
  public static class BeanClass extends SpringModelSearchParameters {
    private final PsiClass myClass;

    private BeanClass(@NotNull PsiClass psiClass) {
      myClass = psiClass;
    }

    @NotNull
    public PsiClass getSearchClass() {
      return myClass;
    }
  }
}
