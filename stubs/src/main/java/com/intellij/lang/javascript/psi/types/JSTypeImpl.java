// Host stand-in: a class type named by its qualified name. The host finds typedefs and class hierarchies in its
// index; the stand-in has no index, so a name is a plain name.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeImpl extends JSNamedType {
  public JSTypeImpl(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    super(name, source, context);
  }

  @NotNull
  public JSTypeContext getTypeContext() {
    return myContext == JSContext.STATIC ? JSTypeContext.STATIC : JSTypeContext.INSTANCE;
  }

  /** The type a typedef of this name stands for; null without an index of typedefs. */
  @Nullable
  public JSType getTypedef(@Nullable PsiElement context, @NotNull ProcessingContext processingContext) {
    return null;
  }

  /** A class that extends Function; without an index of classes only Function itself. */
  public boolean inheritsFunction() {
    return "Function".equals(myName);
  }

  /** A type declared inside a function or a block (its name is not global); a dotted name is not local. */
  public boolean isLocal() {
    return false;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSTypeImpl(myName, source, myContext);
  }
}
