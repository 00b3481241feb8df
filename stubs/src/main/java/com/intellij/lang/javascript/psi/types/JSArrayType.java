// Host stand-in: an array type.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

public interface JSArrayType extends JSType {
  @NotNull
  JSType getType();
}
