// Host stand-in: the this type of the typed dialect, standing for the type it is used in.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

public class TypeScriptGenericThisTypeImpl extends JSSimpleTypeBaseImpl {
  public TypeScriptGenericThisTypeImpl(@NotNull JSTypeSource source) {
    super(source);
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return "this";
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptGenericThisTypeImpl(source);
  }
}
