// Host stand-in: the index stub of a type predicate.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate;

public interface TypeScriptTypePredicateStub extends StubElement<TypeScriptTypePredicate> {
}
