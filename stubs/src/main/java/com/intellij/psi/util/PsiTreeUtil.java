// Host stand-in: walks the element tree.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {
  /** The nearest parent of the class (strictly above the element), not going past a file. */
  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    return parentOfType(element, aClass, strict, new Class<?>[0]);
  }

  /** Like {@link #getParentOfType(PsiElement, Class)}, stopping (with null) at an element of one of the stop classes. */
  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                         @NotNull Class<? extends PsiElement>... stopAt) {
    return parentOfType(element, aClass, strict, stopAt);
  }

  @Nullable
  private static <T extends PsiElement> T parentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict, Class<?>[] stopAt) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    while (element != null && !aClass.isInstance(element)) {
      for (Class<?> stop : stopAt) {
        if (stop.isInstance(element)) return null;
      }
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return aClass.cast(element);
  }

  /** The direct children of the class; null when there are none. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    List<T> children = new ArrayList<>();
    for (PsiElement child : element.getChildren()) {
      if (aClass.isInstance(child)) children.add(aClass.cast(child));
    }
    return children.isEmpty() ? null : children.toArray((T[])java.lang.reflect.Array.newInstance(aClass, children.size()));
  }

  @Nullable
  public static <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @NotNull
  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** Whether there is a syntax error element below the element. */
  public static boolean hasErrorElements(@NotNull PsiElement element) {
    if (element instanceof com.intellij.psi.PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }

  /** All elements of the class below the element, in document order. */
  @NotNull
  public static <T extends PsiElement> List<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      result.addAll(findChildrenOfType(child, aClass));
    }
    return result;
  }

  /** The element's first leaf: its first child, that child's first child, and so on. */
  @NotNull
  public static PsiElement firstChild(@NotNull PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  /** The first element of the class below the element, in document order; null when there is none. */
  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  /** The element itself or the nearest element above it that the condition accepts. */
  @Nullable
  public static PsiElement findFirstParent(@Nullable PsiElement element, @NotNull com.intellij.openapi.util.Condition<? super PsiElement> condition) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (condition.value(e)) return e;
    }
    return null;
  }

  /** The nearest element (the element itself unless strict) of one of the classes, going up through contexts. */
  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getContextOfType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement e = strict ? element.getContext() : element; e != null; e = e.getContext()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(e)) return aClass.cast(e);
      }
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  /** The element itself or the nearest element above it of one of the classes. */
  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getNonStrictParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(e)) return aClass.cast(e);
      }
    }
    return null;
  }

  /** The first sibling after the element that is of none of the classes; null when there is none. */
  @Nullable
  @SafeVarargs
  public static PsiElement skipSiblingsForward(@Nullable PsiElement element, @NotNull Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      boolean skipped = false;
      for (Class<? extends PsiElement> aClass : elementClasses) {
        if (aClass.isInstance(e)) skipped = true;
      }
      if (!skipped) return e;
    }
    return null;
  }

  /** Whether the ancestor is above the element (or, unless strict, is the element). */
  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
    }
    return false;
  }
}
