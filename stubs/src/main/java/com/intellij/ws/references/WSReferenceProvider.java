// Host stand-in: a reference provider of the web services support; it registers itself for the elements it serves.
package com.intellij.ws.references;

import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import org.jetbrains.annotations.NotNull;

public abstract class WSReferenceProvider extends PsiReferenceProvider {
  public abstract void register(@NotNull PsiReferenceRegistrar registrar);
}
