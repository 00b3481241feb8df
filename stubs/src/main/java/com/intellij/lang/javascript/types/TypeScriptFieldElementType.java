// Host stand-in: the element type of the typed dialect's typescript field nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;

public class TypeScriptFieldElementType extends JSStubElementType<JSVariableStub<JSVariable>, JSVariable> {
  public TypeScriptFieldElementType() {
    super("TYPESCRIPT_FIELD");
  }
}
