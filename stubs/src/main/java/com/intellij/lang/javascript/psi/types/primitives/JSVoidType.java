// Host stand-in: the primitive type void.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSVoidType extends JSPrimitiveType {
  public JSVoidType(@NotNull JSTypeSource source) {
    super("void", source, JSTypeContext.INSTANCE);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSVoidType(source);
  }
}
