// Host stand-in: inheritance between classes, by qualified names of the supers.
package com.intellij.psi.impl;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class InheritanceImplUtil {
  public static boolean isInheritor(@NotNull PsiClass candidate, @NotNull PsiClass baseClass, boolean checkDeep) {
    return inherits(candidate, baseClass, null, checkDeep, new HashSet<>());
  }

  /** Whether the candidate inherits from the base at any depth, not through the class to bypass. */
  public static boolean isInheritorDeep(@NotNull PsiClass candidate, @NotNull PsiClass baseClass, @Nullable PsiClass classToByPass) {
    return inherits(candidate, baseClass, classToByPass, true, new HashSet<>());
  }

  private static boolean inherits(PsiClass candidate, PsiClass baseClass, PsiClass bypass, boolean deep, Set<String> visited) {
    for (PsiClass aSuper : candidate.getSupers()) {
      String name = aSuper.getQualifiedName();
      if (bypass != null && name != null && name.equals(bypass.getQualifiedName())) continue;
      if (name != null && name.equals(baseClass.getQualifiedName())) return true;
      if (deep && name != null && visited.add(name) && inherits(aSuper, baseClass, bypass, true, visited)) return true;
    }
    return false;
  }
}
