// Host stand-in: the index stub of the dotted name of an import-equals declaration.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;

public interface TypeScriptEntityNameStub extends StubElement<TypeScriptEntityName> {
}
