// Host stand-in: facts about Java types.
package com.intellij.psi.util;

import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class TypeConversionUtil {
  private static final Set<String> PRIMITIVES = Set.of("boolean", "byte", "char", "short", "int", "long", "float", "double");
  private static final Set<String> WRAPPERS = Set.of("java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Short",
                                                     "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double");

  /** Whether the type name is one of the eight primitive types. */
  public static boolean isPrimitive(@Nullable String typeName) {
    return typeName != null && PRIMITIVES.contains(typeName);
  }

  /** A primitive type (not the null type) or a primitive's wrapper class. */
  public static boolean isPrimitiveAndNotNullOrWrapper(@Nullable PsiType type) {
    if (type instanceof PsiPrimitiveType) return isPrimitive(type.getCanonicalText());
    return type instanceof PsiClassType && WRAPPERS.contains(type.getCanonicalText());
  }
}
