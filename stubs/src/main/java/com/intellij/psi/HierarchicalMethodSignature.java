// Host stand-in: a method's signature with the ones it overrides.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface HierarchicalMethodSignature {
  @NotNull
  PsiMethod getMethod();

  @NotNull
  List<HierarchicalMethodSignature> getSuperSignatures();
}
