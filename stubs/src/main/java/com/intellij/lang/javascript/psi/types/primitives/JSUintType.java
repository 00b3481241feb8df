// Host stand-in: the primitive type uint (fourth-edition dialect), a kind of number.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;

public class JSUintType extends JSNumberType {
  public JSUintType(@NotNull JSTypeSource source) {
    super(true, source, JSTypeContext.INSTANCE);
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return "uint";
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSUintType(source);
  }
}
