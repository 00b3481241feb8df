// Host stand-in: a dependency on another module.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModuleOrderEntry extends ExportableOrderEntry {
  @Nullable
  Module getModule();

  @NotNull
  String getModuleName();
}
