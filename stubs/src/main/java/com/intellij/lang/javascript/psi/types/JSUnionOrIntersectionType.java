// Host stand-in: a union or an intersection of types.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface JSUnionOrIntersectionType extends JSType {
  @NotNull
  List<JSType> getTypes();
}
