// Host stand-in: a named declaration of the script language.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

public interface JSPsiNamedElementBase extends JSPsiElementBase {
}
