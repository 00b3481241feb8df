package com.intellij.lang.typescript.tsconfig;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Told each time the project's tsconfig.json files are read again.
 */
public interface TypeScriptConfigsChangedListener {
  void afterUpdate(@NotNull Collection<TypeScriptConfig> configs);
}
