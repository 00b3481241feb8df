// Host stand-in: a pattern matching elements of a class that also match every pattern added with and().
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<ElementPattern<?>> myConditions;

  public PsiElementPattern(@NotNull Class<T> aClass) {
    this(aClass, new ArrayList<>());
  }

  private PsiElementPattern(Class<T> aClass, List<ElementPattern<?>> conditions) {
    myClass = aClass;
    myConditions = conditions;
  }

  @NotNull
  public PsiElementPattern<T> and(@NotNull ElementPattern<?> pattern) {
    List<ElementPattern<?>> conditions = new ArrayList<>(myConditions);
    conditions.add(pattern);
    return new PsiElementPattern<>(myClass, conditions);
  }

  @Override
  public boolean accepts(@Nullable Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    for (ElementPattern<?> condition : myConditions) {
      if (!condition.accepts(o, context)) return false;
    }
    return true;
  }
}
