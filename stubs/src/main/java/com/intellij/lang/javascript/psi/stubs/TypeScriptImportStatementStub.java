// Host stand-in: the index stub of an import-equals declaration.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;

public interface TypeScriptImportStatementStub extends StubElement<TypeScriptImportStatement> {
}
