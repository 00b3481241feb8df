// Host stand-in: finds the main method of a class.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiMethodUtil {
  @Nullable
  public static PsiMethod findMainMethod(@NotNull PsiClass aClass) {
    for (PsiMethod method : aClass.findMethodsByName("main", false)) {
      if (isMainMethod(method)) return method;
    }
    return null;
  }

  public static boolean hasMainMethod(@NotNull PsiClass aClass) {
    return findMainMethod(aClass) != null;
  }

  public static boolean isMainMethod(@Nullable PsiMethod method) {
    if (method == null || !"main".equals(method.getName())) return false;
    String[] parameters = method.getParameterTypeNames();
    // Compares the parameter to the text "java.lang.String[]", where the platform accepts any
    // array of String, varargs included.
    return method.hasModifierProperty(PsiModifier.PUBLIC) && method.hasModifierProperty(PsiModifier.STATIC)
           && "void".equals(method.getReturnTypeName()) && parameters.length == 1 && "java.lang.String[]".equals(parameters[0]);
  }
}
