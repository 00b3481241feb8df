// Host stand-in: formats a method for lists, e.g. "find(String, int): User".
package com.intellij.psi.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import org.jetbrains.annotations.NotNull;

public class PsiFormatUtil {
  public static final int SHOW_NAME = 0x1;
  public static final int SHOW_TYPE = 0x2;
  public static final int SHOW_PARAMETERS = 0x4;

  /** options: name, return type, parameters; parameterOptions: each parameter's type (names are not compiled). */
  @NotNull
  public static String formatMethod(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor, int options, int parameterOptions) {
    StringBuilder text = new StringBuilder();
    if ((options & SHOW_NAME) != 0) text.append(method.getName());
    if ((options & SHOW_PARAMETERS) != 0) {
      text.append('(');
      String[] types = method.getParameterTypeNames();
      for (int i = 0; i < types.length; i++) {
        if (i > 0) text.append(", ");
        if ((parameterOptions & SHOW_TYPE) != 0) text.append(StringUtil.getShortName(types[i]));
        else if ((parameterOptions & SHOW_NAME) != 0) text.append("p").append(i);
      }
      text.append(')');
    }
    String returnType = method.getReturnTypeName();
    // The return type always follows as ": Type", where the platform puts it before the name
    // unless TYPE_AFTER is set.
    if ((options & SHOW_TYPE) != 0 && returnType != null) text.append(": ").append(StringUtil.getShortName(returnType));
    return text.toString();
  }
}
