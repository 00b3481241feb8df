// Host stand-in: a function as a signature shows it: its name, parameters and return type's text.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSFunctionItem extends PsiElement {
  @Nullable
  String getName();

  @NotNull
  JSParameterItem[] getParameters();

  @Nullable
  String getReturnTypeString();
}
