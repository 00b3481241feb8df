// Host stand-in: evaluates the arguments of generic types. Without an index of class hierarchies the stand-in finds
// no type arguments in a hierarchy.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSGenericTypesEvaluator {
  /** Takes the problems met while evaluating, by message key. */
  public interface GenericErrorReporter {
    void error(@NotNull String messageKey);
  }

  @NotNull
  public static JSTypeSubstitutor findTypeArgumentsForClassInHierarchy(@NotNull JSType type, @Nullable JSQualifiedName className,
                                                                       @Nullable PsiElement context) {
    return JSTypeSubstitutor.EMPTY;
  }
}
