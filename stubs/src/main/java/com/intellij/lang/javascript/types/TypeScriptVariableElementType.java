// Host stand-in: the element type of the typed dialect's typescript variable nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;

public class TypeScriptVariableElementType extends JSStubElementType<JSVariableStub<JSVariable>, JSVariable> {
  public TypeScriptVariableElementType() {
    super("TYPESCRIPT_VARIABLE");
  }
}
