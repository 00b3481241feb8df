// Host stand-in: one attribute of an annotation as written, name = value.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNameValuePair extends PsiElement {
  /** The attribute's name; null for the single unnamed "value". */
  @Nullable
  String getName();

  @Nullable
  PsiAnnotationMemberValue getValue();
}
