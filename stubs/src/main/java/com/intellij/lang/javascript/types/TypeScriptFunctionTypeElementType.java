// Host stand-in: the element type of the typed dialect's function type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionTypeStub;

public class TypeScriptFunctionTypeElementType extends JSStubElementType<TypeScriptFunctionTypeStub, TypeScriptFunctionType> {
  public TypeScriptFunctionTypeElementType() {
    super("FUNCTION_TYPE");
  }
}
