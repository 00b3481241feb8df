// Host stand-in: the primitive type Function, without a signature.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSPrimitiveFunctionType extends JSPrimitiveType {
  public JSPrimitiveFunctionType(@NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super("Function", source, context);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSPrimitiveFunctionType(source, myContext == JSContext.STATIC ? JSTypeContext.STATIC : JSTypeContext.INSTANCE);
  }
}
