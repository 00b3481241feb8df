// Host stand-in: the index stub of a union or intersection type.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;

public interface TypeScriptUnionOrIntersectionTypeStub extends StubElement<TypeScriptUnionOrIntersectionType> {
}
