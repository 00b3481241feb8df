// Host stand-in: a string literal type ("a"); a strict one is not widened to string.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStringLiteralTypeImpl extends JSStringType {
  private final String myLiteral;
  private final boolean myStrict;

  public JSStringLiteralTypeImpl(@NotNull String literal, boolean strict, @NotNull JSTypeSource source) {
    super(true, source, JSTypeContext.INSTANCE);
    myLiteral = literal;
    myStrict = strict;
  }

  public boolean isStrict() {
    return myStrict;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return format == TypeTextFormat.RESOLVED ? super.getTypeText(format) : "\"" + myLiteral + "\"";
  }

  @Override
  protected boolean isEquivalentToImpl(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return type instanceof JSStringLiteralTypeImpl && myLiteral.equals(((JSStringLiteralTypeImpl)type).myLiteral);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSStringLiteralTypeImpl(myLiteral, myStrict, source);
  }
}
