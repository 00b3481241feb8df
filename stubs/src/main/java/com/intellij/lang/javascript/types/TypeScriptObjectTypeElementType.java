// Host stand-in: the element type of the typed dialect's object type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;

public class TypeScriptObjectTypeElementType extends JSStubElementType<TypeScriptObjectTypeStub, TypeScriptObjectType> {
  public TypeScriptObjectTypeElementType() {
    super("OBJECT_TYPE");
  }
}
