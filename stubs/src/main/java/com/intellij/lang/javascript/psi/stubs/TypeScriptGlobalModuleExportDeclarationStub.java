// Host stand-in: the index stub of a global export of a module.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;

public interface TypeScriptGlobalModuleExportDeclarationStub extends StubElement<TypeScriptGlobalModuleExportDeclaration> {
}
