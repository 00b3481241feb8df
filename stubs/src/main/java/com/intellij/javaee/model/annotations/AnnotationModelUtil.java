// Host stand-in: reads string attributes of annotations.
package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AnnotationModelUtil {
  /** The attribute's string value; the default when it is not set or not a string. */
  @NotNull
  public static AnnotationGenericValue<String> getStringValue(@NotNull PsiAnnotation annotation, @NotNull String attributeName, @Nullable String defaultValue) {
    PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
    String text = stringOf(value);
    return new AnnotationGenericValue<>(text != null ? text : defaultValue, value);
  }

  /** The strings of an array attribute; a single string counts as an array of one. */
  @NotNull
  public static List<AnnotationGenericValue<String>> getStringArrayValue(@NotNull PsiAnnotation annotation, @NotNull String attributeName) {
    PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
    List<AnnotationGenericValue<String>> result = new ArrayList<>();
    PsiAnnotationMemberValue[] items = value instanceof PsiArrayInitializerMemberValue
                                       ? ((PsiArrayInitializerMemberValue)value).getInitializers()
                                       : value == null ? new PsiAnnotationMemberValue[0] : new PsiAnnotationMemberValue[]{value};
    for (PsiAnnotationMemberValue item : items) result.add(new AnnotationGenericValue<>(stringOf(item), item));
    return result;
  }

  @Nullable
  private static String stringOf(@Nullable PsiAnnotationMemberValue value) {
    return value instanceof PsiLiteralExpression && ((PsiLiteralExpression)value).getValue() instanceof String
           ? (String)((PsiLiteralExpression)value).getValue() : null;
  }
}
