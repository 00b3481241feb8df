// Host stand-in: the element type of the typed dialect's array type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptArrayTypeStub;

public class TypeScriptArrayTypeElementType extends JSStubElementType<TypeScriptArrayTypeStub, TypeScriptArrayType> {
  public TypeScriptArrayTypeElementType() {
    super("ARRAY_TYPE");
  }
}
