// Host stand-in: an import-equals declaration (import a = require("m"), import a = b.c).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface TypeScriptImportStatement extends JSStatement, JSNamedElement {
  @Nullable
  default TypeScriptExternalModuleReference getExternalModuleReference() {
    return PsiTreeUtil.getChildOfType(this, TypeScriptExternalModuleReference.class);
  }

  @Nullable
  default TypeScriptEntityName getInternalModuleReference() {
    return PsiTreeUtil.getChildOfType(this, TypeScriptEntityName.class);
  }

  /** What the import names: the module or the entity it refers to. */
  @NotNull
  default Collection<PsiElement> findReferencedElements() {
    TypeScriptExternalModuleReference external = getExternalModuleReference();
    if (external != null) return external.multiResolve();
    List<PsiElement> result = new ArrayList<>();
    TypeScriptEntityName internal = getInternalModuleReference();
    if (internal != null) {
      for (ResolveResult resolveResult : internal.multiResolve(false)) {
        if (resolveResult.getElement() != null) result.add(resolveResult.getElement());
      }
    }
    return result;
  }
}
