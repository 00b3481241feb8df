// Host stand-in: the method signatures visible in a class (its methods and those of its supers, each once).
package com.intellij.psi.impl;

import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PsiSuperMethodImplUtil {
  @NotNull
  public static Collection<HierarchicalMethodSignature> getVisibleSignatures(@NotNull PsiClass aClass) {
    List<HierarchicalMethodSignature> result = new ArrayList<>();
    for (PsiMethod method : aClass.getAllMethods()) {
      result.add(new HierarchicalMethodSignature() {
        @NotNull
        @Override
        public PsiMethod getMethod() {
          return method;
        }

        @NotNull
        @Override
        public List<HierarchicalMethodSignature> getSuperSignatures() {
          // Always empty here; the platform lists the signatures this method overrides.
          return List.of();
        }
      });
    }
    return result;
  }
}
