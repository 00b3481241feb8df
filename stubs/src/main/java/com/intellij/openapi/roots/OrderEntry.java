// Host stand-in: an entry of a module's dependencies (a library, another module).
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public interface OrderEntry {
  @NotNull
  String getPresentableName();
}
