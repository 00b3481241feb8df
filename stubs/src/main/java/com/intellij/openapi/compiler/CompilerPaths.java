// Host stand-in: where the compiler puts a module's classes (see ModuleImpl).
package com.intellij.openapi.compiler;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompilerPaths {
  /** The output folder's path with '/' separators. */
  @Nullable
  public static String getModuleOutputPath(@NotNull Module module, boolean forTestClasses) {
    return FileUtil.toSystemIndependentName(((ModuleImpl)module).getOutput(forTestClasses).getPath());
  }
}
