// Host stand-in: the index stub of the module reference of an import-equals declaration.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;

public interface TypeScriptExternalModuleReferenceStub extends StubElement<TypeScriptExternalModuleReference> {
}
