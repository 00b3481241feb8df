// Host stand-in: Java bean property helpers (getX/isX getters, setX setters).
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyUtil {
  /** The property an accessor name stands for: "getName", "isName" and "setName" give "name"; else null. */
  @Nullable
  public static String getPropertyName(@NotNull String methodName) {
    for (String prefix : new String[]{"get", "is", "set"}) {
      if (methodName.startsWith(prefix) && methodName.length() > prefix.length() && Character.isUpperCase(methodName.charAt(prefix.length()))) {
        return decapitalize(methodName.substring(prefix.length()));
      }
    }
    return null;
  }

  public static boolean isSimplePropertyGetter(@Nullable PsiMethod method) {
    if (method == null || method.isConstructor() || method.getParameterList().getParametersCount() != 0) return false;
    PsiType type = method.getReturnType();
    String name = method.getName();
    if (type == null || PsiType.VOID.equals(type)) return false;
    return name.startsWith("get") && name.length() > 3 && Character.isUpperCase(name.charAt(3))
           || name.startsWith("is") && name.length() > 2 && Character.isUpperCase(name.charAt(2)) && PsiType.BOOLEAN.equals(type);
  }

  public static boolean isSimplePropertySetter(@Nullable PsiMethod method) {
    if (method == null || method.isConstructor() || method.getParameterList().getParametersCount() != 1) return false;
    String name = method.getName();
    return name.startsWith("set") && name.length() > 3 && Character.isUpperCase(name.charAt(3));
  }

  @Nullable
  public static String getPropertyNameByGetter(@NotNull PsiMethod getter) {
    return isSimplePropertyGetter(getter) ? getPropertyName(getter.getName()) : null;
  }

  /** The properties of a class by name, from its (and its supers') non-static getters and/or setters. */
  @NotNull
  public static Map<String, PsiMethod> getAllProperties(@NotNull PsiClass psiClass, boolean acceptSetters, boolean acceptGetters) {
    Map<String, PsiMethod> result = new LinkedHashMap<>();
    for (PsiMethod method : psiClass.getAllMethods()) {
      // Skips only static methods; the platform also skips non-public methods and those of
      // java.lang.Object.
      if (method.hasModifierProperty(PsiModifier.STATIC)) continue;
      if (acceptGetters && isSimplePropertyGetter(method) || acceptSetters && isSimplePropertySetter(method)) {
        // Keeps the first method found for a name, where the platform keeps the last one it puts.
        result.putIfAbsent(getPropertyName(method.getName()), method);
      }
    }
    return result;
  }

  /** The getter's return type or the setter's parameter type. */
  @Nullable
  public static PsiType getPropertyType(@NotNull PsiMethod method) {
    if (isSimplePropertyGetter(method)) return method.getReturnType();
    if (isSimplePropertySetter(method)) return method.getParameterList().getParameters()[0].getType();
    return null;
  }

  private static String decapitalize(String name) {
    if (name.length() > 1 && Character.isUpperCase(name.charAt(1))) return name;
    return Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }
}
