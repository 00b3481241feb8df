// Host stand-in: a reference to a module (from the string of require() or of an import, or from a path to a file).
package com.intellij.javascript;

import com.intellij.psi.PsiReference;

public interface JSModuleBaseReference extends PsiReference {
}
