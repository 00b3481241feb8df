// Host stand-in: a run configuration that runs one class.
package com.intellij.execution;

import com.intellij.psi.PsiClass;

public interface SingleClassConfiguration {
  void setMainClass(PsiClass psiClass);

  PsiClass getMainClass();

  void setMainClassName(String qualifiedName);
}
