// Host stand-in: a pattern of files.
package com.intellij.patterns;

import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFilePattern<T extends PsiFile> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final String myName;

  private PsiFilePattern(@NotNull Class<T> aClass, @Nullable String name) {
    myClass = aClass;
    myName = name;
  }

  @Override
  public boolean accepts(@Nullable Object o, ProcessingContext context) {
    return myClass.isInstance(o) && (myName == null || myName.equals(((PsiFile)o).getName()));
  }

  /** Files of a class, and of a name once one is given. */
  public static class Capture<T extends PsiFile> extends PsiFilePattern<T> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass, null);
    }

    private Capture(@NotNull Class<T> aClass, @NotNull String name) {
      super(aClass, name);
    }

    @NotNull
    public Capture<T> withName(@NotNull String name) {
      return new Capture<>(((PsiFilePattern<T>)this).myClass, name);
    }
  }
}
