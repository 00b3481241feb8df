// Host stand-in: a pattern matching elements of a class that also match every pattern added with and().
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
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

  /** Elements of a class that PlatformPatterns makes: each condition gives a new capture. */
  public static class Capture<T extends PsiElement> extends PsiElementPattern<T> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass);
    }

    private Capture(Class<T> aClass, List<ElementPattern<?>> conditions) {
      super(aClass, conditions);
    }

    @NotNull
    @Override
    public Capture<T> and(@NotNull ElementPattern<?> pattern) {
      PsiElementPattern<T> joined = super.and(pattern);
      return new Capture<>(joined.myClass, joined.myConditions);
    }

    /** Elements named so (see PsiNamedElement). */
    @NotNull
    public Capture<T> withName(@NotNull String name) {
      return and((o, context) -> o instanceof PsiNamedElement && name.equals(((PsiNamedElement)o).getName()));
    }

    /** Elements whose file the pattern matches. */
    @NotNull
    public Capture<T> inFile(@NotNull ElementPattern<? extends PsiFile> filePattern) {
      return and((o, context) -> filePattern.accepts(((PsiElement)o).getContainingFile(), context));
    }

    /** Elements whose ancestor of the level (1 the parent, 2 the parent's parent, ...) the pattern matches. */
    @NotNull
    public Capture<T> withSuperParent(int level, @NotNull ElementPattern<? extends PsiElement> parentPattern) {
      return and((o, context) -> {
        PsiElement parent = (PsiElement)o;
        for (int i = 0; i < level && parent != null; i++) parent = parent.getParent();
        return parent != null && parentPattern.accepts(parent, context);
      });
    }
  }
}
