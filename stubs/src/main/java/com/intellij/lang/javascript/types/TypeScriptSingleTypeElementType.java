// Host stand-in: the element type of the typed dialect's single type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;

public class TypeScriptSingleTypeElementType extends JSStubElementType<TypeScriptSingleTypeStub, TypeScriptSingleType> {
  public TypeScriptSingleTypeElementType() {
    super("SINGLE_TYPE");
  }
}
