// Host stand-in: resolve helpers of the typed dialect.
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class TypeScriptReferenceExpressionResolver {
  // the primitive type names and the global objects that describe them
  private static final Map<String, String> PRIMITIVE_TYPES =
    Map.of("number", "Number", "string", "String", "boolean", "Boolean", "symbol", "Symbol");

  private TypeScriptReferenceExpressionResolver() {
  }

  /** The name to look for: a primitive type name stands for its object type (number gives Number). */
  @Nullable
  public static String adjustPrimitiveTypes(@NotNull JSReferenceExpression ref) {
    String name = ref.getReferenceName();
    if (name == null || ref.getQualifier() != null) return name;
    return PRIMITIVE_TYPES.getOrDefault(name, name);
  }
}
