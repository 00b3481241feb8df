// Host stand-in: the type of a parameter with its flags (optional, rest, written).
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSParameterTypeDecorator {
  @Nullable
  JSType getType();

  boolean isOptional();

  boolean isRest();

  boolean isExplicitlyDeclared();
}
