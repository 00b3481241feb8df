// Host stand-in: a name of an import declaration (import {a as b}): its alias among the children.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface ES6ImportSpecifier extends ES6ImportExportSpecifier {
  @Nullable
  default ES6ImportSpecifierAlias getAlias() {
    return PsiTreeUtil.getChildOfType(this, ES6ImportSpecifierAlias.class);
  }
}
