// Host stand-in: the type of the global object.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

public class JSGlobalTypeImpl extends JSSimpleTypeBaseImpl {
  public JSGlobalTypeImpl(@NotNull JSTypeSource source) {
    super(source);
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return "global";
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSGlobalTypeImpl(source);
  }
}
