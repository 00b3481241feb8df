// Host stand-in: class helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifier;
import org.jetbrains.annotations.NotNull;

public class PsiClassUtil {
  /**
   * Whether instances of the class can be made: a class (no interface, enum or annotation type) that is not an inner
   * class of an instance, public when asked, not abstract when asked.
   */
  public static boolean isRunnableClass(@NotNull PsiClass aClass, boolean mustBePublic, boolean mustNotBeAbstract) {
    if (aClass.isInterface() || aClass.isEnum() || aClass.isAnnotationType()) return false;
    if (mustBePublic && !aClass.hasModifierProperty(PsiModifier.PUBLIC)) return false;
    if (mustNotBeAbstract && aClass.hasModifierProperty(PsiModifier.ABSTRACT)) return false;
    return aClass.getContainingClass() == null || aClass.hasModifierProperty(PsiModifier.STATIC);
  }
}
