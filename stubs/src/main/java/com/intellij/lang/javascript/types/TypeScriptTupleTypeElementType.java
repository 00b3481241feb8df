// Host stand-in: the element type of the typed dialect's tuple type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTupleTypeStub;

public class TypeScriptTupleTypeElementType extends JSStubElementType<TypeScriptTupleTypeStub, TypeScriptTupleType> {
  public TypeScriptTupleTypeElementType() {
    super("TUPLE_TYPE");
  }
}
