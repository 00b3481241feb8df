// Host stand-in: a bean of a module's bean model.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

public interface CommonSpringBean {
  @Nullable
  PsiClass getBeanClass();
}
