// Host stand-in: a dotted name (a.b.c): its last name and the name before it.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSQualifiedName {
  @NotNull
  String getName();

  @Nullable
  JSQualifiedName getParent();

  /** The names from the first to the last. */
  @NotNull
  default java.util.List<String> toComponents() {
    java.util.List<String> components = new java.util.ArrayList<>();
    for (JSQualifiedName name = this; name != null; name = name.getParent()) components.add(0, name.getName());
    return components;
  }

  @NotNull
  default String getQualifiedName() {
    JSQualifiedName parent = getParent();
    return parent == null ? getName() : parent.getQualifiedName() + "." + getName();
  }
}
