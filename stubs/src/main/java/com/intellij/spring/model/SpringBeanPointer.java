// Host stand-in: a pointer to a bean of a bean model.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SpringBeanPointer<T extends CommonSpringBean> {
  @NotNull
  T getSpringBean();

  @NotNull
  PsiFile getContainingFile();

  @Nullable
  default PsiClass getBeanClass() {
    return getSpringBean().getBeanClass();
  }
}
