// Host stand-in: the index stub of an index signature.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;

public interface TypeScriptIndexSignatureStub extends StubElement<TypeScriptIndexSignature> {
}
