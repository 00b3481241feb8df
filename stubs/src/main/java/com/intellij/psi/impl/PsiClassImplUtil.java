// Host stand-in: helpers of classes: methods by signature and name (with the super classes when asked).
package com.intellij.psi.impl;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PsiClassImplUtil {
  public enum MemberType {
    CLASS, FIELD, METHOD
  }

  @Nullable
  public static PsiMethod findMethodBySignature(@NotNull PsiClass aClass, @NotNull PsiMethod patternMethod, boolean checkBases) {
    PsiMethod[] methods = findMethodsBySignature(aClass, patternMethod, checkBases);
    return methods.length == 0 ? null : methods[0];
  }

  @NotNull
  public static PsiMethod[] findMethodsBySignature(@NotNull PsiClass aClass, @NotNull PsiMethod patternMethod, boolean checkBases) {
    List<PsiMethod> result = new ArrayList<>();
    for (PsiMethod method : checkBases ? aClass.getAllMethods() : aClass.getMethods()) {
      // Matches by name and parameter type name strings only; the platform compares substituted
      // signatures.
      if (method.getName().equals(patternMethod.getName()) && Arrays.equals(method.getParameterTypeNames(), patternMethod.getParameterTypeNames())) {
        result.add(method);
      }
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  public static List<Pair<PsiMethod, PsiSubstitutor>> findMethodsAndTheirSubstitutorsByName(@NotNull PsiClass aClass, @NotNull String name, boolean checkBases) {
    List<Pair<PsiMethod, PsiSubstitutor>> result = new ArrayList<>();
    for (PsiMethod method : aClass.findMethodsByName(name, checkBases)) result.add(Pair.create(method, PsiSubstitutor.EMPTY));
    return result;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> List<Pair<T, PsiSubstitutor>> getAllWithSubstitutorsByMap(@NotNull PsiClass aClass, @NotNull MemberType type) {
    List<Pair<T, PsiSubstitutor>> result = new ArrayList<>();
    // For CLASS this stub lists the supers, where the platform lists all inner classes.
    PsiElement[] members = type == MemberType.METHOD ? aClass.getAllMethods() : type == MemberType.FIELD ? aClass.getAllFields() : aClass.getSupers();
    for (PsiElement member : members) result.add(Pair.create((T)member, PsiSubstitutor.EMPTY));
    return result;
  }

  @Nullable
  public static Icon getClassIcon(int flags, @NotNull PsiClass aClass, @Nullable Icon baseIcon) {
    // Returns the base icon untouched; the platform adds layers from the class and flags.
    return baseIcon;
  }

  /** The same class: the same element, or classes of the same qualified name. */
  public static boolean isClassEquivalentTo(@NotNull PsiClass aClass, @Nullable PsiElement another) {
    if (aClass == another) return true;
    if (!(another instanceof PsiClass)) return false;
    String name = aClass.getQualifiedName();
    return name != null && name.equals(((PsiClass)another).getQualifiedName());
  }

  /** Where a class may be used: its file. */
  @NotNull
  public static SearchScope getClassUseScope(@NotNull PsiClass aClass) {
    // Always the file here; the platform's scope follows the class's visibility.
    return aClass.getContainingFile() == null ? new LocalSearchScope(aClass) : new LocalSearchScope(aClass.getContainingFile());
  }
}
