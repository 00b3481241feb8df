// Host stand-in: the primitive type null.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSNullType extends JSPrimitiveType {
  public JSNullType(@NotNull JSTypeSource source) {
    super("null", source, JSTypeContext.INSTANCE);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSNullType(source);
  }
}
