// Host stand-in: evaluates the typed dialect's generic types: type parameters matched with type arguments by
// position.
package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TypeScriptGenericTypesEvaluator extends JSGenericTypesEvaluator {
  private static final TypeScriptGenericTypesEvaluator INSTANCE = new TypeScriptGenericTypesEvaluator();

  @NotNull
  public static TypeScriptGenericTypesEvaluator getInstance() {
    return INSTANCE;
  }

  /** Each named type parameter with the type argument at its position (parameters without one are left out). */
  @NotNull
  public static Map<String, JSType> getSubstitutorForTypeArguments(@NotNull TypeScriptTypeParameterList parameters, @NotNull List<JSType> arguments) {
    Map<String, JSType> result = new LinkedHashMap<>();
    TypeScriptTypeParameter[] typeParameters = parameters.getTypeParameters();
    for (int i = 0; i < typeParameters.length && i < arguments.size(); i++) {
      String name = typeParameters[i].getName();
      if (name != null) result.put(name, arguments.get(i));
    }
    return result;
  }

  /** The type with the call's inferred type arguments; the stand-in infers none, so the type stays as it is. */
  @NotNull
  public JSType evaluateGenerics(@NotNull JSType type, @Nullable JSExpression methodExpression, @Nullable PsiElement context) {
    return type;
  }
}
