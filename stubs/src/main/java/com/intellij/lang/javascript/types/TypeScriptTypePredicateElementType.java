// Host stand-in: the element type of the typed dialect's type predicate nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypePredicateStub;

public class TypeScriptTypePredicateElementType extends JSStubElementType<TypeScriptTypePredicateStub, TypeScriptTypePredicate> {
  public TypeScriptTypePredicateElementType() {
    super("TYPE_PREDICATE");
  }
}
