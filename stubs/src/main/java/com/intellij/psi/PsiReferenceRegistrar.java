// Host stand-in: takes reference providers with the element patterns they apply to.
package com.intellij.psi;

import com.intellij.openapi.util.Pair;
import com.intellij.patterns.ElementPattern;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
  private final List<Pair<ElementPattern<? extends PsiElement>, PsiReferenceProvider>> myProviders = new ArrayList<>();
  private final List<Double> myPriorities = new ArrayList<>();

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    registerReferenceProvider(pattern, provider, 0);
  }

  /** Providers of a higher priority come first; the default is 0. */
  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider,
                                        double priority) {
    int index = 0;
    while (index < myPriorities.size() && myPriorities.get(index) >= priority) index++;
    myPriorities.add(index, priority);
    myProviders.add(index, Pair.create(pattern, provider));
  }

  /**
   * Only this stub has this getter; it returns its own live list, highest priority first, with
   * ties in registration order.
   */
  @NotNull
  public List<Pair<ElementPattern<? extends PsiElement>, PsiReferenceProvider>> getProviders() {
    return myProviders;
  }
}
