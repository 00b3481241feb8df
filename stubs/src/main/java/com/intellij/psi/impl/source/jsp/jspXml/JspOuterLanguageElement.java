// Host stand-in: a token of a page (template text, a delimiter) as a leaf of the page's Java view.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class JspOuterLanguageElement extends LeafPsiElement implements OuterLanguageElement {
  public JspOuterLanguageElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
