// Host stand-in: the references that the registered reference contributors' providers give an element.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Pair;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferenceProvidersRegistry {
  private static final ExtensionPointName<PsiReferenceContributor> EP_NAME = ExtensionPointName.create("com.intellij.psi.referenceContributor");

  @NotNull
  public static PsiReference[] getReferencesFromProviders(@NotNull PsiElement element) {
    // Each call makes a new registrar and has every contributor register again, keeping no
    // providers between calls and applying no priorities.
    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    for (PsiReferenceContributor contributor : EP_NAME.getExtensionList()) contributor.registerReferenceProviders(registrar);
    List<PsiReference> result = new ArrayList<>();
    for (Pair<ElementPattern<? extends PsiElement>, PsiReferenceProvider> provider : registrar.getProviders()) {
      ProcessingContext context = new ProcessingContext();
      if (provider.getFirst().accepts(element, context)) result.addAll(Arrays.asList(provider.getSecond().getReferencesByElement(element, context)));
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
