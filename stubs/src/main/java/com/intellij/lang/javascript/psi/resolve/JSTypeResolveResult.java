// Host stand-in: a type name resolved to its declarations.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class JSTypeResolveResult {
  private final String myQualifiedName;
  private final Collection<? extends PsiElement> myElements;

  public JSTypeResolveResult(@NotNull String qualifiedName, @Nullable Collection<? extends PsiElement> elements) {
    myQualifiedName = qualifiedName;
    myElements = elements == null ? Collections.emptyList() : new ArrayList<>(elements);
  }

  @NotNull
  public String getQualifiedName() {
    return myQualifiedName;
  }

  @NotNull
  public Collection<? extends PsiElement> getElements() {
    return myElements;
  }

  public boolean hasElements() {
    return !myElements.isEmpty();
  }
}
