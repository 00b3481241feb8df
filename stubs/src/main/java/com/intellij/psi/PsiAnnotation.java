// Host stand-in: a Java annotation.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiAnnotation extends PsiElement {
  PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

  @Nullable
  String getQualifiedName();

  /** The attribute's value as written; compiled code gives its values too. Null when the attribute is not set. */
  @Nullable
  default PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
    return null;
  }

  /** The annotation's own class, to follow the annotations it carries. */
  @Nullable
  default PsiClass resolveAnnotationType() {
    return null;
  }
}
