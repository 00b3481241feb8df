// Host stand-in: a white space token of a tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(@NotNull CharSequence text) {
    super(TokenType.WHITE_SPACE, text);
  }

  /** White space of a language's own white space token type. */
  public PsiWhiteSpaceImpl(@NotNull com.intellij.psi.tree.IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public String toString() {
    return "PsiWhiteSpace";
  }
}
