// Host stand-in: a Java class type, with its type arguments.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiClassType extends PsiType {
  public static final PsiClassType[] EMPTY_ARRAY = new PsiClassType[0];

  @Nullable
  public abstract PsiClass resolve();

  /** The class and the substitutor that maps its type parameters to this type's arguments. */
  @NotNull
  public abstract ClassResolveResult resolveGenerics();

  @NotNull
  public PsiType[] getParameters() {
    ClassResolveResult result = resolveGenerics();
    PsiClass aClass = result.getElement();
    if (aClass == null) return PsiType.EMPTY_ARRAY;
    PsiTypeParameter[] parameters = aClass.getTypeParameters();
    PsiType[] types = new PsiType[parameters.length];
    for (int i = 0; i < parameters.length; i++) types[i] = result.getSubstitutor().substitute(parameters[i]);
    return types;
  }

  public interface ClassResolveResult {
    @Nullable
    PsiClass getElement();

    @NotNull
    PsiSubstitutor getSubstitutor();
  }
}
