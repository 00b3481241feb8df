// Host stand-in: the require("m") of an import-equals declaration: the modules (files) it names.
package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface TypeScriptExternalModuleReference extends JSElement {
  @NotNull
  default Collection<PsiElement> multiResolve() {
    List<PsiElement> result = new ArrayList<>();
    for (PsiReference reference : getReferences()) {
      PsiElement target = reference.resolve();
      if (target != null) result.add(target);
    }
    return result;
  }
}
