// Host stand-in: a parameter as a signature shows it: its name, its type's text, optional and rest.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface JSParameterItem extends PsiElement {
  JSParameterItem[] EMPTY_ARRAY = new JSParameterItem[0];

  @Nullable
  String getName();

  @Nullable
  String getTypeString();

  boolean isOptional();

  boolean isRest();
}
