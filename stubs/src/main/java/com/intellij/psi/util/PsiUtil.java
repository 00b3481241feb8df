// Host stand-in: Java type helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class PsiUtil {
  /**
   * The type that the given type passes as the index-th type argument of the named super class; for List&lt;String&gt; and
   * java.lang.Iterable, 0, that is String. Null when the type does not inherit that class or leaves the argument open.
   */
  @Nullable
  public static PsiType substituteTypeParameter(@Nullable PsiType type, @NotNull String superClass, int index, boolean invariantCheck) {
    // invariantCheck is ignored in this stub, unlike in the platform, where it governs how
    // wildcard arguments are handled.
    if (!(type instanceof PsiClassType)) return null;
    PsiClassType.ClassResolveResult result = ((PsiClassType)type).resolveGenerics();
    PsiClass aClass = result.getElement();
    if (aClass == null) return null;
    PsiClass[] found = new PsiClass[1];
    PsiSubstitutor substitutor = superSubstitutor(aClass, result.getSubstitutor(), superClass, new HashSet<>(), found);
    if (substitutor == null) return null;
    PsiTypeParameter[] parameters = found[0].getTypeParameters();
    if (index >= parameters.length) return null;
    PsiType argument = substitutor.substitute(parameters[index]);
    if (argument instanceof PsiClassType && ((PsiClassType)argument).resolve() instanceof PsiTypeParameter) return null;
    return argument;
  }

  @Nullable
  private static PsiSubstitutor superSubstitutor(PsiClass aClass, PsiSubstitutor substitutor, String superClass, Set<PsiClass> visited, PsiClass[] found) {
    if (superClass.equals(aClass.getQualifiedName())) {
      found[0] = aClass;
      return substitutor;
    }
    if (!visited.add(aClass)) return null;
    for (PsiClassType superType : aClass.getSuperTypes()) {
      PsiClassType.ClassResolveResult result = superType.resolveGenerics();
      PsiClass superTypeClass = result.getElement();
      if (superTypeClass == null) continue;
      PsiSubstitutor composed = PsiSubstitutor.EMPTY;
      for (PsiTypeParameter parameter : superTypeClass.getTypeParameters()) {
        PsiType argument = result.getSubstitutor().substitute(parameter);
        if (argument != null) composed = composed.put(parameter, substitutor.substitute(argument));
      }
      PsiSubstitutor found2 = superSubstitutor(superTypeClass, composed, superClass, visited, found);
      if (found2 != null) return found2;
    }
    return null;
  }
}
