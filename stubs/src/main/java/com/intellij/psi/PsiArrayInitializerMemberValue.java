// Host stand-in: an array of values of an annotation attribute, {"a", "b"}.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiArrayInitializerMemberValue extends PsiAnnotationMemberValue {
  @NotNull
  PsiAnnotationMemberValue[] getInitializers();
}
