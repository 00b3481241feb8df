// Host stand-in: the primitive type Object.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSObjectType extends JSPrimitiveType {
  public JSObjectType(@NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super("Object", source, context);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSObjectType(source, myContext == JSContext.STATIC ? JSTypeContext.STATIC : JSTypeContext.INSTANCE);
  }
}
