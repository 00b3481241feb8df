// Host stand-in: a dependency with a scope.
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public interface ExportableOrderEntry extends OrderEntry {
  @NotNull
  DependencyScope getScope();
}
