// Host stand-in: takes reference providers with the element patterns they apply to.
package com.intellij.psi;

import com.intellij.openapi.util.Pair;
import com.intellij.patterns.ElementPattern;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
  private final List<Pair<ElementPattern<? extends PsiElement>, PsiReferenceProvider>> myProviders = new ArrayList<>();

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    myProviders.add(Pair.create(pattern, provider));
  }

  @NotNull
  public List<Pair<ElementPattern<? extends PsiElement>, PsiReferenceProvider>> getProviders() {
    return myProviders;
  }
}
