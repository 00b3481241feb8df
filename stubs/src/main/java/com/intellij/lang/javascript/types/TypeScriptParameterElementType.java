// Host stand-in: the element type of the typed dialect's typescript parameter nodes.
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;

public class TypeScriptParameterElementType extends JSStubElementType<JSParameterStub, JSParameter> {
  public TypeScriptParameterElementType() {
    super("TYPESCRIPT_PARAMETER");
  }
}
