// Host stand-in: the binding of an import (import a from "m", import * as a from "m").
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public interface ES6ImportedBinding extends JSElement, PsiNamedElement {
  /** A namespace import: "as" comes right before the binding (* as a). */
  default boolean isNamespaceImport() {
    PsiElement previous = getPrevSibling();
    while (previous instanceof PsiWhiteSpace || previous instanceof PsiComment) previous = previous.getPrevSibling();
    return previous != null && previous.getNode() != null && previous.getNode().getElementType() == JSTokenTypes.AS_KEYWORD;
  }

  /** What the binding imports: the targets of its references; none when it was visited already. */
  @NotNull
  default Collection<PsiElement> findReferencedElements(@Nullable Set<PsiElement> visited) {
    Collection<PsiElement> result = new ArrayList<>();
    if (visited != null && !visited.add(this)) return result;
    for (PsiReference reference : getReferences()) {
      PsiElement target = reference.resolve();
      if (target != null) result.add(target);
    }
    return result;
  }
}
