// Host stand-in: finds annotations on Java declarations, optionally inherited from super classes.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AnnotationUtil {
  @Nullable
  public static PsiAnnotation findAnnotation(@Nullable PsiModifierListOwner owner, @NotNull String qualifiedName) {
    PsiModifierList modifierList = owner == null ? null : owner.getModifierList();
    return modifierList == null ? null : modifierList.findAnnotation(qualifiedName);
  }

  public static boolean isAnnotated(@NotNull PsiModifierListOwner owner, @NotNull Collection<String> qualifiedNames) {
    for (String name : qualifiedNames) {
      if (findAnnotation(owner, name) != null) return true;
    }
    return false;
  }

  /** With checkHierarchy, a class also counts when one of its super classes or interfaces carries the annotation. */
  public static boolean isAnnotated(@NotNull PsiModifierListOwner owner, @NotNull String qualifiedName, boolean checkHierarchy) {
    if (findAnnotation(owner, qualifiedName) != null) return true;
    // With checkHierarchy, only a class searches its supers in this stub; IntelliJ's
    // AnnotationUtil also searches a method's super methods.
    return checkHierarchy && owner instanceof PsiClass && inSupers((PsiClass)owner, qualifiedName, new HashSet<>());
  }

  private static boolean inSupers(PsiClass aClass, String qualifiedName, Set<String> visited) {
    for (PsiClass aSuper : aClass.getSupers()) {
      if (!visited.add(String.valueOf(aSuper.getQualifiedName()))) continue;
      if (findAnnotation(aSuper, qualifiedName) != null || inSupers(aSuper, qualifiedName, visited)) return true;
    }
    return false;
  }
}
