/*
 * Splits a binding path into dot-separated segments and makes one reference per segment, each
 * covering that segment's text inside the element's value. Resolution is chained: the getter found
 * for one segment gives, through its class return type, the class in which the next segment is
 * looked up.
 */
package com.intellij.spring.webflow.model.converters;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The properties of a binding path, "address.city": each segment refers to the getter of a property of the class the
 * segments before it give, starting from the model class.
 */
public class BindingPropertyReferenceSet {
  private final PsiElement myElement;
  private final PsiClass myModelClass;

  public BindingPropertyReferenceSet(@NotNull PsiElement element, @Nullable PsiClass modelClass) {
    myElement = element;
    myModelClass = modelClass;
  }

  @NotNull
  public PsiReference[] getPsiReferences() {
    final TextRange valueRange = ElementManipulators.getValueTextRange(myElement);
    // The path is only the value text, so each segment offset is added to the start of valueRange
    // to map it back into the element.
    final String path = valueRange.substring(myElement.getText());
    final List<PsiReference> references = new ArrayList<>();
    int start = 0;
    PsiClass current = myModelClass;
    // The -1 limit keeps empty segments, so "a." yields two references, the second of length zero.
    for (String segment : path.split("\\.", -1)) {
      final PsiMethod getter = current == null ? null : findGetter(current, segment);
      final TextRange range = TextRange.from(valueRange.getStartOffset() + start, segment.length());
      // The soft flag is set only when there is no model class, so unresolved segments are then
      // not reported as errors.
      references.add(new PsiReferenceBase<PsiElement>(myElement, range, myModelClass == null) {
        @Override
        public PsiElement resolve() {
          return getter;
        }
      });
      final PsiType type = getter == null ? null : getter.getReturnType();
      // Once a getter is missing, or returns a primitive or unresolved type, current becomes null
      // and no later segment finds a getter.
      current = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
      // Moves past the segment and its dot. For "address.city", city starts at 7 + 1 = 8.
      start += segment.length() + 1;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  @Nullable
  private static PsiMethod findGetter(@NotNull PsiClass aClass, @NotNull String property) {
    for (PsiMethod method : aClass.getAllMethods()) {
      // Only no-argument methods count. The get and is prefixes are both accepted whatever the
      // return type, and the first match in getAllMethods order wins.
      if (method.getParameterList().getParametersCount() != 0) continue;
      final String name = method.getName();
      if (name.equals("get" + StringUtil.capitalize(property)) || name.equals("is" + StringUtil.capitalize(property))) return method;
    }
    return null;
  }
}
