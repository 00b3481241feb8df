// Host stand-in: a global export of a module (export as namespace a): the modules it exports.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public interface TypeScriptGlobalModuleExportDeclaration extends JSStatement {
  /** The file that declares the export. */
  @NotNull
  default Collection<PsiElement> getModules() {
    PsiFile file = getContainingFile();
    return file == null ? Collections.emptyList() : Collections.singletonList(file);
  }
}
