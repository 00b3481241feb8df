// Host stand-in: the index stub of an implied outer module.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;

public interface TypeScriptImplicitModuleStub extends StubElement<TypeScriptImplicitModule> {
}
