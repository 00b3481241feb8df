// Host stand-in: the element type of the typed dialect's typeof type nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeofTypeStub;

public class TypeScriptTypeofTypeElementType extends JSStubElementType<TypeScriptTypeofTypeStub, TypeScriptTypeofType> {
  public TypeScriptTypeofTypeElementType() {
    super("TYPEOF_TYPE");
  }
}
