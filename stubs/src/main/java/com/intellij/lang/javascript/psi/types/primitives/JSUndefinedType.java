// Host stand-in: the primitive type undefined.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSUndefinedType extends JSPrimitiveType {
  public JSUndefinedType(@NotNull JSTypeSource source) {
    super("undefined", source, JSTypeContext.INSTANCE);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSUndefinedType(source);
  }
}
