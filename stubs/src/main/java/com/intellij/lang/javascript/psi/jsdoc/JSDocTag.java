// Host stand-in: a tag (@name …) of a documentation comment.
package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.psi.PsiElement;

public interface JSDocTag extends PsiElement, com.intellij.psi.PsiNamedElement {
  /** The tag's name: the text after '@' up to the first space. */
  @org.jetbrains.annotations.Nullable
  @Override
  default String getName() {
    String text = getText();
    if (text == null || !text.startsWith("@")) return null;
    int end = 1;
    while (end < text.length() && !Character.isWhitespace(text.charAt(end))) end++;
    return text.substring(1, end);
  }
}
