// Host stand-in: maps type parameters to types.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PsiSubstitutor {
  public static final PsiSubstitutor EMPTY = new PsiSubstitutor(Collections.emptyMap());

  private final Map<PsiTypeParameter, PsiType> myMap;

  private PsiSubstitutor(@NotNull Map<PsiTypeParameter, PsiType> map) {
    myMap = map;
  }

  /** The type the parameter stands for; null when this substitutor does not map it (a raw type). */
  @Nullable
  public PsiType substitute(@NotNull PsiTypeParameter typeParameter) {
    // A parameter left out of the map gives null in this stub, unlike IntelliJ, which gives the
    // parameter's own type and keeps null for one mapped to null.
    return myMap.get(typeParameter);
  }

  /** The type with every mapped type parameter in it replaced. */
  @Nullable
  public PsiType substitute(@Nullable PsiType type) {
    if (type instanceof PsiArrayType) {
      PsiType component = substitute(((PsiArrayType)type).getComponentType());
      return component == null ? null : new PsiArrayType(component);
    }
    if (!(type instanceof PsiClassType)) return type;
    PsiClassType.ClassResolveResult result = ((PsiClassType)type).resolveGenerics();
    PsiClass aClass = result.getElement();
    if (aClass instanceof PsiTypeParameter) {
      return myMap.containsKey(aClass) ? myMap.get(aClass) : type;
    }
    if (aClass == null || aClass.getTypeParameters().length == 0) return type;
    PsiSubstitutor substituted = EMPTY;
    for (PsiTypeParameter parameter : aClass.getTypeParameters()) {
      PsiType argument = result.getSubstitutor().substitute(parameter);
      if (argument != null) substituted = substituted.put(parameter, substitute(argument));
    }
    return JavaPsiFacade.getElementFactory(aClass.getProject()).createType(aClass, substituted);
  }

  @NotNull
  public PsiSubstitutor put(@NotNull PsiTypeParameter typeParameter, @Nullable PsiType type) {
    Map<PsiTypeParameter, PsiType> map = new LinkedHashMap<>(myMap);
    map.put(typeParameter, type);
    return new PsiSubstitutor(map);
  }

  @NotNull
  public Map<PsiTypeParameter, PsiType> getSubstitutionMap() {
    return Collections.unmodifiableMap(myMap);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiSubstitutor && ((PsiSubstitutor)o).myMap.equals(myMap);
  }

  @Override
  public int hashCode() {
    return myMap.hashCode();
  }
}
