// Host stand-in: the element type of the typed dialect's external module reference nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExternalModuleReferenceStub;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;

public class TypeScriptExternalModuleReferenceElementType extends JSStubElementType<TypeScriptExternalModuleReferenceStub, TypeScriptExternalModuleReference> {
  public TypeScriptExternalModuleReferenceElementType() {
    super("EXTERNAL_MODULE_REFERENCE");
  }
}
