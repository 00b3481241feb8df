// Host stand-in: the any type: "any" in the typed dialect, "*" elsewhere; every type is assignable to it.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAnyType extends JSSimpleTypeBaseImpl {
  public JSAnyType(@NotNull JSTypeSource source) {
    super(source);
  }

  /** The any type of the context element's dialect. */
  @NotNull
  public static JSAnyType get(@Nullable PsiElement context, boolean explicitlyDeclared) {
    return new JSAnyType(JSTypeSourceFactory.createTypeSource(context, explicitlyDeclared));
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return isTypeScript() ? "any" : "*";
  }

  @Override
  protected boolean isEquivalentToImpl(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return type instanceof JSAnyType;
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType type, @Nullable ProcessingContext context) {
    return true;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSAnyType(source);
  }
}
