// Host stand-in: a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiClass extends PsiMember {
  PsiClass[] EMPTY_ARRAY = new PsiClass[0];

  @Nullable
  String getQualifiedName();

  @Nullable
  String getName();

  @Nullable
  PsiClass getContainingClass();

  boolean isAnnotationType();

  @NotNull
  PsiMethod[] getMethods();

  @NotNull
  default PsiMethod[] findMethodsByName(@NotNull String name, boolean checkBases) {
    // The checkBases argument is ignored here, so only this class's own methods are searched;
    // IntelliJ also searches the super classes when it is true.
    return java.util.Arrays.stream(getMethods()).filter(m -> m.getName().equals(name)).toArray(PsiMethod[]::new);
  }

  @NotNull
  default PsiClassType[] getSuperTypes() {
    // No super types by default here, so getSupers and both getAll methods see this class alone;
    // IntelliJ reports the real super types.
    return PsiClassType.EMPTY_ARRAY;
  }

  @NotNull
  default PsiClass[] getSupers() {
    return java.util.Arrays.stream(getSuperTypes()).map(PsiClassType::resolve).filter(java.util.Objects::nonNull).toArray(PsiClass[]::new);
  }

  @NotNull
  default PsiTypeParameter[] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  @NotNull
  default PsiField[] getFields() {
    return PsiField.EMPTY_ARRAY;
  }

  default boolean isInterface() {
    return false;
  }

  default boolean isEnum() {
    return false;
  }

  /** The method of the same name and parameter types, of this class or (when asked) its super classes. */
  @Nullable
  default PsiMethod findMethodBySignature(@NotNull PsiMethod patternMethod, boolean checkBases) {
    for (PsiMethod method : checkBases ? getAllMethods() : getMethods()) {
      if (method.getName().equals(patternMethod.getName()) &&
          java.util.Arrays.equals(method.getParameterTypeNames(), patternMethod.getParameterTypeNames())) {
        return method;
      }
    }
    return null;
  }

  @Nullable
  default PsiField findFieldByName(@NotNull String name, boolean checkBases) {
    for (PsiField field : checkBases ? getAllFields() : getFields()) {
      if (name.equals(field.getName())) return field;
    }
    return null;
  }

  /** The methods of this class and its super classes; a method overridden lower in the hierarchy appears once. */
  @NotNull
  default PsiMethod[] getAllMethods() {
    java.util.Map<String, PsiMethod> result = new java.util.LinkedHashMap<>();
    java.util.Set<PsiClass> visited = new java.util.HashSet<>();
    java.util.Deque<PsiClass> queue = new java.util.ArrayDeque<>(java.util.List.of(this));
    while (!queue.isEmpty()) {
      PsiClass aClass = queue.poll();
      if (!visited.add(aClass)) continue;
      // Methods are keyed by name and parameter count, so an overload with the same count as one
      // already kept, even in the same class, is dropped here; IntelliJ keeps every overload.
      for (PsiMethod method : aClass.getMethods()) result.putIfAbsent(method.getName() + "/" + method.getParameterList().getParametersCount(), method);
      queue.addAll(java.util.Arrays.asList(aClass.getSupers()));
    }
    return result.values().toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  default PsiField[] getAllFields() {
    java.util.List<PsiField> result = new java.util.ArrayList<>();
    java.util.Set<PsiClass> visited = new java.util.HashSet<>();
    java.util.Deque<PsiClass> queue = new java.util.ArrayDeque<>(java.util.List.of(this));
    while (!queue.isEmpty()) {
      PsiClass aClass = queue.poll();
      if (!visited.add(aClass)) continue;
      result.addAll(java.util.Arrays.asList(aClass.getFields()));
      queue.addAll(java.util.Arrays.asList(aClass.getSupers()));
    }
    return result.toArray(PsiField.EMPTY_ARRAY);
  }
}
