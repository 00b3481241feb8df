// Host stand-in: a reference of a style sheet to a file (url(…), @import).
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiReference;

public interface StylesheetFileReference extends PsiReference {
}
