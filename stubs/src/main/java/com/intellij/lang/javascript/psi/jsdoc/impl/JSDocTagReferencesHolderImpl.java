// Host stand-in: an element of a documentation comment that holds references made from its text (the names and types
// it mentions); a subclass says which references and whether they must resolve.
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSDocTagReferencesHolderImpl extends ASTWrapperPsiElement {
  protected JSDocTagReferencesHolderImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  protected abstract PsiReference[] createRefs();

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return createRefs();
  }

  /**
   * The reference the text makes: the name before any space or '{' type; soft references need not resolve. The
   * stand-in resolves names in no index, so the references resolve to nothing.
   */
  @NotNull
  protected PsiReference[] createReferencesFromText(@NotNull String text, boolean soft, boolean event, boolean module,
                                                    boolean allowModulePrefix, boolean types) {
    String trimmed = text.trim();
    if (trimmed.isEmpty()) return PsiReference.EMPTY_ARRAY;
    int start = text.indexOf(trimmed);
    int end = start;
    while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '{') end++;
    if (end == start) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(this, TextRange.create(start, end), soft) {
      @Nullable
      @Override
      public PsiElement resolve() {
        return null;
      }
    }};
  }
}
