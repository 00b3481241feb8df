// Host stand-in: a visitor over a type and its nested types: each visit goes on into the nested types.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

public class JSRecursiveTypeVisitor {
  public void visitJSType(@NotNull JSType type) {
    type.acceptChildren(this);
  }

  public void visitJSCompositeBaseType(@NotNull JSType type) {
    visitJSType(type);
  }

  public void visitJSFunctionType(@NotNull JSType type) {
    visitJSType(type);
  }
}
