// Host stand-in: a named type with a special meaning (Class, the global names).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

public class JSSpecialNamedTypeImpl extends JSNamedType {
  public JSSpecialNamedTypeImpl(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    super(name, source, context);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSSpecialNamedTypeImpl(myName, source, myContext);
  }
}
