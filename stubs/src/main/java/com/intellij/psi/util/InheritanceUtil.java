// Host stand-in: inheritance checks by class name.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class InheritanceUtil {
  /** Whether the class is the named class or inherits it. */
  public static boolean isInheritor(@Nullable PsiClass candidate, @NotNull String baseClassName) {
    return candidate != null && isInheritor(candidate, baseClassName, new HashSet<>());
  }

  /**
   * Only class types count in this stub; IntelliJ also checks the parts of an intersection type.
   */
  public static boolean isInheritor(@Nullable PsiType type, @NotNull String baseClassName) {
    return type instanceof PsiClassType && isInheritor(((PsiClassType)type).resolve(), baseClassName);
  }

  private static boolean isInheritor(PsiClass candidate, String baseClassName, Set<PsiClass> visited) {
    if (baseClassName.equals(candidate.getQualifiedName())) return true;
    if (!visited.add(candidate)) return false;
    for (PsiClass superClass : candidate.getSupers()) {
      if (isInheritor(superClass, baseClassName, visited)) return true;
    }
    return false;
  }
}
