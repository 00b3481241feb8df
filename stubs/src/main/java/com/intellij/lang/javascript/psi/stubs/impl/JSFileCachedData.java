// Host stand-in: what a file's index stub keeps for the whole file: the implicit elements its elements add and the
// names of the contexts (this) they run in.
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSFileCachedData {
  private final List<JSImplicitElement> myImplicitElements = new ArrayList<>();
  private final Map<PsiElement, List<String>> myContextNames = new LinkedHashMap<>();

  public void addImplicitElement(@NotNull JSImplicitElement element) {
    myImplicitElements.add(element);
  }

  @NotNull
  public List<JSImplicitElement> getImplicitElements() {
    return myImplicitElements;
  }

  public void addContextNames(@NotNull PsiElement context, @NotNull List<String> names) {
    myContextNames.computeIfAbsent(context, k -> new ArrayList<>()).addAll(names);
  }

  @NotNull
  public Map<PsiElement, List<String>> getContextNames() {
    return myContextNames;
  }
}
