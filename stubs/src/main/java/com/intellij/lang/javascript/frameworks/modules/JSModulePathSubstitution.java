// Host stand-in: a mapping of module paths ("paths" of a configuration): a pattern and the paths it stands for.
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface JSModulePathSubstitution {
  @NotNull
  Collection<String> getMappings();

  @NotNull
  String getPattern();

  boolean canStartWith();

  /** The element that declares the mapping. */
  @Nullable
  PsiElement getElement();
}
