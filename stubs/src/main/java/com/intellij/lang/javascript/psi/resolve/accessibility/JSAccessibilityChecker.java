// Host stand-in: a check of whether an element may be used from a place; it checks elements of its classes only.
package com.intellij.lang.javascript.psi.resolve.accessibility;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.resolve.AccessibilityProcessingHandler;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class JSAccessibilityChecker {
  @NotNull
  protected abstract Collection<Class<? extends JSElement>> getSuitableClasses();

  /** The message key of the problem; null when the element is accessible. */
  @Nullable
  protected abstract String checkImpl(@Nullable PsiElement place, @NotNull PsiElement element);

  /** Whether the check applies to the resolve. */
  public abstract boolean isAvailable(AccessibilityProcessingHandler handler, SinkResolveProcessor resolveProcessor);

  /** The message key of the problem of using the element at the place; null when there is none. */
  @Nullable
  public String check(@Nullable PsiElement place, @NotNull PsiElement element) {
    for (Class<? extends JSElement> aClass : getSuitableClasses()) {
      if (aClass.isInstance(element)) return checkImpl(place, element);
    }
    return null;
  }
}
