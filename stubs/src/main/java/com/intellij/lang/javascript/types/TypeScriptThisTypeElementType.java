// Host stand-in: the element type of the typed dialect's this type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptThisTypeStub;

public class TypeScriptThisTypeElementType extends JSStubElementType<TypeScriptThisTypeStub, TypeScriptThisType> {
  public TypeScriptThisTypeElementType() {
    super("THIS_TYPE");
  }
}
