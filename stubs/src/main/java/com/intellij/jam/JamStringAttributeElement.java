// Host stand-in: the string value of one annotation attribute, as written.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.Nullable;

public class JamStringAttributeElement<T> {
  private final PsiAnnotationMemberValue myValue;

  public JamStringAttributeElement(@Nullable PsiAnnotationMemberValue value) {
    myValue = value;
  }

  @Nullable
  public PsiAnnotationMemberValue getPsiElement() {
    return myValue;
  }

  /** The attribute's text value; null when the attribute is not set or is not a string. */
  @Nullable
  public String getStringValue() {
    return myValue instanceof PsiLiteralExpression && ((PsiLiteralExpression)myValue).getValue() instanceof String
           ? (String)((PsiLiteralExpression)myValue).getValue() : null;
  }
}
