// Host stand-in: a signature shown by parameter info: the function and the substitution of its generic types.
package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFunctionWithSubstitutor {
  private final JSFunctionItem myFunction;
  private final Object mySubstitutor;

  public JSFunctionWithSubstitutor(@NotNull JSFunctionItem function, @Nullable Object substitutor) {
    myFunction = function;
    mySubstitutor = substitutor;
  }

  @NotNull
  public JSFunctionItem getFunction() {
    return myFunction;
  }
}
