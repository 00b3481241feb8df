// Host stand-in: the primitive type boolean (or Boolean).
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSBooleanType extends JSPrimitiveType {
  public JSBooleanType(boolean lowerCaseName, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(lowerCaseName ? "boolean" : "Boolean", source, context);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSBooleanType(Character.isLowerCase(myName.charAt(0)), source, myContext == JSContext.STATIC ? JSTypeContext.STATIC : JSTypeContext.INSTANCE);
  }
}
