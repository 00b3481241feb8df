// Host stand-in: the primitive type Array, without an element type.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSPrimitiveArrayType extends JSPrimitiveType {
  public JSPrimitiveArrayType(@NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super("Array", source, context);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSPrimitiveArrayType(source, myContext == JSContext.STATIC ? JSTypeContext.STATIC : JSTypeContext.INSTANCE);
  }
}
