// Host stand-in: base of the primitive types: a named type whose equivalents are the types of its own class.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSPrimitiveType extends JSNamedType {
  protected JSPrimitiveType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(name, source, context == JSTypeContext.STATIC ? JSContext.STATIC : JSContext.INSTANCE);
  }

  @Override
  protected boolean isEquivalentToImpl(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return type.getClass() == getClass();
  }
}
