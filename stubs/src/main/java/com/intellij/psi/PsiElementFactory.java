// Host stand-in: makes Java types.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiImmediateClassType;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public class PsiElementFactory {
  private final Project myProject;

  PsiElementFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public PsiClassType createType(@NotNull PsiClass aClass, @NotNull PsiSubstitutor substitutor) {
    return new PsiImmediateClassType(aClass, substitutor);
  }

  /** The class with its type parameters given, in order. */
  @NotNull
  public PsiClassType createType(@NotNull PsiClass aClass, @NotNull PsiType... parameters) {
    PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
    PsiTypeParameter[] typeParameters = aClass.getTypeParameters();
    for (int i = 0; i < typeParameters.length && i < parameters.length; i++) substitutor = substitutor.put(typeParameters[i], parameters[i]);
    return createType(aClass, substitutor);
  }

  @NotNull
  public PsiClassType createTypeByFQClassName(@NotNull String qName, @NotNull GlobalSearchScope scope) {
    PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(qName, scope);
    if (aClass == null) throw new IllegalStateException("Class not found: " + qName);
    return createType(aClass, PsiSubstitutor.EMPTY);
  }
}
