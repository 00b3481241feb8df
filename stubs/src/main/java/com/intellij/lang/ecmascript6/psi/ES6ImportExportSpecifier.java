// Host stand-in: a name imported or exported by a sixth-edition declaration.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ES6ImportExportSpecifier extends JSElement {
  /** What the name stands for: its reference's target. */
  @Nullable
  default PsiElement resolve() {
    return getReference() == null ? null : getReference().resolve();
  }

  /** The name imported or exported: the specifier's first token. */
  @Nullable
  default String getReferenceName() {
    PsiElement first = getFirstChild();
    return first == null ? null : first.getText();
  }

  /** The name the specifier declares: its alias, else the name it imports. */
  @Nullable
  default String getDeclaredName() {
    ES6ImportExportSpecifierAlias alias = com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, ES6ImportExportSpecifierAlias.class);
    return alias != null ? alias.getName() : getReferenceName();
  }

  /** The declaration the specifier is part of. */
  @Nullable
  default PsiElement getDeclaration() {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, ES6ImportDeclaration.class);
  }

  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiElement target = resolve();
    return target == null ? com.intellij.psi.ResolveResult.EMPTY_ARRAY
                          : new com.intellij.psi.ResolveResult[]{new com.intellij.psi.PsiElementResolveResult(target)};
  }

  /** What the name finally stands for, past aliases. */
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.ResolveResult[] resolveOverAliases() {
    return multiResolve(false);
  }

  /** Like {@link #resolveOverAliases()}, not entering a specifier already visited. */
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.ResolveResult[] resolveOverAliases(@Nullable java.util.Set<PsiElement> visited) {
    return visited != null && !visited.add(this) ? com.intellij.psi.ResolveResult.EMPTY_ARRAY : multiResolve(false);
  }
}
