// Host stand-in: a piece of another language inside a tree (template text in a page's Java view).
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;

public interface OuterLanguageElement extends PsiElement {
}
