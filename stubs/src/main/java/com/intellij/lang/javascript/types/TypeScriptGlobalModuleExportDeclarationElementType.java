// Host stand-in: the element type of the typed dialect's typescript global module export nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.stubs.TypeScriptGlobalModuleExportDeclarationStub;

public class TypeScriptGlobalModuleExportDeclarationElementType extends JSStubElementType<TypeScriptGlobalModuleExportDeclarationStub, TypeScriptGlobalModuleExportDeclaration> {
  public TypeScriptGlobalModuleExportDeclarationElementType() {
    super("TYPESCRIPT_GLOBAL_MODULE_EXPORT");
  }
}
