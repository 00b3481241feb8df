// Host stand-in: the element type of the typed dialect's union or intersection type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptUnionOrIntersectionTypeStub;

public class TypeScriptUnionOrIntersectionTypeElementType extends JSStubElementType<TypeScriptUnionOrIntersectionTypeStub, TypeScriptUnionOrIntersectionType> {
  public TypeScriptUnionOrIntersectionTypeElementType() {
    super("UNION_OR_INTERSECTION_TYPE");
  }
}
